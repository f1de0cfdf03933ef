package com.meldemex.hpgdj.newactivity.bean;

/** EventBus message posted when the privacy dialog is accepted. */
public class FirstCloseBeen {
    private String message;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    /**
     * Makes a new object on every call, carrying the given message.
     */
    public static FirstCloseBeen getInstance(String message) {
        FirstCloseBeen b = new FirstCloseBeen();
        b.message = message;
        return b;
    }
}
