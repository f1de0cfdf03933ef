// Stand-in for the CSJ/Pangle download library's activity AppDetailInfoActivity (not served); the app names it only.
package com.ss.android.downloadlib.addownload.compliance;

public class AppDetailInfoActivity extends android.app.Activity {
}
