/*
 * A titleless dialog whose image plays a frame animation while the dialog is on screen. The
 * constructor loads the animation resource into the image and keeps its drawable; onStart starts
 * it and onStop stops it. The tip text sits below the image.
 */
package com.talvefen.deluyi.heater.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;

/**
 * The "please wait" dialog: a frame animation (an animation-list resource) that runs while the
 * dialog shows, above the tip text. Touching outside does not close it.
 */
public class LoadingDialog extends Dialog {

    private final AnimationDrawable animation;

    public LoadingDialog(Context context, String tip, int frameAnimRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        setCanceledOnTouchOutside(false);
        ImageView image = findViewById(R.id.loading_image);
        image.setImageResource(frameAnimRes);
        // The cast needs frameAnimRes to be an animation-list; any other drawable throws
        // ClassCastException here.
        animation = (AnimationDrawable) image.getDrawable();
        ((TextView) findViewById(R.id.loading_tip)).setText(tip);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started on each show and stopped on each hide, so a hidden dialog does not keep stepping
        // through frames.
        animation.start();
    }

    @Override
    protected void onStop() {
        animation.stop();
        super.onStop();
    }
}
