// Stand-in for the vendor SDK's scan entry: one access point or BLE device found by a scan.
package com.talvefen.sdk.bean;

public class APBean {
    private final String key;
    private String displayName;
    private Object data;

    public APBean(String key, String displayName, Object data) {
        this.key = key;
        this.displayName = displayName;
        this.data = data;
    }

    /**
     * Identifies the device across scan results; for BLE its address.
     */
    public String getKey() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
