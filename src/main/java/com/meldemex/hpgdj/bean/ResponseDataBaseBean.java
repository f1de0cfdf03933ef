package com.meldemex.hpgdj.bean;

/** The envelope of every server answer: code 1 is success, 4001 an invalid token; msg; data. */
public class ResponseDataBaseBean<T> {
    /**
     * When code is absent from the JSON, Gson leaves it 0, which is neither success nor an invalid
     * token.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
