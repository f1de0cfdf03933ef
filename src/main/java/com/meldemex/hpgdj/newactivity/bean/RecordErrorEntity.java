package com.meldemex.hpgdj.newactivity.bean;

/** An error report (recordError). */
public class RecordErrorEntity {
    private String errorStr;

    public String getErrorStr() { return errorStr; }
    public void setErrorStr(String errorStr) { this.errorStr = errorStr; }
}
