// Stand-in for the vendor SDK's saved-account bean: the credentials the login screen fills in.
package com.talvefen.sdk.bean;

import java.io.Serializable;

public class Account implements Serializable {
    private final String userName;
    private final String passwd;
    private final String accessToken;
    private final String uid;
    private final String refreshToken;
    private final String flag;

    public Account(String userName, String passwd, String accessToken, String uid, String refreshToken, String flag) {
        this.userName = userName;
        this.passwd = passwd;
        this.accessToken = accessToken;
        this.uid = uid;
        this.refreshToken = refreshToken;
        this.flag = flag;
    }

    public String getUserName() {
        return userName;
    }

    public String getPasswd() {
        return passwd;
    }
}
