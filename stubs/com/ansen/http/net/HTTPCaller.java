/* Stand-in for the ansen http library's HTTPCaller, which is not served: holds the config the app sets. */
package com.ansen.http.net;

import com.ansen.http.entity.HttpConfig;

public class HTTPCaller {
    private static final HTTPCaller INSTANCE = new HTTPCaller();
    private HttpConfig httpConfig = new HttpConfig();

    public static HTTPCaller getInstance() {
        return INSTANCE;
    }

    public void setHttpConfig(HttpConfig config) {
        httpConfig = config;
    }

    public HttpConfig getHttpConfig() {
        return httpConfig;
    }
}
