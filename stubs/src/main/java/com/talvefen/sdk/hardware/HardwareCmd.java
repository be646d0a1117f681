// Stand-in for the vendor SDK's heater command: one command or report between the app, the cloud
// and a heater, and its text form.
package com.talvefen.sdk.hardware;

/**
 * Text form: {@code deviceId,name,optionCode,data}. The data is the rest of the text and may hold
 * commas, as a status report does: {@code 1000000612ab,status,0,1,2,3,0,20,1,0123}.
 */
public class HardwareCmd {
    public String deviceId;
    public int optionCode;
    public String data;

    private final String name;

    public HardwareCmd(String deviceId, String name, String optionCode, String data) {
        this.deviceId = deviceId;
        this.name = name;
        this.optionCode = Integer.parseInt(optionCode);
        this.data = data == null ? "" : data;
    }

    /**
     * Returns null for anything that is not a command: null, fewer than four fields, an empty
     * device id or an option code that is not a number.
     */
    public static HardwareCmd parse(String text) {
        if (text == null) return null;
        String[] fields = text.split(",", 4);
        if (fields.length != 4 || fields[0].isEmpty()) return null;
        try {
            return new HardwareCmd(fields[0], fields[1], fields[2], fields[3]);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return deviceId + "," + name + "," + optionCode + "," + data;
    }
}
