/*
 * Serializable, so an instance can be put into an Intent or Bundle extra. result is a primitive
 * boolean, while flag and the five other fields are text and stay null until they are set.
 */
package com.fenrarex.dto;

import java.io.Serializable;

/**
 * Outcome of a registration request: the success result or flag, the server message, and on
 * success the registration id, hospital name, voucher code and print time.
 */
public class RegResultDto implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable across compatible edits of the
     * class; changing it makes older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to false, so an object that is never filled reads as a failure.
     */
    private boolean result;
    private String flag;
    private String message;
    private String regId;
    private String hname;
    private String volcode;
    private String printTime;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getHname() {
        return hname;
    }

    public void setHname(String hname) {
        this.hname = hname;
    }

    public String getVolcode() {
        return volcode;
    }

    public void setVolcode(String volcode) {
        this.volcode = volcode;
    }

    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }
}
