/*
 * A plain holder of the account to bind and the name that goes with it, read and written only
 * through its getters and setters.
 */
package com.meldemex.hpgdj.newactivity.bean;

/** The Alipay account to bind (bindali). */
public class BindAliReserveEntity {
    private String bind_ali_account;
    private String bind_ali_name;

    public String getBind_ali_account() { return bind_ali_account; }
    public void setBind_ali_account(String bind_ali_account) { this.bind_ali_account = bind_ali_account; }
    public String getBind_ali_name() { return bind_ali_name; }
    public void setBind_ali_name(String bind_ali_name) { this.bind_ali_name = bind_ali_name; }
}
