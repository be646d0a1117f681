/*
 * Provisions a device over Wi-Fi by repeating a UDP datagram of the credentials until a reply
 * parses as a HardwareCmd. configure picks the network and target address, and exchange runs the
 * send-and-wait loop until an answer arrives, the task is cancelled, or timeoutMillis passes. In
 * soft-AP mode the phone is always handed back to the network whose id is args[3].
 */
package lib.device.config.task;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.talvefen.sdk.hardware.HardwareCmd;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import ble.provision.ConfigTask;
import lib.device.config.callback.ConfigTaskCallback;
import lib.device.config.param.ConfigParams;

/**
 * Sends the credentials by UDP every half second until the device answers with its command text.
 * Smart-config and Airkiss broadcast on the phone's network; soft-AP first joins the device's own
 * access point, sends to it (the network's gateway) and then returns to the phone's network. The
 * settings heater.device.host and heater.device.port point it at another address.
 */
class WifiConfigTask extends ConfigTask {
    static final int DEVICE_PORT = 20160;

    WifiConfigTask(Context context, int configType, ConfigParams params, ConfigTaskCallback callback) {
        super(context, configType, params, callback);
    }

    @Override
    protected HardwareCmd[] configure(String[] args) throws Exception {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (configType == 1) {
            WifiConfiguration deviceAp = new WifiConfiguration();
            // WifiConfiguration expects an ASCII SSID in double quotes. The access point is added
            // as open, with no key management.
            deviceAp.SSID = "\"" + args[0] + "\"";
            deviceAp.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            // Passing true disables the other networks, so the phone stays on the device's access
            // point while sending.
            wifi.enableNetwork(wifi.addNetwork(deviceAp), true);
        }
        try {
            return exchange(deviceAddress(wifi), credentials(args));
        } finally {
            // This runs even when the exchange throws or times out. args[3] must be the numeric id
            // of the phone's own saved network.
            if (configType == 1) wifi.enableNetwork(Integer.parseInt(args[3]), true);
        }
    }

    private InetAddress deviceAddress(WifiManager wifi) throws Exception {
        String host = System.getProperty("heater.device.host");
        if (host != null) return InetAddress.getByName(host);
        DhcpInfo dhcp = wifi.getDhcpInfo();
        int ip = configType == 1 ? dhcp.gateway : (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        return InetAddress.getByAddress(new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)});
    }

    private HardwareCmd[] exchange(InetAddress address, byte[] credentials) throws Exception {
        // Integer.getInteger falls back to 20160 when the property is unset or not a number.
        int port = Integer.getInteger("heater.device.port", DEVICE_PORT);
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setBroadcast(true);
            // Each receive waits at most 500 ms, which sets the resend pace. Broadcast must be
            // enabled to send to the subnet broadcast address.
            socket.setSoTimeout(500);
            DatagramPacket answer = new DatagramPacket(new byte[512], 512);
            long deadline = System.currentTimeMillis() + timeoutMillis;
            publishProgress("sending to " + address.getHostAddress() + ":" + port);
            while (!isCancelled() && System.currentTimeMillis() < deadline) {
                socket.send(new DatagramPacket(credentials, credentials.length, address, port));
                try {
                    socket.receive(answer);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                HardwareCmd device = HardwareCmd.parse(new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8));
                // A reply that does not parse is ignored and sending resumes. A reply longer than
                // 512 bytes is cut to the buffer.
                if (device != null) return new HardwareCmd[]{device};
            }
            return null;
        } finally {
            socket.close();
        }
    }
}
