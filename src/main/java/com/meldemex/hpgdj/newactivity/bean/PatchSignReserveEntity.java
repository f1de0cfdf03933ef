package com.meldemex.hpgdj.newactivity.bean;

/** A past day to make up in the sign-in (patchSign). */
public class PatchSignReserveEntity {
    private String date;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
}
