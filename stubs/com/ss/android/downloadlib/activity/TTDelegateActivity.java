// Stand-in for the CSJ/Pangle download library's activity TTDelegateActivity (not served); the app names it only.
package com.ss.android.downloadlib.activity;

public class TTDelegateActivity extends android.app.Activity {
}
