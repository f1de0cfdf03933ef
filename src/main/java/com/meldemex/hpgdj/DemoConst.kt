/*
 * Holds the site id passed to CsjAdHolder.init and a settings file name.
 */
package com.meldemex.hpgdj

object DemoConst {
    /**
     * SDK 配置文件名
     */
    const val SDK_SETTINGS_CONFIG = "SDK_Setting_YOUR_SITE_ID.json"


    const val SITE_ID = "YOUR_SITE_ID"
}
