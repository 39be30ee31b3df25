/*
 * Serializable, so a member can travel between screens in an Intent extra. Of its thirteen fields,
 * only id is an int and every other field is text.
 */
package com.fenrarex.dto;

import java.io.Serializable;

/**
 * A registered member as stored in the local vnews_user table and returned by login or
 * quick registration. id is the local row id; userid and MNo come from the server.
 */
public class UserRegisterDto implements Serializable {

    /**
     * Fixed so that serialized copies passed between screens still match this class after
     * compatible edits.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive int, so an object that is never given a row id reports 0.
     */
    private int id;
    private String username;
    private String idCard;
    private String phone;
    private String email;
    private String sex;
    private String medicalInsurance;
    /**
     * birthday is text with no enforced date format, so any code that parses it must tolerate
     * whatever form the stored value has.
     */
    private String birthday;
    private String address;
    private String cityid;
    private String userid;
    private String MNo;
    private String password;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMedicalInsurance() {
        return medicalInsurance;
    }

    public void setMedicalInsurance(String medicalInsurance) {
        this.medicalInsurance = medicalInsurance;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMNo() {
        return MNo;
    }

    public void setMNo(String MNo) {
        this.MNo = MNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
