package com.meldemex.hpgdj.newactivity.bean;

/** A user who joined with the user's promo code (getpromo). */
public class PromoBean {
    private String avatar;
    private String nickname;
    private long jointime;

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public long getJointime() { return jointime; }
    public void setJointime(long jointime) { this.jointime = jointime; }
}
