// Stand-in for the CSJ/Pangle download library's activity JumpKllkActivity (not served); the app names it only.
package com.ss.android.downloadlib.activity;

public class JumpKllkActivity extends android.app.Activity {
}
