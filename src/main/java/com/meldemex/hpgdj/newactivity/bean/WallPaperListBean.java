package com.meldemex.hpgdj.newactivity.bean;

/** A wallpaper of the feed (getBizhi) or of the favourites (getcollection_list). */
public class WallPaperListBean {
    private int id;
    private int bizhi_id;
    private String img_url;
    private int is_collection;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getBizhi_id() { return bizhi_id; }
    public void setBizhi_id(int bizhi_id) { this.bizhi_id = bizhi_id; }
    public String getImg_url() { return img_url; }
    public void setImg_url(String img_url) { this.img_url = img_url; }
    public int getIs_collection() { return is_collection; }
    public void setIs_collection(int is_collection) { this.is_collection = is_collection; }
}
