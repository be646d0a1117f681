/*
 * Starts the temperature picker screen and wires it up. onCreate reads the "Temp" extra into
 * temperature and requests a title-less window before any layout exists, then sets the layout.
 * Each setContentView call makes onViewChanged look up the header and picker views, attach click
 * listeners, and run initialize, logAfterViews and setupPicker in that order. Builder fills the
 * launch intent and starts the screen so that the picked value can come back as a result.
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

/**
 * Builder targets this class, which holds the extra reading and view binding that the base class's
 * fields and setupPicker rely on.
 */
public final class TemperatureSetActivity_ extends TemperatureSetActivity
        implements HasViews, OnViewChangedListener {

    public static final String TEMP_EXTRA = "Temp";
    /**
     * Holds the listeners registered while it is the current notifier during onCreate, including
     * this activity, and notifies them whenever a content view is set.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    /**
     * A missing bundle or key leaves temperature unchanged, which on first creation means null;
     * setupPicker then fails to parse it and falls back to 18.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TEMP_EXTRA)) {
                temperature = extras_.getString(TEMP_EXTRA);
            }
        }
        logAfterExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type only fails with ClassCastException where the
        // caller assigns the result, as in the casts in onViewChanged.
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes injectionHelper the current notifier so the registration in initFromBundle lands
        // in it, and puts the previous one back after super.onCreate.
        OnViewChangedNotifier previousForAA_ = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Extras are read before super.onCreate, so temperature is already set by the time any
        // view callback runs.
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousForAA_);
        // Setting the layout triggers onViewChanged through the overridden setContentView, which
        // binds the views and then configures the picker from temperature.
        setContentView(R.layout.activity_temperature_set);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // A replacement intent refreshes temperature, but the picker is not reset here; it keeps
        // the value it already shows.
        readExtras();
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injector = ContextUtils.getInstance(this);

        readExtras();
        // The window feature has to be requested before any content is set, which is why it runs
        // ahead of setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        logAfterInject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged((HasViews) this);
    }

    public static Builder intentBuilder(Context context) {
        return new Builder(context);
    }

    public static Builder intentBuilder(Fragment fragment) {
        return new Builder(fragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Header views may be absent from this layout; each is null-checked before a listener is
        // attached, so a missing one is left unbound.
        this.leftTextView = ((TextView) finder.internalFindViewById(R.id.leftText));
        this.leftButton = ((ImageButton) finder.internalFindViewById(R.id.leftBtn));
        this.rightTextView = ((TextView) finder.internalFindViewById(R.id.rightText));
        this.rightButton = ((ImageButton) finder.internalFindViewById(R.id.rightBtn));
        this.headerTitle = ((TextView) finder.internalFindViewById(R.id.header_title));
        headerSubtitle = ((TextView) finder.internalFindViewById(R.id.header_title2));
        headerExtraTitle = ((TextView) finder.internalFindViewById(R.id.header_title3));
        numberPicker = ((NumberPickerView) finder.internalFindViewById(R.id.numberPicker));
        View sureButton = finder.internalFindViewById(R.id.sure);
        if (leftTextView != null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onLeftClick();
                }
            });
        }
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onLeftClick();
                }
            });
        }
        if (headerTitle != null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onTitleClick();
                }
            });
        }
        if (rightTextView != null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        if (sureButton != null) {
            sureButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onSureClicked(view);
                }
            });
        }
        // setupPicker runs last because it uses numberPicker, which is only non-null after the
        // lookups above.
        initialize();
        logAfterViews();
        setupPicker();
    }

    public static class Builder extends ActivityIntentBuilder<Builder> {
        private Fragment fragment;

        public Builder(Context context) {
            super(context, TemperatureSetActivity_.class);
        }

        public Builder(Fragment fragment) {
            super(fragment.getActivity(), TemperatureSetActivity_.class);
            this.fragment = fragment;
        }

        /**
         * The temperature travels as a String; setupPicker parses it, so a non-numeric value shows
         * 18 rather than failing.
         */
        public Builder putTemperature(String temperature) {
            return super.extra(TEMP_EXTRA, temperature);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result through its own onActivityResult; an Activity context
            // gets it with any stored options; any other context, such as an application context,
            // just starts the screen and no picked temperature is delivered back.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
