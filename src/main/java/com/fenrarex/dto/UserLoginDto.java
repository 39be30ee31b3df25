package com.fenrarex.dto;

import java.io.Serializable;

/**
 * The current user's login details (name, member number and password) passed between the
 * health screens.
 */
public class UserLoginDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String mno;
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMno() {
        return mno;
    }

    public void setMno(String mno) {
        this.mno = mno;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
