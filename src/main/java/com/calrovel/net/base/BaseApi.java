/*
 * Holds one server reply, so callers can check code before reading data.
 */
package com.calrovel.net.base;

/**
 * The server's reply envelope: code 0 is success, msg is shown on failure, data is the raw JSON
 * text of the payload.
 */
public class BaseApi {
    /**
     * code is an int, so a reply that never sets it keeps 0, the success value.
     */
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
