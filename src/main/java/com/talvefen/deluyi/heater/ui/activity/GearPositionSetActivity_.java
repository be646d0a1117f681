/*
 * A subclass of GearPositionSetActivity that inflates activity_temperature_set, binds the header
 * views plus the title, picker and sure button, and connects their clicks to the parent's
 * handlers. onCreate installs helper as the current notifier, registers this activity on it,
 * requests a window with no title and runs the parent's hooks, all before super.onCreate. The
 * final setContentView notifies helper, and its callback onViewChanged binds views and then calls
 * initViews, which needs gearPicker already set. IntentBuilder starts the screen for a result,
 * which is how a caller receives the gear value.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GearPositionSetActivity_ extends GearPositionSetActivity implements HasViews, OnViewChangedListener {

    /**
     * Each activity has its own notifier. It calls back into onViewChanged only after
     * initFromBundle has registered this activity on it.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    /**
     * Called during creation and again from setIntent, so logAfterExtras runs whenever the intent
     * changes.
     */
    private void initExtras() {
        getIntent().getExtras();
        logAfterExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id absent from the layout, and the cast to the caller's type is
        // unchecked.
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Installs helper as the current notifier so initFromBundle registers on it. The earlier
        // notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(helper);
        // Must come before super.onCreate and before any content is set, since the no-title
        // feature request has to precede content.
        initFromBundle(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // This call triggers onViewChanged, so the picker is configured only after the parent's
        // onCreate has run.
        setContentView(R.layout.activity_temperature_set);
    }

    @Override
    public void setContentView(int id) {
        super.setContentView(id);
        // Every overload notifies, so views are rebound whichever way content is set.
        helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Runs the extras step again for the replacement intent.
        initExtras();
    }

    private void initFromBundle(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injector = ContextUtils.getInstance(this);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        initExtras();
        logAfterInject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged((HasViews) this);
    }

    /**
     * Starts this screen from an activity or other Context. startForResult is the route that
     * returns the gear.
     */
    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Starts from a fragment, so the gear result goes to that fragment's onActivityResult.
     */
    public static IntentBuilder builder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.leftTextView = (TextView) finder.internalFindViewById(R.id.leftText);
        this.leftButton = (ImageButton) finder.internalFindViewById(R.id.leftBtn);
        this.rightTextView = (TextView) finder.internalFindViewById(R.id.rightText);
        this.rightButton = (ImageButton) finder.internalFindViewById(R.id.rightBtn);
        this.headerTitle = (TextView) finder.internalFindViewById(R.id.header_title);
        this.headerSubtitle = (TextView) finder.internalFindViewById(R.id.header_title2);
        this.headerExtraTitle = (TextView) finder.internalFindViewById(R.id.header_title3);
        // titleView comes from tv_set and gearPicker from numberPicker, and either stays null if
        // its id is missing.
        this.titleView = (TextView) finder.internalFindViewById(R.id.tv_set);
        this.gearPicker = (NumberPickerView) finder.internalFindViewById(R.id.numberPicker);
        // The sure button is not stored in a field; it is looked up only to receive a click
        // listener.
        View sureView = finder.internalFindViewById(R.id.sure);
        // Each listener is attached only when its view exists. Both left views call onLeftClick,
        // and both right views hand the clicked view to onRightClick.
        if (this.leftTextView != null) {
            this.leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GearPositionSetActivity_.this.onLeftClick();
                }
            });
        }
        if (this.leftButton != null) {
            this.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GearPositionSetActivity_.this.onLeftClick();
                }
            });
        }
        if (this.headerTitle != null) {
            this.headerTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GearPositionSetActivity_.this.onTitleClick();
                }
            });
        }
        if (this.rightTextView != null) {
            this.rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GearPositionSetActivity_.this.onRightClick(view);
                }
            });
        }
        if (this.rightButton != null) {
            this.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GearPositionSetActivity_.this.onRightClick(view);
                }
            });
        }
        if (sureView != null) {
            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap here builds the result intent and finishes the activity.
                    GearPositionSetActivity_.this.onSureClick(view);
                }
            });
        }
        initialize();
        logAfterViews();
        // initViews runs last because it dereferences titleView and gearPicker. If numberPicker is
        // missing from the layout, gearPicker is null and the call throws a NullPointerException.
        initViews();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, GearPositionSetActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // Takes the fragment's host activity as context, which is null if the fragment is
            // detached.
            super(fragment.getActivity(), GearPositionSetActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment is preferred so the gear result returns to it. Otherwise an Activity
            // context starts with the stored options.
            if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode);
            } else {
                if (this.context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
                } else {
                    // A plain Context cannot get a result back, so the request code is lost here.
                    this.context.startActivity(this.intent);
                }
            }
            return new PostActivityStarter(this.context);
        }

    }

}
