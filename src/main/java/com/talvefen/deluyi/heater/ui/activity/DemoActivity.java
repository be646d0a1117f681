/*
 * Demo screen that drives the user and device agents and a remote push service from buttons. After
 * views are bound it creates both agents, registers itself as their fetch listener and binds
 * PushService. The connection sets pushService when the bind completes and clears it on
 * disconnect. Button handlers call agent methods or start and stop push, and fetch results come
 * back through OnFetchDataSuccess, which picks a parser by request code. onDestroy undoes the
 * callback registration, the bind and both listener registrations.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.upload.FileUploadCallback;
import app.listener.LoginCallback;
import app.common.sdk.image.loader.ImageLoaders;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.api.v2.agent.DeviceAgent;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.api.v2.bean.Device;
import com.talvefen.sdk.api.v2.bean.User;
import com.talvefen.sdk.service.PushCallback;
import com.talvefen.sdk.service.PushService;
import com.talvefen.sdk.service.RemotePushService;
import com.talvefen.sdk.util.Logger;
import com.talvefen.sdk.volley.FetchListener;
import com.talvefen.sdk.volley.toolbox.NetworkImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;

@EActivity(R.layout.activity_demo)
public class DemoActivity extends Activity implements FetchListener {


    @ViewById
    EditText usernameInput;
    @ViewById
    EditText passwordInput;
    @ViewById
    EditText newPasswordInput;
    @ViewById
    NetworkImageView avatarImage;

    /**
     * Created in initAgents and used by the agent buttons and by onDestroy, so they are null until
     * views are bound.
     */
    UserAgent userAgent;
    DeviceAgent deviceAgent;

    /**
     * Proxy to the push service, set only while bound; onPushClick and onDestroy check it for null
     * before use.
     */
    RemotePushService pushService;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // asInterface turns the raw binder into a callable RemotePushService proxy.
            pushService = RemotePushService.RemotePushServiceStub.asInterface(iBinder);
            Logger.log("==========remote service bind ok");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared so onPushClick and onDestroy stop calling a service that has gone away.
            pushService = null;
            Logger.log("==========remote service unbind ok");
        }
    };

    /**
     * These callbacks come from the remote push service, and each one only shows a toast. A Stub,
     * so its asBinder hands the service a binder it can call back through.
     */
    PushCallback pushCallback = new PushCallback.Stub() {
        @Override
        public void onConnected() throws RemoteException {
            showToast("onConnected");
        }

        @Override
        public void onDisconnected() throws RemoteException {
            showToast("onClose");
        }

        @Override
        public void onConnectFailed() throws RemoteException {
            showToast("onError");
        }

        @Override
        public void onMessage(String msg) throws RemoteException {
            // The message text from the service is shown as it arrives.
            showToast(msg);
        }
    };


    @AfterViews
    void initAgents() {
        // Registering this activity sends agent results to OnFetchDataSuccess and
        // OnFetchDataFailed.
        deviceAgent = new DeviceAgent(this);
        userAgent = new UserAgent(this);
        userAgent.registerAPIListener(this);
        deviceAgent.registerAPIListener(this);

        // BIND_AUTO_CREATE starts the service if needed; binding completes later, so pushService
        // stays null until onServiceConnected runs.
        bindService(new Intent(getApplicationContext(), PushService.class), serviceConnection, BIND_AUTO_CREATE);
    }


    @Click({R.id.deviceControlAdd, R.id.deviceControlAdd2, R.id.deviceControlAdd3})
    void onAddDeviceClick(View view) {
        // Only deviceControlAdd has a case; taps on deviceControlAdd2 and deviceControlAdd3 reach
        // this method and do nothing.
        switch (view.getId()) {
            case R.id.deviceControlAdd:
                ScanWifiAPListActiivty_.intent(DemoActivity.this).start();
                break;
        }

    }

    @Click(R.id.placeholder)
    void onPlaceholderClick() {
    }

    @Click(R.id.unusedClick)
    void onUnusedClick() {

    }

    @Click(R.id.registerBtn)
    void openRegister() {
        RegisterChooseActivity_.builder(this).start();
    }

    @Click(R.id.loginBtn)
    void login() {
        // Both fields are trimmed before sending; on success the token is shown in a toast, on
        // failure the error message.
        userAgent.login(usernameInput.getText().toString().trim(), passwordInput.getText().toString().trim(), new LoginCallback() {
            @Override
            public void onLoginSuccess(String userId, String passwd, String token) {
                showToast("登录成功" + token);
            }

            @Override
            public void onLoginFailed(String errorMessage) {
                showToast(errorMessage);
            }
        });
    }

    @Click(R.id.changePasswordBtn)
    void changePassword() {
        // passwordInput supplies the current password and newPasswordInput the new one, each
        // trimmed.
        userAgent.changePasswd(passwordInput.getText().toString().trim(), newPasswordInput.getText().toString().trim());
    }

    @Click(R.id.fetchUserInfoBtn)
    void fetchUserInfo() {
        // OnFetchDataSuccess parses the reply under the UserAgent.USER_INFO case.
        userAgent.getUserInfo();
    }

    @Click(R.id.fetchDeviceListBtn)
    void fetchDeviceList() {
        // Handled in OnFetchDataSuccess under DeviceAgent.DEVICE_LIST.
        deviceAgent.getDeviceList();
    }

    @Click(R.id.uploadAvatarBtn)
    void uploadAvatar() {
        userAgent.uploadAvatar(new File("/sdcard/dd.png"), null, new FileUploadCallback() {
            @Override
            public void onSuccess() {
                showToast("ok");
            }

            @Override
            public void onFailure(String errorMessage) {
                showToast("upload fail");
            }
        });
    }

    @Click({R.id.pushStart, R.id.pushStop})
    void onPushClick(View view) {
        Logger.log("===============");
        // Both branches need the bind to have completed; until then a tap does nothing.
        if (pushService == null) return;
        switch (view.getId()) {
            case R.id.pushStart:
                try {
                    // The callback is keyed by this class name, the same key onDestroy passes to
                    // unregisterCallback. Registering it before startPush lets it receive the
                    // events that starting push produces.
                    pushService.registerCallback(DemoActivity.class.getName(), pushCallback);
                    pushService.startPush();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pushStop:
                try {
                    pushService.stopPush();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        Logger.log("======destroy");
        // The callback is removed before unbinding, while the proxy can still reach the service.
        if (pushService != null)
            try {
                pushService.unregisterCallback(DemoActivity.class.getName());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        // Called without a null check; it releases the bind made in initAgents whether or not the
        // connection ever completed.
        unbindService(serviceConnection);
        super.onDestroy();
        userAgent.unRegisterAPIListener(this);
        deviceAgent.unRegisterAPIListener(this);
    }

    @Override
    public void OnFetchDataSuccess(int requestCode, int code, String result) {

        // Request codes other than the two cases below are ignored.
        switch (requestCode) {
            case UserAgent.USER_INFO:
                // The user info is parsed as a single User, and its avatar URL is loaded
                // into avatarImage.
                User user = com.alibaba.fastjson.JSON.parseObject(result, User.class);
                user.log();
                avatarImage.setImageUrl(user.getAvatar(), ImageLoaders.getInstance(this).getImageLoader());
                break;
            case DeviceAgent.DEVICE_LIST:
                // The device list holds the devices grouped by type; they are gathered into
                // one list. The size is logged and each device logs itself.
                List<Device> devices = new ArrayList<>();
                // For example [{"devices":[a,b]},{"devices":[c]}] yields a single list of three
                // devices: a, b, c.
                for (Object group : com.alibaba.fastjson.JSON.parseArray(result)) {
                    devices.addAll(((com.alibaba.fastjson.JSONObject) group).getJSONArray("devices").toJavaList(Device.class));
                }
                Logger.log(devices == null ? "kkkkkkk" : devices.size() + "");
                if (devices != null) {
                    for (Device device : devices) {
                        device.log();
                    }
                }
                break;
        }
    }

    @Override
    public void OnFetchDataFailed(int requestCode, Throwable error, String errorMessage) {
        // Failures from either agent, whatever the request code, end up as a toast showing the
        // error message.
        showToast(errorMessage);
    }

    void showToast(final String msg) {
        // The push callbacks come on the push service's thread: toasts are shown on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DemoActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
