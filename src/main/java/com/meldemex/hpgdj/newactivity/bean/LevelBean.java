/*
 * Holds level and nextLevelNumber as strings, so any comparison or arithmetic on them needs
 * parsing first.
 */
package com.meldemex.hpgdj.newactivity.bean;

/** The user's drama level (getUserLevel). */
public class LevelBean {
    private String level;
    private String nextLevelNumber;

    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public String getNextLevelNumber() { return nextLevelNumber; }
    public void setNextLevelNumber(String nextLevelNumber) { this.nextLevelNumber = nextLevelNumber; }
}
