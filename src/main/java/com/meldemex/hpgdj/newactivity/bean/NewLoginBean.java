/*
 * Wraps the user record that the server returns. Userinfo keeps its fields as strings, boxed
 * Integers and plain ints. saveLogin in NewLoginActivity stores token and vi and copies most of
 * the other fields into MySelfInfo. agent_switch, promocode and register_code_url are not among
 * those copied there.
 */
package com.meldemex.hpgdj.newactivity.bean;

/** The logged-in user (login, getUserInfo, withdrawal, bindali). */
public class NewLoginBean {
    private Userinfo userinfo;

    public Userinfo getUserinfo() { return userinfo; }
    public void setUserinfo(Userinfo userinfo) { this.userinfo = userinfo; }

    /** The user's data; money is the gold count as a string, is_new "0" until the new-user reward is claimed. */
    public static class Userinfo {
        private String token;
        /**
         * user_id, id and is_vip are boxed Integers that may hold null. playcount and agent_switch
         * are plain ints that default to 0.
         */
        private Integer user_id;
        private Integer id;
        private String avatar;
        /**
         * is_vip has a setter but no getIs_vip. It is read through is_vip() at the end of the
         * class.
         */
        private Integer is_vip;
        private String mobile;
        private String money;
        private String nickname;
        private String username;
        private String bind_ali_account;
        private String bind_ali_name;
        private int playcount;
        /**
         * Like is_vip, this has a setter and is read only through is_new().
         */
        private String is_new;
        /**
         * saveLogin stores vi next to the token, under the key "vi".
         */
        private String vi;
        private int agent_switch;
        private String promocode;
        private String register_code_url;

        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public Integer getUser_id() { return user_id; }
        public void setUser_id(Integer user_id) { this.user_id = user_id; }
        public Integer getId() { return id; }
        public void setId(Integer id) { this.id = id; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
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
        public void setIs_new(String is_new) { this.is_new = is_new; }
        public String getVi() { return vi; }
        public void setVi(String vi) { this.vi = vi; }
        public int getAgent_switch() { return agent_switch; }
        public void setAgent_switch(int agent_switch) { this.agent_switch = agent_switch; }
        public String getPromocode() { return promocode; }
        public void setPromocode(String promocode) { this.promocode = promocode; }
        public String getRegister_code_url() { return register_code_url; }
        public void setRegister_code_url(String register_code_url) { this.register_code_url = register_code_url; }
        
        /**
         * Returns the boxed value, so a null is passed on unchanged. saveLogin copies it into
         * MySelfInfo.is_vip.
         */
        public Integer is_vip() { return is_vip; }
        
        /**
         * Returns the raw string rather than a boolean. saveLogin copies it unchanged into
         * MySelfInfo.is_new.
         */
        public String is_new() { return is_new; }
    }
}
