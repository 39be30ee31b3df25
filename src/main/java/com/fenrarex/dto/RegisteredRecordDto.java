/*
 * A flat row holder of sixteen String fields. Because several lists share this type, a getter can
 * return null for any field the filling list did not set, so display code must guard each field it
 * shows.
 */
package com.fenrarex.dto;

/**
 * One row shown in the registration record, notice or favourite-doctor lists. Each list
 * fills only the fields it needs and leaves the rest null.
 */
public class RegisteredRecordDto {

    private String id;
    private String name;
    private String hospital;
    private String deptname;
    private String doctor;
    private String date;
    /**
     * begintime and endtime are separate texts, and nothing here checks that begin comes before
     * end.
     */
    private String begintime;
    private String endtime;
    /**
     * These have the same names and String types as the voucher fields of RegResultDto, so values
     * can be copied across unchanged.
     */
    private String volcode;
    private String printTime;
    /**
     * content holds free text of any length and stays null when the list filling this row does not
     * use it.
     */
    private String content;
    private String losedate;
    /**
     * did, dpic, dfee and dlevel are all text, so a fee held in dfee must be parsed before any
     * arithmetic.
     */
    private String did;
    private String dpic;
    private String dfee;
    private String dlevel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLosedate(String losedate) {
        this.losedate = losedate;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDpic(String dpic) {
        this.dpic = dpic;
    }

    public void setDfee(String dfee) {
        this.dfee = dfee;
    }

    public String getDlevel() {
        return dlevel;
    }

    public void setDlevel(String dlevel) {
        this.dlevel = dlevel;
    }
}
