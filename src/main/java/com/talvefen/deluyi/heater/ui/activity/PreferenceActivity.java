/*
 * Settings screen with two switches that store music and vibration preferences in SocketPrefs.
 * setupSwitches loads the stored values into the switches and then registers this activity as
 * their listener. onSwitchChanged writes each change back, and onDestroy detaches the listeners.
 */
package com.talvefen.deluyi.heater.ui.activity;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.widget.SwitchItemView;

import app.util.SocketPrefs;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_preference)
public class PreferenceActivity extends BaseActivity implements SwitchItemView.OnSwitchChangeListener {

    @ViewById
    SwitchItemView switchMusic;

    @ViewById
    SwitchItemView switchVibration;

    @Override
    public void onSwitchChanged(SwitchItemView view, boolean on) {
        // The preference is chosen by the switch's view id. A switch with any other id changes
        // nothing.
        switch (view.getId()) {
            case R.id.switchMusic:
                SocketPrefs.setMusicOn(this, on);
                break;
            case R.id.switchVibration:
                SocketPrefs.setVibrationOn(this, on);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        switchMusic.clearListener();
        switchVibration.clearListener();
    }

    @AfterViews
    void setupSwitches() {
        showTitle(R.string.user_setting_more);
        switchMusic.setChecked(SocketPrefs.isMusicOn(this));
        switchVibration.setChecked(SocketPrefs.isVibrationOn(this));

        // The listeners are attached after the stored values are applied, so the initial
        // setChecked calls happen before this activity is listening.
        switchMusic.setListener(this);
        switchVibration.setListener(this);
        setTitle(R.string.user_setting_more);
    }
}
