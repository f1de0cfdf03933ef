// Stand-in for the WindMill ad SDK (not served): the privacy controller the app passes at start.
package com.windmill.sdk;

public abstract class WMCustomController {
}
