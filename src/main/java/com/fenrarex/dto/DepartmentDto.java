/*
 * A plain getter-and-setter holder of four String fields with no validation; every value, ids
 * included, stays as the text it was set with.
 */
package com.fenrarex.dto;

/**
 * One hospital department: its id, name, owning hospital id and introduction text.
 */
public class DepartmentDto {

    private String id;
    private String name;
    /**
     * hospital_id is a String while HospitalDto.getId returns an int, so matching the two needs a
     * conversion.
     */
    private String hospital_id;
    private String introduce;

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

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
