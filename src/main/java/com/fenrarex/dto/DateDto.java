package com.fenrarex.dto;

import java.io.Serializable;

/**
 * One planned day for a doctor. isHasLeave is the text "true" or "false" telling whether any
 * slot is left that day.
 */
public class DateDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String planDay;
    private String isHasLeave;

    public void setId(String id) {
        this.id = id;
    }

    public String getPlanDay() {
        return planDay;
    }

    public void setPlanDay(String planDay) {
        this.planDay = planDay;
    }

    public String getIsHasLeave() {
        return isHasLeave;
    }

    public void setIsHasLeave(String isHasLeave) {
        this.isHasLeave = isHasLeave;
    }
}
