/*
 * Adds a device by barcode. The user types or scans a code, onQueryClick asks DeviceAgent for the
 * device behind it, and the success callback turns the returned mac into a Device that is saved to
 * the account. The activity listens to the agent from setupViews until onDestroy. Each request
 * shows a loading dialog that both callbacks dismiss.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.util.zxing.CaptureActivity;
import com.talvefen.sdk.api.v2.agent.DeviceAgent;
import com.talvefen.sdk.api.v2.bean.Device;
import com.talvefen.sdk.util.JsonUtil;
import com.talvefen.sdk.util.ToastUtil;
import com.talvefen.sdk.volley.FetchListener;

import app.heater.sdk.context.AppContext;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_gprs_config)
public class GprsConfigActivity extends BaseActivity implements FetchListener {

    /**
     * Request code for the scanner. onActivityResult never compares it, so any OK result that
     * carries data is treated as a scan.
     */
    private static final int REQUEST_SCAN = 2;


    @ViewById(R.id.iv_scan_bar_code)
    ImageView scanButton;
    @ViewById(R.id.et_bar_code)
    EditText barCodeInput;

    DeviceAgent deviceAgent;

    @Override
    public void OnFetchDataFailed(int api, Throwable error, String response) {
        dismissProgressDialog();

        // The toast text is parsed from the response body; error is not used for it.
        showToast(JsonUtil.getErrorMessage(response));
    }

    @Override
    public void OnFetchDataSuccess(int api, int code, String response) {
        dismissProgressDialog();

        // Only ADD_DEVICE closes the screen with RESULT_OK. A BARCODE_DEVICE response with a
        // non-empty mac adds a device. Any other api code only dismisses the dialog.
        if (api == DeviceAgent.ADD_DEVICE) {
            setResult(RESULT_OK);
            finish();
        } else if (api == DeviceAgent.BARCODE_DEVICE) {
            String mac = JsonUtil.getString(response, "mac");
            if (!TextUtils.isEmpty(mac)) {
                Device d = new Device();
                // The id is the app's prefix followed by the mac, so prefix P with mac X gives
                // "PX". The other fields are fixed at "1".
                d.setId(AppContext.getIdPrefix(context) + mac);
                d.setTitle("1");
                d.setType("1");
                d.setModel("1");
                d.setHardware_version("1");
                //保存设备信息到账户
                deviceAgent.addDevice(d);
            }
        }
    }

    @Override
    protected void setupViews() {
        deviceAgent = new DeviceAgent(context);
        deviceAgent.registerAPIListener(this);
    }

    @Override
    protected void setupData() {
        showTitle(R.string.device_add);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null) {    // 扫码配置返回
                // The BAR_CODE extra is shown as a toast and copied into the input, ready for a
                // connect tap.
                ToastUtil.show(context, data.getStringExtra("BAR_CODE"));
                barCodeInput.setText(data.getStringExtra("BAR_CODE"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy and needs the deviceAgent created in setupViews.
        deviceAgent.unRegisterAPIListener(this);
    }

    //开始连接
    @Click(R.id.connectStart)
    void onQueryClick() {
        showLoadingDialog(getString(R.string.app_loading));
        // Leading and trailing spaces are trimmed, and an empty input is still sent.
        deviceAgent.getBarcodeDeviceInfo(barCodeInput.getText().toString().trim());
    }

    //扫码接口
    @Click(R.id.iv_scan_bar_code)
    void onScanClick() {
        Intent intent = new Intent(context, CaptureActivity.class);
        // The scanner's answer arrives in onActivityResult.
        startActivityForResult(intent, REQUEST_SCAN);
    }
}
