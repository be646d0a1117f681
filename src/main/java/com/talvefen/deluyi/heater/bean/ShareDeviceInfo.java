/*
 * Carries one device-sharing record as six string fields, with plain getters and setters that
 * store and return values unchanged and do no checks; every field is null until set.
 */
package com.talvefen.deluyi.heater.bean;

/**
 * Unlike the other beans in this package it does not implement Serializable, so it cannot be used
 * where a Serializable value is required.
 */
public class ShareDeviceInfo {

    private String create_time;
    private String device_id;
    private String m_user_id;
    private String mstype;
    private String user_id;
    private String user_nickname;


    public String getCreate_time() {
        return create_time;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getM_user_id() {
        return m_user_id;
    }

    public String getMstype() {
        return mstype;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setM_user_id(String m_user_id) {
        this.m_user_id = m_user_id;
    }

    public void setMstype(String mstype) {
        this.mstype = mstype;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }
}
