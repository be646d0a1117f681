// Stand-in for the vendor SDK's device agent: the account's device list, binding, renaming and
// removing devices, and sharing them by code. Replies go to the registered listeners by id.
package com.talvefen.sdk.api.v2.agent;

import android.content.Context;

import com.android.volley.Request;
import com.talvefen.sdk.api.v2.base.BaseAgent;
import com.talvefen.sdk.api.v2.bean.Device;

import app.base.api.BaseApiClient;

import static com.talvefen.sdk.api.v2.agent.UserAgent.params;

public class DeviceAgent extends BaseAgent {
    public static final int DEVICE_LIST = 2201;
    public static final int ADD_DEVICE = 2202;
    public static final int EDIT_DEVICE = 2203;
    public static final int REMOVE_DEVICE = 2204;
    public static final int SHARE_LIST = 2208;
    public static final int REMOVE_SHARE = 2209;
    public static final int SHARE_ALL = 2210;
    public static final int SHARE_CODE = 3209;
    public static final int SCAN_CODE = 3210;
    public static final int BARCODE_DEVICE = 3211;

    public DeviceAgent(Context context) {
        super(context);
    }

    private void send(int id, String... pairs) {
        BaseApiClient.getInstance(context).sendRequest(Request.Method.POST, id, null, params(pairs), null, this);
    }

    /** Replies an array of {type, devices: [Device...]}. */
    public void getDeviceList() {
        send(DEVICE_LIST);
    }

    /** Binds the device to the account; result code 20002 when it is bound already. */
    public void addDevice(Device device) {
        send(ADD_DEVICE, "device_id", device.getId(), "title", device.getTitle(), "type", device.getType(),
                "product_id", device.getProduct_id(), "model", device.getModel(),
                "hardware_version", device.getHardware_version(), "data", device.getData());
    }

    public void editDevice(Device device) {
        send(EDIT_DEVICE, "device_id", device.getId(), "title", device.getTitle(), "type", device.getType());
    }

    public void removeDevice(String deviceId) {
        send(REMOVE_DEVICE, "device_id", deviceId);
    }

    /** Replies the users a device is shared with. */
    public void getDeviceShareList(String deviceId) {
        send(SHARE_LIST, "device_id", deviceId);
    }

    public void removeDeviceShare(String deviceId, String userId) {
        send(REMOVE_SHARE, "device_id", deviceId, "user_id", userId);
    }

    /** Replies each shared device of the account with its users. */
    public void getDeviceShareAll() {
        send(SHARE_ALL);
    }

    /** Replies {bar_code} for another user to scan. */
    public void getBarcode(String deviceId) {
        send(SHARE_CODE, "device_id", deviceId);
    }

    /** Takes the device of a share code into the account. */
    public void scanBarcode(String code) {
        send(SCAN_CODE, "bar_code", code);
    }

    /** Replies {mac} of the device with this bar code. */
    public void getBarcodeDeviceInfo(String code) {
        send(BARCODE_DEVICE, "bar_code", code);
    }
}
