package com.meldemex.hpgdj.newactivity.bean;

/** The server's app configuration (getsysConfig); field names are the JSON keys. */
public class SysConfigBean {
    private int init_ad;
    private String sigmob_appid;
    private String youmeng_appkey;
    private String xianshi_num;
    private String cp_ecpm;
    private String cp_time;
    private String appversioncode;
    private String android_download_url;
    private int chaping_shortplay;
    private int index_chaping_ad;
    private String index_chaping_time;
    private int index_rv_ad;
    private int chapingstatus;
    private String new_reward;
    private String kefulinkimg;
    private String kefu_weixin;
    private String kefu_email;
    private String kefu_work_time;

    public int getInit_ad() { return init_ad; }
    public void setInit_ad(int init_ad) { this.init_ad = init_ad; }
    public String getSigmob_appid() { return sigmob_appid; }
    public void setSigmob_appid(String sigmob_appid) { this.sigmob_appid = sigmob_appid; }
    public String getYoumeng_appkey() { return youmeng_appkey; }
    public void setYoumeng_appkey(String youmeng_appkey) { this.youmeng_appkey = youmeng_appkey; }
    public String getXianshi_num() { return xianshi_num; }
    public void setXianshi_num(String xianshi_num) { this.xianshi_num = xianshi_num; }
    public String getCp_ecpm() { return cp_ecpm; }
    public void setCp_ecpm(String cp_ecpm) { this.cp_ecpm = cp_ecpm; }
    public String getCp_time() { return cp_time; }
    public void setCp_time(String cp_time) { this.cp_time = cp_time; }
    public String getAppversioncode() { return appversioncode; }
    public void setAppversioncode(String appversioncode) { this.appversioncode = appversioncode; }
    public String getAndroid_download_url() { return android_download_url; }
    public void setAndroid_download_url(String android_download_url) { this.android_download_url = android_download_url; }
    public int getChaping_shortplay() { return chaping_shortplay; }
    public void setChaping_shortplay(int chaping_shortplay) { this.chaping_shortplay = chaping_shortplay; }
    public int getIndex_chaping_ad() { return index_chaping_ad; }
    public void setIndex_chaping_ad(int index_chaping_ad) { this.index_chaping_ad = index_chaping_ad; }
    public String getIndex_chaping_time() { return index_chaping_time; }
    public void setIndex_chaping_time(String index_chaping_time) { this.index_chaping_time = index_chaping_time; }
    public int getIndex_rv_ad() { return index_rv_ad; }
    public void setIndex_rv_ad(int index_rv_ad) { this.index_rv_ad = index_rv_ad; }
    public int getChapingstatus() { return chapingstatus; }
    public void setChapingstatus(int chapingstatus) { this.chapingstatus = chapingstatus; }
    public String getNew_reward() { return new_reward; }
    public void setNew_reward(String new_reward) { this.new_reward = new_reward; }
    public String getKefulinkimg() { return kefulinkimg; }
    public void setKefulinkimg(String kefulinkimg) { this.kefulinkimg = kefulinkimg; }
    public String getKefu_weixin() { return kefu_weixin; }
    public void setKefu_weixin(String kefu_weixin) { this.kefu_weixin = kefu_weixin; }
    public String getKefu_email() { return kefu_email; }
    public void setKefu_email(String kefu_email) { this.kefu_email = kefu_email; }
    public String getKefu_work_time() { return kefu_work_time; }
    public void setKefu_work_time(String kefu_work_time) { this.kefu_work_time = kefu_work_time; }
}
