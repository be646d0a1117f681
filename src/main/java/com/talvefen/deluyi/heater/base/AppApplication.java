/*
 * Sets up the application process at startup. Multidex is installed when the base context is
 * attached. In onCreate, SDK flags and app credentials are set in every process. The user session
 * and API configuration are initialised only when the current process name equals the application
 * id.
 */
package com.talvefen.deluyi.heater.base;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.heater.BuildConfig;
import app.heater.sdk.context.AppContext;
import lib.iot.core.config.AppFlags;
import lib.common.sdk.user.account.session.UserSession;

import com.talvefen.sdk.api.v2.base.ApiConfig;
import com.talvefen.sdk.util.AndroidUtil;
import com.talvefen.sdk.util.Logger;

import java.util.Map;

public class AppApplication extends MultiDexApplication {

    public static Map<String, Long> longValues;
    UserSession agent;

    private void initSdk() {
        // init config
        AppFlags.logEnabled = false;
        AppFlags.debugEnabled = false;
        AppFlags.testMode = false;
        AppFlags.mockEnabled = false;

        // init sdk
        AppContext.init(this);
        AppContext.setAppId("YOUR_APP_ID");
        AppContext.setAppSecret("YOUR_APP_SECRET");
    }

    private void initAgent() {
        Logger.print("===============");
        agent = UserSession.getInstance(this);
        agent.init();
    }

    private void initApi() {
        ApiConfig.init(); // 初始化
        AndroidUtil.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing multidex here, before onCreate, makes classes from secondary dex files
        // loadable by the time onCreate and the init methods run.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initSdk runs before the process check, so secondary processes also get the flags and the
        // app id and secret.
        initSdk();
        // only the main process sets up the agent and the api
        String process = AndroidUtil.getProcessName(this);
        // Any process whose name differs from the application id returns here and skips the
        // session and API setup.
        if (!BuildConfig.APPLICATION_ID.equals(process)) return;
        initAgent();
        initApi();
    }

}
