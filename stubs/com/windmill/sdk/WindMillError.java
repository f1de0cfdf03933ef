// Stand-in for the WindMill ad SDK's error (SDK not served): a code and a message.
package com.windmill.sdk;

public class WindMillError {
    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "WindMillError{code=" + errorCode + ", message=" + message + "}";
    }
}
