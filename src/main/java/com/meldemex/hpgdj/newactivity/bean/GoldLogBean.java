/*
 * Wraps one page of gold log rows in a list. Each row carries the before and after values, the
 * money amount, a memo and a creation time, with every field but the time kept as a string.
 */
package com.meldemex.hpgdj.newactivity.bean;

import java.util.ArrayList;

/** A page of the gold log (getgoldLog). */
public class GoldLogBean {
    /**
     * Starts as an empty list, so getData returns null only if setData was given null.
     */
    private ArrayList<GoldLogInfo> data = new ArrayList<>();

    public ArrayList<GoldLogInfo> getData() { return data; }
    public void setData(ArrayList<GoldLogInfo> data) { this.data = data; }

    /** One gold log row. */
    public static class GoldLogInfo {
        private String before;
        private String after;
        private String money;
        /**
         * The one numeric field of a row. The amounts and balances are strings and need parsing
         * before any arithmetic.
         */
        private long createtime;
        private String memo;

        public String getBefore() { return before; }
        public void setBefore(String before) { this.before = before; }
        public String getAfter() { return after; }
        public void setAfter(String after) { this.after = after; }
        public String getMoney() { return money; }
        public void setMoney(String money) { this.money = money; }
        public long getCreatetime() { return createtime; }
        public void setCreatetime(long createtime) { this.createtime = createtime; }
        public String getMemo() { return memo; }
        public void setMemo(String memo) { this.memo = memo; }
    }
}
