package com.meldemex.hpgdj.newactivity.bean;

/** An ad show reported without a login (postunLoginEcpm). */
public class UnLoginEcpmBean {
    private String ecpm;
    private String prime_rit;
    private String scene;
    private String ad_id;
    private String ad_network;
    private String ad_uuid;
    private String ad_type;

    public String getEcpm() { return ecpm; }
    public void setEcpm(String ecpm) { this.ecpm = ecpm; }
    public String getPrime_rit() { return prime_rit; }
    public void setPrime_rit(String prime_rit) { this.prime_rit = prime_rit; }
    public String getScene() { return scene; }
    public void setScene(String scene) { this.scene = scene; }
    public String getAd_id() { return ad_id; }
    public void setAd_id(String ad_id) { this.ad_id = ad_id; }
    public String getAd_network() { return ad_network; }
    public void setAd_network(String ad_network) { this.ad_network = ad_network; }
    public String getAd_uuid() { return ad_uuid; }
    public void setAd_uuid(String ad_uuid) { this.ad_uuid = ad_uuid; }
    public String getAd_type() { return ad_type; }
    public void setAd_type(String ad_type) { this.ad_type = ad_type; }
}
