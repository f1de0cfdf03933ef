/*
 * Keeps one process-wide instance, reached through getInstance, holding the user's fields and the
 * application Context. Setters store values as given, except setmContext, which keeps the
 * application context. reset returns the user fields to their logged-out defaults.
 */
package com.meldemex.hpgdj.model;

import android.content.Context;

/** The logged-in user as the app holds it in memory, filled from the server's user info. */
public class MySelfInfo {
    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    private static final MySelfInfo INSTANCE = new MySelfInfo();

    /**
     * Only ever the application context, so keeping it here ties no Activity to the process;
     * RetrofitManager falls back on it when LocalDataConfigImpl has no context.
     */
    private Context mContext;
    private int uid;
    /**
     * Boxed so they can be null, unlike uid, which reads 0 when unset.
     */
    private Integer id;
    private String avatar;
    private Integer is_vip;
    private String mobile;
    private String money;
    private String nickname;
    private String username;
    /**
     * Start empty rather than null, and reset puts them back to empty.
     */
    private String bind_ali_account = "";
    private String bind_ali_name = "";
    private int playcount;
    private String is_new;
    private boolean isLogin;
    private int init_ad;
    private int chaping_shortplay;

    public static MySelfInfo getInstance() {
        return INSTANCE;
    }

    /** Forgets the user: the state of a logged-out app. */
    public void reset(Context context) {
        // Leaves mContext, init_ad and chaping_shortplay as they were; the context argument is not
        // read.
        uid = 0;
        id = null;
        avatar = null;
        is_vip = null;
        mobile = null;
        money = null;
        nickname = null;
        username = null;
        bind_ali_account = "";
        bind_ali_name = "";
        playcount = 0;
        is_new = null;
        isLogin = false;
    }

    public Context getmContext() { return mContext; }
    /**
     * A null argument throws NullPointerException here.
     */
    public void setmContext(Context mContext) { this.mContext = mContext.getApplicationContext(); }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public Integer getIs_vip() { return is_vip; }
    public void setIs_vip(Integer is_vip) { this.is_vip = is_vip; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getBind_ali_account() { return bind_ali_account; }
    public void setBind_ali_account(String bind_ali_account) { this.bind_ali_account = bind_ali_account; }
    public String getBind_ali_name() { return bind_ali_name; }
    public void setBind_ali_name(String bind_ali_name) { this.bind_ali_name = bind_ali_name; }
    public int getPlaycount() { return playcount; }
    public void setPlaycount(int playcount) { this.playcount = playcount; }
    public String getIs_new() { return is_new; }
    public void setIs_new(String is_new) { this.is_new = is_new; }
    public boolean isLogin() { return isLogin; }
    public void setIsLogin(boolean isLogin) { this.isLogin = isLogin; }
    public int getInit_ad() { return init_ad; }
    public void setInit_ad(int init_ad) { this.init_ad = init_ad; }
    public int getChaping_shortplay() { return chaping_shortplay; }
    public void setChaping_shortplay(int chaping_shortplay) { this.chaping_shortplay = chaping_shortplay; }
}
