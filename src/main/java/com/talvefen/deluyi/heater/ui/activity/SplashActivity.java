/*
 * Shows a full-screen splash with the app version, then after 1.5 seconds opens the main menu for
 * a logged-in user or the login screen otherwise. The delayed task runs on the Handler created in
 * onCreate and leaves the splash off the back stack once it has moved on.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import lib.common.sdk.user.account.session.UserSession;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.util.AppUtil;

public class SplashActivity extends Activity {

    private void startNextActivity() {
        // The choice depends on the stored login session read when the delay ends, not when the
        // splash first appeared.
        if (UserSession.getInstance(SplashActivity.this).isLoggedIn()) {
            MainMenuActivity_.newIntentBuilder(this).start();
        } else {
            LoginActivity_.builder(SplashActivity.this).start();
        }
        // This call has to follow the start call so the slide animation applies to that
        // transition.
        overridePendingTransition(R.anim.activity_push_right_in, R.anim.activity_push_left_out);
        // Finishing the splash keeps Back on the next screen from returning to it.
        SplashActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_splash_app);
        ((TextView) findViewById(R.id.versionName)).setText(getString(R.string.app_about_version_code) + AppUtil.getVersionName());
        // The Handler is created on the thread running onCreate, so the task later runs on that
        // same thread; the delay is 1500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Not after the user has left with Back during the delay.
                if (!isFinishing()) startNextActivity();
            }
        }, 1500);
    }

    protected void hideSystemUi() {
        // 进入后隐藏状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Besides hiding the status and navigation bars, the flags let the layout extend
                // under them.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);
            } catch (Exception e) {
            }
        }
    }
}
