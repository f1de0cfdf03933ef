package com.meldemex.hpgdj.newactivity.bean;

/** A reward credited from the user's team (getSubGold). */
public class SubGoldBean {
    private String money;
    private long createtime;
    private String memo;

    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public long getCreatetime() { return createtime; }
    public void setCreatetime(long createtime) { this.createtime = createtime; }
    public String getMemo() { return memo; }
    public void setMemo(String memo) { this.memo = memo; }
}
