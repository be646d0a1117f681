/*
 * A serializable holder for two string values, s901 and s03, with getters and setters, and a
 * public int mChakongCurrentPower. toString keeps Object's default output.
 */
package com.talvefen.deluyi.heater.bean;

import java.io.Serializable;

public class AppDatas implements Serializable {

    String s901;
    String s03;

    public int mChakongCurrentPower;

    public String getS03() {
        return s03;
    }

    public String getS901() {
        return s901;
    }

    public void setS03(String s03) {
        this.s03 = s03;
    }

    public void setS901(String s901) {
        this.s901 = s901;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
