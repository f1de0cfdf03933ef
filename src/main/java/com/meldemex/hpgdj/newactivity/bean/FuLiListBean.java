/*
 * A plain holder of a task's numeric id, its ad_name and its jianjie text.
 */
package com.meldemex.hpgdj.newactivity.bean;

/** A welfare task (getActivity). */
public class FuLiListBean {
    private int id;
    private String ad_name;
    private String jianjie;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getAd_name() { return ad_name; }
    public void setAd_name(String ad_name) { this.ad_name = ad_name; }
    public String getJianjie() { return jianjie; }
    public void setJianjie(String jianjie) { this.jianjie = jianjie; }
}
