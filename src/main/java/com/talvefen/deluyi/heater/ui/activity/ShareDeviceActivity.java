/*
 * Shows a QR code for sharing one device and offers a refresh, a link to the shared-devices screen
 * and a tip. setupViews creates the DeviceAgent, registers this activity as its listener and asks
 * for a code for deviceId. The SHARE_CODE answer reaches OnFetchDataSuccess, where the code string
 * is drawn as a square bitmap sized to the image view and handed to Glide. The listener is removed
 * again in onDestroy.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.util.QrCodeUtils;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.api.v2.agent.DeviceAgent;
import com.talvefen.sdk.util.JsonUtil;
import com.talvefen.sdk.util.PromptUtil;
import com.talvefen.sdk.volley.FetchListener;

import java.io.ByteArrayOutputStream;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 分享设备及生成二维码
 */
@EActivity(R.layout.activity_share_device)
public class ShareDeviceActivity extends BaseActivity implements FetchListener {
    @ViewById(R.id.iv_qrcode)
    ImageView qrCodeView;

    /**
     * Filled from the intent extra under the key deviceId before any request is made, and used on
     * every code request.
     */
    @Extra
    String deviceId;

    /**
     * Created and registered in setupViews and unregistered in onDestroy, so responses arrive only
     * while the screen lives.
     */
    private DeviceAgent deviceAgent;

    /**
     * Each call requests a fresh code. The answer arrives in OnFetchDataSuccess under SHARE_CODE.
     */
    private void loadBarcode() {
        deviceAgent.getBarcode(deviceId);
    }

    private void showShareTip() {
        PromptUtil.create(context, getString(R.string.share_devices_des)).show();
    }

    @Override
    public void OnFetchDataSuccess(int responseId, int statusCode, String responseString) {
        switch (responseId) {
            case DeviceAgent.SHARE_CODE:
                // A response without bar_code is passed to the QR encoder exactly as JsonUtil
                // returns it.
                String content = JsonUtil.getString(responseString, "bar_code");  // 获取二维码
                Bitmap bitmap = null;
                try {
                    // The bitmap side equals the view's measured width, so a view with width 0
                    // gives a zero-sized request to the encoder.
                    bitmap = QrCodeUtils.createQrBitmap(content, qrCodeView.getMeasuredWidth());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect; the bytes go to
                    // Glide, which decodes them into the view.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] imageBytes = baos.toByteArray();
                    Glide.with(context)
                            .asBitmap()
                            .load(imageBytes)
                            .into(qrCodeView);
                } catch (WriterException e) {
                    // An encoding failure is only logged, and the view keeps the code it showed
                    // before, if any.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void OnFetchDataFailed(int responseId, Throwable error, String responseString) {

    }

    @Click({ R.id.bt_reflesh, R.id.bt_share_devices_manager, R.id.tv_share_tip })
    void onButtonClick(View view) {
        // One handler covers the three ids listed in the annotation; refresh requests a new code,
        // the manager button starts that screen, and the tip opens a prompt.
        switch (view.getId()) {
            case R.id.bt_reflesh:
                loadBarcode();
                break;
            case R.id.bt_share_devices_manager:
                MyShareDevicesActivity_.newIntentBuilder(context).start();
                break;
            case R.id.tv_share_tip:
                showShareTip();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setupViews() {
        showTitle(R.string.share_devices);

        // The listener is registered before loadBarcode so the first response cannot arrive
        // unheard.
        deviceAgent = new DeviceAgent(context);
        deviceAgent.registerAPIListener(this);
        loadBarcode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deviceAgent.unRegisterAPIListener(this);
    }
}
