/*
 * Binds the activity_devicecontrol layout to an activity whose behaviour all comes from
 * BaseControlActivity.
 */
package com.talvefen.deluyi.heater.ui.activity;

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_devicecontrol)
public class DeviceControlActivity extends BaseControlActivity {
}
