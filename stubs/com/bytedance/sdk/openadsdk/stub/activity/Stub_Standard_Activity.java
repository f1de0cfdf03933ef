// Stand-in for the CSJ/Pangle ad SDK's host activity Stub_Standard_Activity (SDK not served); the app names it only.
package com.bytedance.sdk.openadsdk.stub.activity;

public class Stub_Standard_Activity extends android.app.Activity {
}
