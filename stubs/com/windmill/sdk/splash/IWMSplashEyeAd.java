// Stand-in for the WindMill ad SDK (not served): the "splash eye" follow-up ad handed over on close.
package com.windmill.sdk.splash;

public interface IWMSplashEyeAd {
    void destroy();
}
