/*
 * A plain holder of an ad slot's guanggaoweiid, its timer and a log_id, all kept as strings. A
 * numeric timer would need parsing by the caller.
 */
package com.meldemex.hpgdj.newactivity.bean;

/** An ad slot (getguanggaowei, getguanggaoweilist, getAd). */
public class GuangGaoBean {
    private String guanggaoweiid;
    private String timer;
    private String log_id;

    public String getGuanggaoweiid() { return guanggaoweiid; }
    public void setGuanggaoweiid(String guanggaoweiid) { this.guanggaoweiid = guanggaoweiid; }
    public String getTimer() { return timer; }
    public void setTimer(String timer) { this.timer = timer; }
    public String getLog_id() { return log_id; }
    public void setLog_id(String log_id) { this.log_id = log_id; }
}
