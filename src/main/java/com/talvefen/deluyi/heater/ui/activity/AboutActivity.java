/*
 * Shows the about screen. Once views are bound it sets the title and a version line, and taps on
 * its three text items either open PrivacyActivity or, on a quick double tap of the version line,
 * open a debug dialog showing AndroidUtil.getDebugInfo().
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.CountryCodeUtils;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.util.AndroidUtil;
import com.talvefen.sdk.util.DebugDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @ViewById
    TextView textView_version;
    @ViewById(R.id.tv_agreement)
    TextView agreementText;
    @ViewById(R.id.tv_privacy)
    TextView privacyText;

    /**
     * Because this starts at 0, the first tap only records its time.
     */
    private long lastClickTime = 0;

    @AfterViews
    void initVersionText() {
        showTitle(R.string.menu_item_about_text);
        try {
            String version = AndroidUtil.getVersionName();
            textView_version.setText(getString(R.string.app_about_version_code) + " " + version + CountryCodeUtils.getEmptyCode());
        } catch (Exception ex) {
            ex.printStackTrace();
            textView_version.setText("Unknown");
        }
    }

    @Click({R.id.textView_version,R.id.tv_agreement,R.id.tv_privacy})
    void onAboutItemClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The privacy and agreement items open the same activity and differ only in the
            // "isPrivcy" extra.
            case R.id.tv_privacy:
                intent = new Intent(this, PrivacyActivity.class);
                intent.putExtra("isPrivcy",true);
                startActivity(intent);
                break;
            case R.id.tv_agreement:
                intent = new Intent(this, PrivacyActivity.class);
                intent.putExtra("isPrivcy",false);
                startActivity(intent);
                break;
            case R.id.textView_version:
                // a second tap within 500 ms opens the debug dialog
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    lastClickTime = System.currentTimeMillis();
                } else {
                    DebugDialog.create(this, AndroidUtil.getDebugInfo())
                            .show();
                }
                break;
        }
    }
}
