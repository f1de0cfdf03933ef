package com.meldemex.hpgdj.newactivity.bean;

/** A drama's detail. */
public class ShortPlayDetailBean {

}
