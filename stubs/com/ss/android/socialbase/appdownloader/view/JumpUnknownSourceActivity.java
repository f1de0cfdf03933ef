// Stand-in for the CSJ/Pangle download library's activity JumpUnknownSourceActivity (not served); the app names it only.
package com.ss.android.socialbase.appdownloader.view;

public class JumpUnknownSourceActivity extends android.app.Activity {
}
