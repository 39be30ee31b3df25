/*
 * Holds two String contents, each paired with an int in ids1 or ids2, in one serializable object.
 * An unset id reads as 0, so a stored 0 cannot be told apart from a value that was never set.
 */
package com.fenrarex.dto;

import java.io.Serializable;

public class MainListViewDto implements Serializable {

	private static final long serialVersionUID = 5074913098967145355L;

	private String content1;
    /**
     * ids1 goes with content1 and ids2 with content2; only the names link them.
     */
    private int ids1;
    private String content2;
    private int ids2;

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public int getIds1() {
        return ids1;
    }

    public void setIds1(int ids1) {
        this.ids1 = ids1;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public int getIds2() {
        return ids2;
    }

    public void setIds2(int ids2) {
        this.ids2 = ids2;
    }
}
