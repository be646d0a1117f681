/*
 * A named group of IotDevice objects with a fixed id and name. Its device list can be appended to
 * or replaced as a whole.
 */
package com.talvefen.deluyi.heater.bean;

import java.util.ArrayList;
import java.util.List;

public class IotDeviceGroup {
    private final long id;
    private final String name;
    private final List<IotDevice> devices = new ArrayList<>();

    public IotDeviceGroup(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public void addDevices(IotDevice device) {
        this.devices.add(device);
    }

    public List<IotDevice> getDevices() {
        // Returns the internal list itself, so changes to it change the group.
        return devices;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setDevices(List<IotDevice> devices) {
        // The passed list's elements are copied into the group's own list; null just empties the
        // group.
        this.devices.clear();
        if (devices != null)
            this.devices.addAll(devices);
    }
}
