/*
 * A serializable record of a shared device: its id and title, plus the users it is shared with as
 * UserListBean entries holding a user id and nickname. Setters store the given values directly.
 * getUser_list returns the stored list reference, so changes made through it change this object.
 */
package com.talvefen.deluyi.heater.bean;

import java.io.Serializable;
import java.util.List;

public class MyShareDevice implements Serializable {

    private String device_id;
    private String device_title;
    private List<UserListBean> user_list;

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_title() {
        return device_title;
    }

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_title(String device_title) {
        this.device_title = device_title;
    }

    public void setUser_list(List<UserListBean> user_list) {
        this.user_list = user_list;
    }

    /**
     * One user entry: an id and a nickname, both plain strings with getters and setters.
     */
    public static class UserListBean implements Serializable {

        private String user_id;
        private String user_nickname;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }
    }
}
