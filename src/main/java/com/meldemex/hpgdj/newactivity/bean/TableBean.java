package com.meldemex.hpgdj.newactivity.bean;

/** One bottom tab of the main screen (getTable). */
public class TableBean {
    private String name;
    private String class_name;
    private String select_image;
    private String default_image;
    private int is_chaping;
    private String h5_url;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getClass_name() { return class_name; }
    public void setClass_name(String class_name) { this.class_name = class_name; }
    public String getSelect_image() { return select_image; }
    public void setSelect_image(String select_image) { this.select_image = select_image; }
    public String getDefault_image() { return default_image; }
    public void setDefault_image(String default_image) { this.default_image = default_image; }
    public int getIs_chaping() { return is_chaping; }
    public void setIs_chaping(int is_chaping) { this.is_chaping = is_chaping; }
    public String getH5_url() { return h5_url; }
    public void setH5_url(String h5_url) { this.h5_url = h5_url; }
}
