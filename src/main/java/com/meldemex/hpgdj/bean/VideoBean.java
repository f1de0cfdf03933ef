/*
 * Holds the drama feed as a list of rows, each pairing an int type with its
 * ShortPlayListBean.InfoData dramas; both lists start empty, so a fresh bean reads as a feed with
 * no rows.
 */
package com.meldemex.hpgdj.bean;

import com.meldemex.hpgdj.newactivity.bean.ShortPlayListBean;

import java.util.ArrayList;
import java.util.List;

/** The rows of the drama feed: each a type and its dramas. */
public class VideoBean {
    /**
     * Starts empty rather than null; only setList can make it null.
     */
    private List<VideoItemBean> list = new ArrayList<>();

    public List<VideoItemBean> getList() { return list; }
    public void setList(List<VideoItemBean> list) { this.list = list; }

    /** One feed row. */
    public static class VideoItemBean {
        private ArrayList<ShortPlayListBean.InfoData> bztj = new ArrayList<>();
        private int type;

        public ArrayList<ShortPlayListBean.InfoData> getBztj() { return bztj; }
        public void setBztj(ArrayList<ShortPlayListBean.InfoData> bztj) { this.bztj = bztj; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
    }
}
