package com.meldemex.hpgdj.util

import com.meldemex.hpgdj.utils.LocalDataConfigImpl

object AppUtils {
    /** Logged in while a token is stored. */
    @JvmStatic
    fun isLogin(): Boolean = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "").isNotEmpty()
}
