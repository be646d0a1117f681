package app.heater.status;

import com.talvefen.deluyi.heater.bean.HardwareStatus;

public class HardwareStatusParser {

    // Returns an empty status, or null when the input cannot be split
    public static HardwareStatus parse(String statusString) {
        // A null statusString throws inside the try, so the method returns null rather than
        // throwing.
        try {
            statusString.split(",");
            return new HardwareStatus();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
