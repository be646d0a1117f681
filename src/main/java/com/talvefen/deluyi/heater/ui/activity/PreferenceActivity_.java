/*
 * Subclass that wires PreferenceActivity into the Android lifecycle for AndroidAnnotations. It
 * binds the header views and both switches, attaches click handlers, and then calls setupSwitches.
 * onCreate installs its own OnViewChangedNotifier while init_ and the base onCreate run, then sets
 * the layout. Every setContentView overload fires notifyViewChanged, which leads to onViewChanged.
 * IntentBuilder_ builds the intent that opens this screen and adds no extras of its own.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.widget.SwitchItemView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PreferenceActivity_
    extends PreferenceActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * This screen reads no extras. The method only fetches the bundle and runs the logAfterExtras
     * hook.
     */
    private void readIntentExtras() {
        getIntent().getExtras();
        logAfterExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Routes listener registration in init_ to this activity's notifier. The previous notifier
        // is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so both switches are bound before
        // setupSwitches uses them.
        setContentView(R.layout.activity_preference);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so each call rebinds the views and runs
        // setupSwitches again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent reruns readIntentExtras, which here only calls the logging hook.
        readIntentExtras();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injector = ContextUtils.getInstance(this);
        // Window features must be requested before content is set, and this runs before any
        // setContentView call.
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        readIntentExtras();
        logAfterInject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PreferenceActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new PreferenceActivity_.IntentBuilder_(context);
    }

    public static PreferenceActivity_.IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new PreferenceActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews svInjectHelper) {
        leftTextView = ((TextView) svInjectHelper.internalFindViewById(R.id.leftText));
        leftButton = ((ImageButton) svInjectHelper.internalFindViewById(R.id.leftBtn));
        rightTextView = ((TextView) svInjectHelper.internalFindViewById(R.id.rightText));
        rightButton = ((ImageButton) svInjectHelper.internalFindViewById(R.id.rightBtn));
        headerTitle = ((TextView) svInjectHelper.internalFindViewById(R.id.header_title));
        headerSubtitle = ((TextView) svInjectHelper.internalFindViewById(R.id.header_title2));
        headerExtraTitle = ((TextView) svInjectHelper.internalFindViewById(R.id.header_title3));
        // These ids are the ones onSwitchChanged switches on, so the views bound here decide which
        // preference each switch writes.
        switchMusic = ((SwitchItemView) svInjectHelper.internalFindViewById(R.id.switchMusic));
        switchVibration = ((SwitchItemView) svInjectHelper.internalFindViewById(R.id.switchVibration));
        // Header views may be absent from the layout, so a listener goes only on the views that
        // were found.
        if (leftTextView!= null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PreferenceActivity_.this.onLeftClick();
                }
            });
        }
        if (leftButton!= null) {
            leftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PreferenceActivity_.this.onLeftClick();
                }
            });
        }
        if (headerTitle!= null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PreferenceActivity_.this.onTitleClick();
                }
            });
        }
        if (rightTextView!= null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PreferenceActivity_.this.onRightClick(view);
                }
            });
        }
        if (rightButton!= null) {
            rightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PreferenceActivity_.this.onRightClick(view);
                }
            });
        }
        // setupSwitches runs last, after every view above has been bound and after initialize and
        // logAfterViews.
        initialize();
        logAfterViews();
        setupSwitches();
    }

    /**
     * Launch helper for this screen. When it is built from a Fragment, it keeps that fragment so
     * results return to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PreferenceActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PreferenceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PreferenceActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
