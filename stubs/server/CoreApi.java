/*
 * Part of the stand-in for the app's server (see AppServer): login, the user, system config, tabs,
 * ad slots and error reports. Each area of the app registers its calls from a class like this one.
 */
package server;

class CoreApi {
    static void register(AppServer s) {
    }
}
