// Stand-in for the WindMill ad SDK's entry point (SDK not served): keeps the user settings and the
// start data it is given.
package com.windmill.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();

    private int userAge;
    private boolean adult;
    private boolean personalizedAdvertisingOn;
    private WindMillUserAgeStatus ageRestrictedUser;
    private WindMillConsentStatus consentStatus;
    private String appId;
    private WMAdConfig config;
    private final Map<String, String> customMap = new HashMap<>();

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void setUserAge(int age) {
        this.userAge = age;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        this.personalizedAdvertisingOn = on;
    }

    public void setIsAgeRestrictedUser(WindMillUserAgeStatus status) {
        this.ageRestrictedUser = status;
    }

    public void setUserGDPRConsentStatus(WindMillConsentStatus status) {
        this.consentStatus = status;
    }

    /**
     * Stores appId and config and answers true without checking either; the real SDK initialises
     * its ad networks here.
     */
    public boolean startWithAppId(Context context, String appId, WMAdConfig config) {
        this.appId = appId;
        this.config = config;
        return true;
    }

    public void initCustomMap(Map<String, String> map) {
        customMap.putAll(map);
    }
}
