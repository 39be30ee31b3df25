/*
 * Seven String fields, each set independently through its setter with no checks; uploadTime and
 * count are kept as text and never parsed.
 */
package com.fenrarex.dto;

/**
 * One uploaded case-history record (picture, title, description, upload time), or a per-type
 * record count.
 */
public class CameraDto {

    private String id;
    private String mid;
    private String pic;
    private String uploadTime;
    private String describe;
    private String title;
    /**
     * count is text, so a caller that needs a number must parse it and handle null or blank
     * values.
     */
    private String count;

    public void setId(String id) {
        this.id = id;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
