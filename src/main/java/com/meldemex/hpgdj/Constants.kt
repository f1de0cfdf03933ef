package com.meldemex.hpgdj

/** Keys of the values stored in LocalDataConfigImpl. */
object Constants {
    /**
     * The string values are the stored keys: changing one loses what was saved under the old key.
     */
    const val CPXIANSHINUM = "cp_xianshi_num"
    const val ECPMSHANG = "ecpm_shang"
}
