package com.fenrarex.dto;

/**
 * An id and name pair, used for disease types, online departments and cities.
 */
public class FamousDoctorDto {

    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
