package com.meldemex.hpgdj.newactivity.bean;

/** The encrypted eCPM report (postEcpm): m = Base64(URL-encoded AES-CBC of the ECPMBean JSON). */
public class SendEcpmBean {
    private String m;
    private String time;

    public String getM() { return m; }
    public void setM(String m) { this.m = m; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
