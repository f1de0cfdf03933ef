package com.meldemex.hpgdj.newactivity.bean;

/** A wallpaper to favourite or unfavourite (collection, cancel). */
public class CollectionBean {
    /**
     * A primitive int, so it reads 0 until set and is never null.
     */
    private int bizhi_id;

    public int getBizhi_id() { return bizhi_id; }
    public void setBizhi_id(int bizhi_id) { this.bizhi_id = bizhi_id; }
}
