/*
 * Eleven fields with accessors, of which only id and order are numeric and the rest are text.
 * imgsrc and the two week fields can be set but have no getter in this class.
 */
package com.fenrarex.dto;

/**
 * One hospital. id is an int; order is an Integer that stays null when the server gives no
 * order, so it is stored as NULL in the local table.
 */
public class HospitalDto {

    /**
     * id is a primitive int, so a hospital whose id was never set reports 0 rather than null.
     */
    private int id;
    private String sname;
    private String lname;
    private String tel;
    private String address;
    /**
     * cityId and district are text, so filtering hospitals by them is a string comparison in which
     * case and padding matter.
     */
    private String cityId;
    private String district;
    /**
     * order is boxed, so unboxing a null order to an int, for example in a comparison or a sort,
     * throws NullPointerException.
     */
    private Integer order;
    private String imgsrc;
    private String hosWeekYuYueLeave;
    private String hosWeekLeaveNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public void setHosWeekYuYueLeave(String hosWeekYuYueLeave) {
        this.hosWeekYuYueLeave = hosWeekYuYueLeave;
    }

    public void setHosWeekLeaveNum(String hosWeekLeaveNum) {
        this.hosWeekLeaveNum = hosWeekLeaveNum;
    }
}
