package com.fenrarex.dto;

/**
 * One county of a city: its numeric id and display name.
 */
public class CountyDTO {

    private int id;
    private String county;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }
}
