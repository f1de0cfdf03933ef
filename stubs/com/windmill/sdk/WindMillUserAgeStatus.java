// Stand-in for the WindMill ad SDK (not served): the age-restriction setting.
package com.windmill.sdk;

public enum WindMillUserAgeStatus {
    WindAgeRestrictedStatusNO
}
