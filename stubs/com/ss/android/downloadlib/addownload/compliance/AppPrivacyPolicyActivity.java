// Stand-in for the CSJ/Pangle download library's activity AppPrivacyPolicyActivity (not served); the app names it only.
package com.ss.android.downloadlib.addownload.compliance;

public class AppPrivacyPolicyActivity extends android.app.Activity {
}
