/*
 * Extends RegisterChooseActivity to bind its views and run its setup. onCreate runs initInjector
 * before super.onCreate and then sets the register-choose layout. Every setContentView overload
 * notifies lifecycleHelper, which calls onViewChanged to bind the header views and chooseGroup,
 * attach click listeners, and run initialize, logAfterViews and initViews in that order. The
 * nested builder carries no extras of its own.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterChooseActivity_ extends RegisterChooseActivity implements HasViews, OnViewChangedListener
{

    /**
     * This becomes the current notifier only while onCreate runs initInjector and super.onCreate,
     * so this activity's registration stays with this instance.
     */
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public static RegisterChooseActivityBuilder builder(Context context) {
        return new RegisterChooseActivityBuilder(context);
    }

    public static RegisterChooseActivityBuilder builder(Fragment fragment) {
        return new RegisterChooseActivityBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier superHelper_ = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier.replaceNotifier(superHelper_);
        // Setting the layout here is what triggers onViewChanged, and through it initViews.
        setContentView(R.layout.activity_register_choose);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A later content change fires onViewChanged again, which rebinds the views and reruns
        // initViews, switching back to the phone fragment.
        lifecycleHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    private void initInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injector = ContextUtils.getInstance(this);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        loadExtras();
        logAfterInject();
    }

    @Override
    public void setContentView(View viewId, ViewGroup.LayoutParams params) {
        super.setContentView(viewId, params);
        lifecycleHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View viewId) {
        super.setContentView(viewId);
        lifecycleHelper.notifyViewChanged((HasViews) this);
    }

    private void loadExtras() {
        // No field takes an extra in this class; the method only ends by calling logAfterExtras.
        Bundle extras_ = getIntent().getExtras();
        logAfterExtras();
    }

    @Override
    public void onViewChanged(HasViews finder){
        this.leftTextView = ((TextView) finder.internalFindViewById(R.id.leftText));
        this.leftButton = ((ImageButton) finder.internalFindViewById(R.id.leftBtn));
        this.rightTextView = ((TextView) finder.internalFindViewById(R.id.rightText));
        this.rightButton = ((ImageButton) finder.internalFindViewById(R.id.rightBtn));
        this.headerTitle = ((TextView) finder.internalFindViewById(R.id.header_title));
        this.headerSubtitle = ((TextView) finder.internalFindViewById(R.id.header_title2));
        this.headerExtraTitle = ((TextView) finder.internalFindViewById(R.id.header_title3));
        // chooseGroup gets no listener here; initViews attaches the check listener after the first
        // fragment is shown.
        this.chooseGroup = ((RadioGroup) finder.internalFindViewById(R.id.chooseRG));
        // Controls missing from the layout come back null and are skipped. Both left controls call
        // onLeftClick, the title calls onTitleClick, and the right controls pass the clicked view
        // to onRightClick.
        if (leftTextView != null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLeftClick();
                }
            });
        }
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLeftClick();
                }
            });
        }
        if (headerTitle != null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTitleClick();
                }
            });
        }
        if (rightTextView != null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        initialize();
        logAfterViews();
        // initViews comes last, so chooseGroup is bound before initViews reads its children and
        // sets the listener.
        initViews();
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type only fails at the caller's cast in
        // onViewChanged.
        return
((T) findViewById(id));
    }

    public static class RegisterChooseActivityBuilder
        extends ActivityIntentBuilder<RegisterChooseActivityBuilder>
    {

        private Fragment fragment;

        public RegisterChooseActivityBuilder(Context context) {
            super(context, RegisterChooseActivity_.class);
        }

        public RegisterChooseActivityBuilder(Fragment fragment) {
            // getActivity is null for a detached fragment, so create this builder from an attached
            // one.
            super(fragment.getActivity(), RegisterChooseActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment caller receives the result in the fragment, and an Activity context
            // launches with lastOptions. Any other context starts the activity with plain
            // startActivity, so the request code and options are dropped and no result returns.
            if (fragment!= null) {
                fragment.startActivityForResult(this.intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    this.context.startActivity(this.intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
