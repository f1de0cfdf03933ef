/*
 * Click listener passed to DialogRedPack by MainActivityGoGuanggaoCallback; it declares no members
 * of its own.
 */
package com.meldemex.hpgdj

import com.meldemex.hpgdj.newactivity.util.DialogRedPack

class MainActivityGoGuanggaoRedPackClickListener : DialogRedPack.setOnDialogClickListener {
}
