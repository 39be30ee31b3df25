/*
 * A mutable record of sixteen String fields, each filled through its own setter with no
 * validation, so every value is stored exactly as the caller passes it, null included.
 */
package com.fenrarex.dto;

/**
 * A family member's health archive: personal details, physique figures and the latest
 * disease name.
 */
public class ArchivesDto {

    private String id;
    private String userid;
    private String name;
    private String sex;
    private String idcard;
    private String phone;
    /**
     * date is free text, and no date format is imposed here.
     */
    private String date;
    private String address;
    private String occupation;
    private String hiid;
    /**
     * Physique figures are kept as text, so units, blanks or non-numeric values are stored
     * unchanged, and any comparison or arithmetic needs parsing first.
     */
    private String height;
    private String weight;
    private String waist;
    private String blood;
    private String rh;
    /**
     * disname holds a single name, so each archive carries only one disease.
     */
    private String disname;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setHiid(String hiid) {
        this.hiid = hiid;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    public void setRh(String rh) {
        this.rh = rh;
    }

    public void setDisname(String disname) {
        this.disname = disname;
    }
}
