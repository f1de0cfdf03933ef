// Stand-in for the GDT (Tencent ads) SDK's global settings (SDK not served): keeps what it is given.
package com.qq.e.comm.managers.setting;

public final class GlobalSetting {
    private static boolean enableCollectAppInstallStatus = true;

    private GlobalSetting() {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }
}
