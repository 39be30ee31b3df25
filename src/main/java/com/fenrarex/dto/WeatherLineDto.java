/*
 * A flat holder of nineteen String fields, each with a getter and a setter. NetUtil.getList fills
 * every field from one weather JSON object, so a single instance describes one city across four
 * days.
 */
package com.fenrarex.dto;

/**
 * Weather for one city: today's conditions, the next three days (the 2, 3 and 4 suffixes)
 * and the comfort (co), morning exercise (cl) and laundry (ls) index codes.
 */
public class WeatherLineDto {

    private String city;
    /**
     * date takes the date_y text, the same value that NetUtil.getWeather compares with today to
     * judge whether the cache is fresh.
     */
    private String date;
    private String week;
    private String weather;
    /**
     * Temperatures are stored as the received text and never parsed, so they keep whatever format
     * the source uses.
     */
    private String temp;
    /**
     * NetUtil.getList fills wd from wind1 and ws from fl1. Only today has a ws field; the later
     * days carry wd alone.
     */
    private String wd;
    private String ws;
    /**
     * Days two to four have weather, temp and wd but no date or week of their own, so date and
     * week belong to today only.
     */
    private String weather2;
    private String temp2;
    private String wd2;
    private String weather3;
    private String temp3;
    private String wd3;
    private String weather4;
    private String temp4;
    private String wd4;
    /**
     * Filled from index_co, index_cl and index_ls and kept as the source's raw text.
     */
    private String co;
    private String cl;
    private String ls;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public String getWs() {
        return ws;
    }

    public void setWs(String ws) {
        this.ws = ws;
    }

    public String getWeather2() {
        return weather2;
    }

    public void setWeather2(String weather2) {
        this.weather2 = weather2;
    }

    public String getTemp2() {
        return temp2;
    }

    public void setTemp2(String temp2) {
        this.temp2 = temp2;
    }

    public String getWd2() {
        return wd2;
    }

    public void setWd2(String wd2) {
        this.wd2 = wd2;
    }

    public String getWeather3() {
        return weather3;
    }

    public void setWeather3(String weather3) {
        this.weather3 = weather3;
    }

    public String getTemp3() {
        return temp3;
    }

    public void setTemp3(String temp3) {
        this.temp3 = temp3;
    }

    public String getWd3() {
        return wd3;
    }

    public void setWd3(String wd3) {
        this.wd3 = wd3;
    }

    public String getWeather4() {
        return weather4;
    }

    public void setWeather4(String weather4) {
        this.weather4 = weather4;
    }

    public String getTemp4() {
        return temp4;
    }

    public void setTemp4(String temp4) {
        this.temp4 = temp4;
    }

    public String getWd4() {
        return wd4;
    }

    public void setWd4(String wd4) {
        this.wd4 = wd4;
    }

    public String getCo() {
        return co;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public String getCl() {
        return cl;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public String getLs() {
        return ls;
    }

    public void setLs(String ls) {
        this.ls = ls;
    }
}
