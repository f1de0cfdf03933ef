package com.meldemex.hpgdj.bean;

/** Shared constants: the channel sent with ad-slot requests and the log tag. */
public class Const {
    /**
     * Every ad-slot request sends this as its channel, so changing it changes what they all
     * report.
     */
    public static final String GuanggaoweiC = "yingyongbao";
    public static final String TAG = "hpgdj";
}
