/*
 * A plain holder of a category's id and tag name, both kept as strings.
 */
package com.meldemex.hpgdj.newactivity.bean;

/** A drama category (getcategory). */
public class CateGoryBean {
    private String id;
    private String tag_name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTag_name() { return tag_name; }
    public void setTag_name(String tag_name) { this.tag_name = tag_name; }
}
