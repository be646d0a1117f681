package com.talvefen.deluyi.heater.ui.widget.swipebacklayout.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens (BaseActivity, PrivacyActivity). No screen turns the swipe-back
 * gesture on, so this is a plain AppCompatActivity.
 */
public class SwipeBackActivity extends AppCompatActivity {
}
