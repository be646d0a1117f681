// Stand-in for the vendor SDK's user bean, as the cloud's user info reply fills it.
package com.talvefen.sdk.api.v2.bean;

import com.alibaba.fastjson.JSON;
import com.talvefen.sdk.util.Logger;

import java.io.Serializable;

public class User implements Serializable {
    private String id;
    private String user_name;
    private String user_nickname;
    private String user_mobile;
    private String user_sex;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void log() {
        Logger.log(JSON.toJSONString(this));
    }
}
