// Stand-in for the vendor SDK's device bean: a device as the cloud's device list gives it (id,
// title, type, online "1"/"0", mstype "0" own / "1" shared / "2" demo, status s00, ...).
package com.talvefen.sdk.api.v2.bean;

import com.alibaba.fastjson.JSON;
import com.talvefen.sdk.util.Logger;

import java.io.Serializable;

public class Device implements Serializable {
    private String id;
    private String title;
    private String type;
    private String online;
    private String mstype;
    private String s00;
    private String product_id;
    private String model;
    private String hardware_version;
    private String company_id;
    private String about;
    private String data;

    public Device() {
    }

    /**
     * A device found by provisioning: its id and the data it reported.
     */
    public Device(String id, String data) {
        this.id = id;
        this.data = data;
    }

    public boolean isOnline() {
        return "1".equals(online);
    }

    public void log() {
        Logger.log(JSON.toJSONString(this));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getMstype() {
        return mstype;
    }

    public void setMstype(String mstype) {
        this.mstype = mstype;
    }

    public String getS00() {
        return s00;
    }

    public void setS00(String s00) {
        this.s00 = s00;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getHardware_version() {
        return hardware_version;
    }

    public void setHardware_version(String hardware_version) {
        this.hardware_version = hardware_version;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
