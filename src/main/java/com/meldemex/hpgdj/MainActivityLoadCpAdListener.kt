/*
 * Listens to a WindMill interstitial created by MainActivityLoadCpObserver and carries the UUID
 * generated for that load. Each callback first dismisses and clears the activity's mDialog if it
 * is showing, so the loading dialog closes whichever way the ad ends. A successful load calls
 * getCP. Playback start records the impression through printShowInfo when logged in, or
 * unPrintShowInfo otherwise. Only a load error is reported through UtilBox.postRecordError.
 */
package com.meldemex.hpgdj

import android.util.Log

import com.meldemex.hpgdj.util.AppUtils
import com.meldemex.hpgdj.util.UtilBox
import com.windmill.sdk.WindMillError
import com.windmill.sdk.interstitial.WMInterstitialAdListener
import com.windmill.sdk.models.AdInfo

import java.util.UUID

class MainActivityLoadCpAdListener(val observer: MainActivityLoadCpObserver, val uniqueUUID: UUID) : WMInterstitialAdListener {
    override fun onInterstitialAdLoadSuccess(placementId: String) {
        Log.d("lance", "------onInterstitialAdLoadSuccess------$placementId")

        if (observer.activity.mDialog != null && observer.activity.mDialog!!.isShowing) {
            observer.activity.mDialog!!.dismiss()
            observer.activity.mDialog = null
        }
        // getCP is reached here only after the SDK reports the placement as loaded, and only once
        // the dialog has been closed.
        observer.activity.getCP()
    }

    override fun onInterstitialAdPlayStart(adInfo: AdInfo) {
        if (observer.activity.mDialog != null && observer.activity.mDialog!!.isShowing) {
            observer.activity.mDialog!!.dismiss()
            observer.activity.mDialog = null
        }

        // Both branches pass the same UUID that was sent as ad_uuid in the request options, so the
        // recorded impression can be matched to that load. Logged-in users also get the
        // "chaping_<uuid>" key.
        if (AppUtils.isLogin()) {
            observer.activity.printShowInfo(adInfo, "chaping_$uniqueUUID", "chaping", "", "", true, "3", uniqueUUID)
        } else {
            observer.activity.unPrintShowInfo(adInfo, "", "chaping", "", true, uniqueUUID)
        }
    }

    override fun onInterstitialAdPlayEnd(adInfo: AdInfo) {
        Log.d("lance", "------onInterstitialAdPlayEnd------" + adInfo.placementId)
        if (observer.activity.mDialog != null && observer.activity.mDialog!!.isShowing) {
            observer.activity.mDialog!!.dismiss()
            observer.activity.mDialog = null
        }
    }

    override fun onInterstitialAdClicked(adInfo: AdInfo) {
        Log.d("lance", "------onInterstitialAdClicked------" + adInfo.placementId)

        if (observer.activity.mDialog != null && observer.activity.mDialog!!.isShowing) {
            observer.activity.mDialog!!.dismiss()
            observer.activity.mDialog = null
        }
    }

    override fun onInterstitialAdClosed(adInfo: AdInfo) {
        Log.d("lance", "------onInterstitialAdClosed------" + adInfo.placementId)

        if (observer.activity.mDialog != null && observer.activity.mDialog!!.isShowing) {
            observer.activity.mDialog!!.dismiss()
            observer.activity.mDialog = null
        }
    }

    /**
     * A load failure is the only callback that reports an error; a play error just closes the
     * dialog.
     */
    override fun onInterstitialAdLoadError(error: WindMillError, placementId: String) {
        Log.d("lance", "------onInterstitialAdLoadError------$error:$placementId")

        if (observer.activity.mDialog != null && observer.activity.mDialog!!.isShowing) {
            observer.activity.mDialog!!.dismiss()
            observer.activity.mDialog = null
        }
        UtilBox.postRecordError(observer.activity, error.message)
    }

    override fun onInterstitialAdPlayError(error: WindMillError, placementId: String) {
        if (observer.activity.mDialog != null && observer.activity.mDialog!!.isShowing) {
            observer.activity.mDialog!!.dismiss()
            observer.activity.mDialog = null
        }
    }
}
