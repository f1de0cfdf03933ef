package com.meldemex.hpgdj.newactivity.bean;

import java.util.ArrayList;

/** A page of dramas (getHotlist, getshortplaylist, getHistory). */
public class ShortPlayListBean {
    private ArrayList<InfoData> data = new ArrayList<>();

    public ArrayList<InfoData> getData() { return data; }
    public void setData(ArrayList<InfoData> data) { this.data = data; }

    /** One drama; isgg marks an ad cell the screen inserts. */
    public static class InfoData {
        private String id;
        private String third_movie_id;
        private String thumb_image;
        private String total_count;
        private String display_name;
        private String intro;
        private String category_tags;
        private String follow_num;
        private String icon_id;
        private String player_type;
        private boolean isgg;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getThird_movie_id() { return third_movie_id; }
        public void setThird_movie_id(String third_movie_id) { this.third_movie_id = third_movie_id; }
        public String getThumb_image() { return thumb_image; }
        public void setThumb_image(String thumb_image) { this.thumb_image = thumb_image; }
        public String getTotal_count() { return total_count; }
        public void setTotal_count(String total_count) { this.total_count = total_count; }
        public String getDisplay_name() { return display_name; }
        public void setDisplay_name(String display_name) { this.display_name = display_name; }
        public String getIntro() { return intro; }
        public void setIntro(String intro) { this.intro = intro; }
        public String getCategory_tags() { return category_tags; }
        public void setCategory_tags(String category_tags) { this.category_tags = category_tags; }
        public String getFollow_num() { return follow_num; }
        public void setFollow_num(String follow_num) { this.follow_num = follow_num; }
        public String getIcon_id() { return icon_id; }
        public void setIcon_id(String icon_id) { this.icon_id = icon_id; }
        public String getPlayer_type() { return player_type; }
        public void setPlayer_type(String player_type) { this.player_type = player_type; }
        public boolean getIsgg() { return isgg; }
        public void setIsgg(boolean isgg) { this.isgg = isgg; }
        
        @Override
        public String toString() { return "InfoData{id=" + id + ", third_movie_id=" + third_movie_id + ", display_name=" + display_name + "}"; }
    }
}
