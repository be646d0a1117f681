/*
 * Shows a list holding one locally built sample device and opens the device control screen for the
 * tapped row. Switch changes and long presses do nothing.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.widget.ListView;

import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.adapter.DeviceListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_virtual_experience)
public class VirtualExperienceActivity extends BaseActivity implements DeviceListAdapter.OnDeviceActionListener{

    @ViewById
    ListView deviceListView;
    private DeviceListAdapter deviceAdapter;

    private List<IotDevice> devices;

    /**
     * The adapter holds this same list object, so appending here fills the list without building a
     * new adapter.
     */
    private void addTestDevice(){
        IotDevice device = new IotDevice();
        device.setType("1");
        device.setCompany_id("1000");
        device.setTitle("测试");
        device.setId("1000");
        device.setOnline("0");
        device.setAbout("");
        device.setMstype("2");

        devices.add(device);
    }

    @Override
    protected void setupViews() {
        showTitle(R.string.virtual_experience);
        devices = new ArrayList<>();
        deviceAdapter = new DeviceListAdapter(context, devices);
        deviceAdapter.setListener(this);
        deviceListView.setAdapter(deviceAdapter);
        addTestDevice();
    }

    @Override
    public void onStateChanged(int position, boolean isChecked) {

    }

    @Override
    public void onItemClick(int position) {
        // position comes from the adapter over devices, so it indexes the same list.
        IotDevice device = devices.get(position);
        if (device != null) {
            DeviceControlActivity_.createIntentBuilder(context).withDevice(device).start();
        }
    }

    @Override
    public void onItemLongClick(int position) {

    }
}
