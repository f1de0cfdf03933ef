/*
 * A plain holder for one ad show's report. It carries the ecpm and loadEcpm values, the ad, slot,
 * log and uuid ids, the network, the scene, the ad type, the user, the time and the transaction
 * id. Every field is a string except reward. Values go in and out only through the getters and
 * setters.
 */
package com.meldemex.hpgdj.newactivity.bean;

/** An ad show of a logged-in user; sent encrypted inside SendEcpmBean.m. */
public class ECPMBean {
    private String ecpm;
    private String prime_rit;
    private String time;
    private String trans_id;
    private String user_id;
    private String scene;
    private String ad_id;
    private String ad_network;
    private String log_id;
    private String loadEcpm;
    /**
     * The only non-string field. It defaults to false, and its getter uses the boolean isReward
     * form.
     */
    private boolean reward;
    private String ad_uuid;
    private String ad_type;

    public String getEcpm() { return ecpm; }
    public void setEcpm(String ecpm) { this.ecpm = ecpm; }
    public String getPrime_rit() { return prime_rit; }
    public void setPrime_rit(String prime_rit) { this.prime_rit = prime_rit; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getTrans_id() { return trans_id; }
    public void setTrans_id(String trans_id) { this.trans_id = trans_id; }
    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public String getScene() { return scene; }
    public void setScene(String scene) { this.scene = scene; }
    public String getAd_id() { return ad_id; }
    public void setAd_id(String ad_id) { this.ad_id = ad_id; }
    public String getAd_network() { return ad_network; }
    public void setAd_network(String ad_network) { this.ad_network = ad_network; }
    public String getLog_id() { return log_id; }
    public void setLog_id(String log_id) { this.log_id = log_id; }
    public String getLoadEcpm() { return loadEcpm; }
    public void setLoadEcpm(String loadEcpm) { this.loadEcpm = loadEcpm; }
    public boolean isReward() { return reward; }
    public void setReward(boolean reward) { this.reward = reward; }
    public String getAd_uuid() { return ad_uuid; }
    public void setAd_uuid(String ad_uuid) { this.ad_uuid = ad_uuid; }
    public String getAd_type() { return ad_type; }
    public void setAd_type(String ad_type) { this.ad_type = ad_type; }
}
