package com.meldemex.hpgdj.newactivity.bean;

/** The answer to postEcpm: the gold the reported show earned. */
public class EcpmInfo {
    /**
     * gold is held as text, not a number, and is null until set.
     */
    private String gold;

    public String getGold() { return gold; }
    public void setGold(String gold) { this.gold = gold; }
}
