// Stand-in for a heater being added to Wi-Fi: it listens on this machine for the credentials a
// smart-config, Airkiss or soft-AP task sends by UDP and answers, as a heater would, with its id
// (its company id, its model and its MAC) and its device type, as a command text.
package standin.device;

import com.talvefen.sdk.hardware.HardwareCmd;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public class DeviceStandIn {
    private static final String COMPANY_ID = "1000";
    private static final String MODEL = "0006";
    private static final String DEVICE_TYPE = "1";

    private final DatagramSocket socket;
    private final String mac;
    /** False: the device takes the credentials and never answers. */
    public volatile boolean answering = true;
    /** The last credentials taken: config type, company id, router SSID, password. */
    public volatile String[] received;
    public volatile String answeredId;

    /**
     * Listens on a free UDP port of heater.device.host and points the setting heater.device.port
     * at it.
     */
    public DeviceStandIn(String mac) throws IOException {
        this.mac = mac;
        socket = new DatagramSocket(0, InetAddress.getByName(System.getProperty("heater.device.host", "localhost")));
        System.setProperty("heater.device.port", String.valueOf(socket.getLocalPort()));
        Thread thread = new Thread(this::serve, "device-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        byte[] buffer = new byte[512];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                String[] fields = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split("\n", -1);
                if (fields.length != 4) continue;
                received = fields;
                if (!answering) continue;
                answeredId = COMPANY_ID + MODEL + mac;
                byte[] answer = new HardwareCmd(answeredId, "config", "0", DEVICE_TYPE).toString().getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    public void close() {
        socket.close();
    }
}
