/*
 * Shows either the privacy policy or the user agreement as a titled text page, with a back button
 * that closes it. The boolean extra "isPrivcy" picks which one. A null intent or a missing extra
 * gives false, which shows the agreement.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.widget.swipebacklayout.app.SwipeBackActivity;

public class PrivacyActivity extends SwipeBackActivity {

    private boolean isPrivacy = false;

    private TextView contentText;
    private TextView titleText;

    private RelativeLayout titleContainer;
    private ImageButton backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        Intent infoIntent = getIntent();
        if(infoIntent != null){
            isPrivacy = infoIntent.getBooleanExtra("isPrivcy", false);
        }

        titleContainer = findViewById(R.id.titleContent);
        titleText = findViewById(R.id.header_title);
        // The same flag picks both this title and the body text set below, so the title and the
        // body always refer to the same document.
        titleText.setText(getString(isPrivacy ? R.string.policy : R.string.agreement));
        backButton = findViewById(com.jph.takephoto.R.id.left);
        // The back button is shown here. Tapping it finishes the activity and returns to the
        // previous screen.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        contentText = findViewById(R.id.tv_privacy_content);
        contentText.setText(getString(isPrivacy ? R.string.content_privacy : R.string.content_agreement));
    }
}
