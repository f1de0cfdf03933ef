// Stand-in for the CSJ/Pangle download library's activity DownloadTaskDeleteActivity (not served); the app names it only.
package com.ss.android.socialbase.appdownloader.view;

public class DownloadTaskDeleteActivity extends android.app.Activity {
}
