/*
 * Serializable record that keeps hospital, department and doctor each as a display String beside
 * its id String (hos_id, dep_id, doc_id). It also holds planDay, regId, doctorLeaveId, payType and
 * hos_tell. All fields are Strings with plain accessors and no validation.
 */
package com.fenrarex.dto;

import java.io.Serializable;

/**
 * 已挂号就诊人
 */
public class RegisteredDto implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -8441091616538158740L;

    private String name;
    private String id;

    private String hospital;
    /**
     * Each name field sits next to its id field, but nothing keeps the two in step. A setter
     * changes only its own field.
     */
    private String hos_id;
    private String department;
    private String dep_id;
    private String doctor;
    private String doc_id;
    /**
     * planDay is kept as given; nothing here parses it as a date.
     */
    private String planDay;
    private String regId;
    private String doctorLeaveId;
    private String payType;

    /*医院电话*/
    private String hos_tell;

    public String getHos_tell() {
        return hos_tell;
    }

    public void setHos_tell(String hos_tell) {
        this.hos_tell = hos_tell;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getPlanDay() {
        return planDay;
    }

    public void setPlanDay(String planDay) {
        this.planDay = planDay;
    }

    /**
     * id and name are the top-level pair, separate from the hospital, department and doctor ids.
     */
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

    public String getDep_id() {
        return dep_id;
    }

    public void setDep_id(String dep_id) {
        this.dep_id = dep_id;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getDoctorLeaveId() {
        return doctorLeaveId;
    }

    public void setDoctorLeaveId(String doctorLeaveId) {
        this.doctorLeaveId = doctorLeaveId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getHos_id() {
        return hos_id;
    }

    public void setHos_id(String hos_id) {
        this.hos_id = hos_id;
    }

    @Override
    public String toString() {
        // Prints every field except hos_tell, and null fields appear as the text null.
        return "RegisteredDto [name=" + name + ", id=" + id + ", hospital="
                + hospital + ", hos_id=" + hos_id + ", department=" + department
                + ", dep_id=" + dep_id + ", doctor=" + doctor + ", doc_id="
                + doc_id + ", planDay=" + planDay + ", regId=" + regId
                + ", doctorLeaveId=" + doctorLeaveId + ", payType=" + payType
                + "]";
    }

}
