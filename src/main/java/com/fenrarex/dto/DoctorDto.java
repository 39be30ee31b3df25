/*
 * Holds one doctor record as plain String properties behind paired getters and setters, and is
 * serializable so an instance can be passed or stored whole. No method checks or converts a value:
 * each setter stores what it is given, null included, and each getter returns it unchanged.
 */
package com.fenrarex.dto;

import java.io.Serializable;

public class DoctorDto implements Serializable{

    /**
     * Fixed at 1L. Changing it makes instances serialized under the old value fail to deserialize
     * with InvalidClassException. Adding or removing fields while it stays at 1L keeps old data
     * readable: unknown fields are dropped and new ones are left null.
     */
    private static final long serialVersionUID = 1L;
    private String docPlanNum;
    private String docMissLv;
    private String docWeekLeaveNum;
    private String docYuYueLv;
    private String docWeekYuYueLeave;
    private String hosName;
    private String id;
    private String isHasLeave;
    private String dptName;
    private String name;
    private String img;
    /**
     * This is the only field with an underscore in its name, and its accessors keep that spelling,
     * so code that finds properties by name sees department_id.
     */
    private String department_id;
    private String level;
    private String dfee;
    private String manYiDu;
    private String touPiao;
    private String flag;
    private String goodAt;
    /**
     * Accessors follow a different order from the field declarations. The order has no effect on
     * behaviour or on serialization.
     */
    public String getDepartment_id() {
        return department_id;
    }
    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }
    public String getGoodAt() {
        return goodAt;
    }
    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }
    public String getFlag() {
        return flag;
    }
    public void setFlag(String flag) {
        this.flag = flag;
    }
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
    public String getLevel() {
        return level;
    }
    public void setLevel(String level) {
        this.level = level;
    }
    public String getImg() {
        return img;
    }
    public void setImg(String img) {
        this.img = img;
    }
    public String getHosName() {
        return hosName;
    }
    public void setHosName(String hosName) {
        this.hosName = hosName;
    }
    public String getDptName() {
        return dptName;
    }
    public void setDptName(String dptName) {
        this.dptName = dptName;
    }
    public String getDfee() {
        return dfee;
    }
    public void setDfee(String dfee) {
        this.dfee = dfee;
    }
    public String getDocPlanNum() {
        return docPlanNum;
    }
    public void setDocPlanNum(String docPlanNum) {
        this.docPlanNum = docPlanNum;
    }
    public String getDocYuYueLv() {
        return docYuYueLv;
    }
    public void setDocYuYueLv(String docYuYueLv) {
        this.docYuYueLv = docYuYueLv;
    }
    public String getDocMissLv() {
        return docMissLv;
    }
    public void setDocMissLv(String docMissLv) {
        this.docMissLv = docMissLv;
    }
    public String getManYiDu() {
        return manYiDu;
    }
    public void setManYiDu(String manYiDu) {
        this.manYiDu = manYiDu;
    }
    public String getTouPiao() {
        return touPiao;
    }
    public void setTouPiao(String touPiao) {
        this.touPiao = touPiao;
    }
    public String getDocWeekYuYueLeave() {
        return docWeekYuYueLeave;
    }
    public void setDocWeekYuYueLeave(String docWeekYuYueLeave) {
        this.docWeekYuYueLeave = docWeekYuYueLeave;
    }
    public String getDocWeekLeaveNum() {
        return docWeekLeaveNum;
    }
    public void setDocWeekLeaveNum(String docWeekLeaveNum) {
        this.docWeekLeaveNum = docWeekLeaveNum;
    }
    public String getIsHasLeave() {
        return isHasLeave;
    }
    public void setIsHasLeave(String isHasLeave) {
        this.isHasLeave = isHasLeave;
    }
    /**
     * Being static, this is not a property of an instance; it only returns the constant above.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    @Override
    public String toString() {
        // Prints fifteen of the eighteen instance fields in a fixed order starting with id.
        // department_id, goodAt and flag are left out, and a null field prints as the text null.
        return "DoctorDto [id=" + id + ", name=" + name + ", level=" + level
                + ", img=" + img + ", hosName=" + hosName + ", dptName="
                + dptName + ", dfee=" + dfee + ", docPlanNum=" + docPlanNum
                + ", docYuYueLv=" + docYuYueLv + ", docMissLv=" + docMissLv
                + ", manYiDu=" + manYiDu + ", touPiao=" + touPiao
                + ", docWeekYuYueLeave=" + docWeekYuYueLeave
                + ", docWeekLeaveNum=" + docWeekLeaveNum + ", isHasLeave="
                + isHasLeave + "]";
    }



}
