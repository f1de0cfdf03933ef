// Stand-in for the WindMill ad SDK (not served): the GDPR consent setting.
package com.windmill.sdk;

public enum WindMillConsentStatus {
    ACCEPT
}
