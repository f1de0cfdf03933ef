/*
 * Posted by MainActivityGetSysObserver; when it fires it calls the activity's
 * getJiLiGuanggaonoLogin.
 */
package com.meldemex.hpgdj

class MainActivityGetSysRunnable(val observer: MainActivityGetSysObserver) : Runnable {
    override fun run() {
        observer.activity.getJiLiGuanggaonoLogin()
    }
}
