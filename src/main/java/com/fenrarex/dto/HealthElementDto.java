/*
 * Carries eleven numbered String values, elem1 through elem11, plus a receiveTime String. Each has
 * a plain getter and setter with no checks or conversion, and every value is null until it is set.
 */
package com.fenrarex.dto;

import java.io.Serializable;

/**
 * 健康要素
 */
public class HealthElementDto implements Serializable {

    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class shape.
     * Adding, removing or renaming members changes that value, and instances serialized under the
     * old shape stop deserializing.
     */
    private  String elem1;

    /**
     * elem10 and elem11 are declared right after elem1. The order has no effect, since each
     * accessor pair reads and writes only its own field.
     */
    private  String elem10;
    private  String elem11;
    private  String elem2;

    private  String elem3;
    private  String elem4;

    private  String elem5;
    private  String elem6;

    private  String elem7;
    private  String elem8;
    private  String elem9;
    private  String receiveTime;

    public String getElem1() {
        return elem1;
    }

    public void setElem1(String elem1) {
        this.elem1 = elem1;
    }

    public String getElem2() {
        return elem2;
    }

    public void setElem2(String elem2) {
        this.elem2 = elem2;
    }

    public String getElem3() {
        return elem3;
    }

    public void setElem3(String elem3) {
        this.elem3 = elem3;
    }

    public String getElem4() {
        return elem4;
    }

    public void setElem4(String elem4) {
        this.elem4 = elem4;
    }

    public String getElem5() {
        return elem5;
    }

    public void setElem5(String elem5) {
        this.elem5 = elem5;
    }

    public String getElem6() {
        return elem6;
    }

    public void setElem6(String elem6) {
        this.elem6 = elem6;
    }

    public String getElem7() {
        return elem7;
    }

    public void setElem7(String elem7) {
        this.elem7 = elem7;
    }

    public String getElem8() {
        return elem8;
    }

    public void setElem8(String elem8) {
        this.elem8 = elem8;
    }

    public String getElem9() {
        return elem9;
    }

    public void setElem9(String elem9) {
        this.elem9 = elem9;
    }

    public String getElem10() {
        return elem10;
    }

    public void setElem10(String elem10) {
        this.elem10 = elem10;
    }

    public String getElem11() {
        return elem11;
    }

    public void setElem11(String elem11) {
        this.elem11 = elem11;
    }

    /**
     * receiveTime is a String like the rest; nothing here parses it or checks its format.
     */
    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

}
