/*
 * Shows a choice of ways to configure a new device and launches the screen for the one the user
 * taps. The four smart-config buttons open ConfigDeviceActivity_. Each passes its own config type
 * number and forwards the scanned QR code, current network id, device SSID, SSID list and company
 * id. The AP, GPRS and BLE buttons open their own screens. Every launch uses request code 1, and a
 * successful result from any of them closes this screen with RESULT_OK as well.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.content.Intent;
import android.view.View;

import app.heater.sdk.context.AppContext;

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_connectdevice_choice)
public class ConfigDeviceChoiceActivity extends BaseActivity {

    /**
     * Filled from the launching intent's extras before onCreate continues; any extra the intent
     * lacks stays null, or 0 for currentNetworkId.
     */
    @Extra
    String deviceSsid;
    @Extra
    String scanQrCode;
    @Extra
    int currentNetworkId;
    @Extra
    String[] allSsid;


    @Override
    protected void setupData() {
        showTitle(R.string.device_add);
    }

    @Click({R.id.smartConfig7681, R.id.smartConfigAirkiss, R.id.smartConfig601, R.id.smartConfigAirkissMix7681, R.id.commonConfig, R.id.gprsConfig, R.id.bleConfig})
    void onConfigChoiceClick(View view) {
        // Each case maps one button id to one target; the four ConfigDeviceActivity_ launches
        // differ only in the config type number passed.
        switch (view.getId()) {
            case R.id.smartConfig601:
                ConfigDeviceActivity_.intentBuilder(this).withScanQrcodeCode(scanQrCode).withConfigType(2).withCurrentNetworkId(currentNetworkId).withDeviceSsid(deviceSsid).withAllSsid(allSsid).withCompanyId(AppContext.getCompanyId(this)).startForResult(1);
                break;
            case R.id.smartConfig7681:
                ConfigDeviceActivity_.intentBuilder(this).withScanQrcodeCode(scanQrCode).withConfigType(3).withCurrentNetworkId(currentNetworkId).withDeviceSsid(deviceSsid).withAllSsid(allSsid).withCompanyId(AppContext.getCompanyId(this)).startForResult(1);
                break;

            case R.id.smartConfigAirkiss:// Airkiss
                ConfigDeviceActivity_.intentBuilder(this).withScanQrcodeCode(scanQrCode).withConfigType(6).withCurrentNetworkId(currentNetworkId).withDeviceSsid(deviceSsid).withAllSsid(allSsid).withCompanyId(AppContext.getCompanyId(this)).startForResult(1);
                break;
            case R.id.smartConfigAirkissMix7681:// 混合模式
                ConfigDeviceActivity_.intentBuilder(this).withScanQrcodeCode(scanQrCode).withConfigType(7).withCurrentNetworkId(currentNetworkId).withDeviceSsid(deviceSsid).withAllSsid(allSsid).withCompanyId(AppContext.getCompanyId(this)).startForResult(1);
                break;
            case R.id.commonConfig://AP模式配置
                ScanWifiAPListActiivty_.intent(ConfigDeviceChoiceActivity.this).startForResult(1);
                break;
            case R.id.gprsConfig:   //GPRS 设备配置
                GprsConfigActivity_.builder(context).startForResult(1);
                break;
            case R.id.bleConfig:   //BLE设备配置
                ScanBLEConfigDeviceListActivity_.createIntentBuilder(context).startForResult(1);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so success from any launched screen ends this chooser and
        // passes RESULT_OK upward; a cancel or any other code leaves the chooser open for another
        // pick.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
