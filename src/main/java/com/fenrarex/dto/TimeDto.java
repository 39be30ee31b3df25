/*
 * Serializable holder for a leaveId, a planTime and an isHasLeave value, all Strings that are
 * stored and returned exactly as given.
 */
package com.fenrarex.dto;

import java.io.Serializable;

public class TimeDto implements Serializable{

    private static final long serialVersionUID = 1L;

    private String leaveId;
    private String planTime;
    /**
     * isHasLeave is a String, not a boolean. Whatever text it holds is kept as is, and it is null
     * until set.
     */
    private String isHasLeave;

    public String getLeaveId() {
        return leaveId;
    }

    public void setLeaveId(String leaveId) {
        this.leaveId = leaveId;
    }

    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }
    public String getIsHasLeave() {
        return isHasLeave;
    }
    public void setIsHasLeave(String isHasLeave) {
        this.isHasLeave = isHasLeave;
    }
    @Override
    public String toString() {
        return "TimeDto [leaveId=" + leaveId + ", planTime=" + planTime
                + ", isHasLeave=" + isHasLeave + "]";
    }
}
