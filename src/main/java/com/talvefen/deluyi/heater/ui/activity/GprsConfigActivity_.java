/*
 * A subclass of GprsConfigActivity that inflates activity_gprs_config, binds the header views, the
 * barcode input and the scan icon, and wires scan and connect clicks to the parent's handlers.
 * onCreate makes helper the current notifier, registers this activity on it, requests a window
 * with no title and runs the parent's hooks before super.onCreate. The last setContentView then
 * notifies helper, which calls onViewChanged. IntentBuilder launches the screen from a Context or
 * a Fragment, with or without a result.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public final class GprsConfigActivity_ extends GprsConfigActivity implements HasViews, OnViewChangedListener {

    /**
     * The notifier for this activity. It forwards to onViewChanged because initFromBundle
     * registers this activity while helper is installed.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();


    /**
     * Runs at creation and whenever setIntent supplies a new intent, so logAfterExtras follows
     * each intent change.
     */
    private void initExtras() {
        getIntent().getExtras();
        logAfterExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast goes unchecked to the caller's type, and the method returns null if the id is
        // not in the layout.
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Registration inside initFromBundle goes to whichever notifier is current, so helper is
        // installed first. The earlier notifier is restored after super.onCreate.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(helper);
        // Runs ahead of super.onCreate and of any content, since the no-title request must precede
        // content.
        initFromBundle(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting content here fires onViewChanged, so views are bound only after the parent's
        // onCreate completes.
        setContentView(R.layout.activity_gprs_config);
    }

    @Override
    public void setContentView(int id) {
        super.setContentView(id);
        // All three overloads notify, so a later content change rebinds every field.
        helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Runs the extras step again when the intent is replaced.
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

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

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
        // barCodeInput comes from et_bar_code and scanButton from iv_scan_bar_code. A missing id
        // leaves the field null.
        this.barCodeInput = (EditText) finder.internalFindViewById(R.id.et_bar_code);
        this.scanButton = (ImageView) finder.internalFindViewById(R.id.iv_scan_bar_code);
        // connectStart is kept only as a local, used just to attach the connect listener.
        View connectStart = finder.internalFindViewById(R.id.connectStart);
        // Listeners attach only to views that exist. The two left views call onLeftClick, and the
        // two right views pass the tapped view to onRightClick.
        if (this.leftTextView != null) {
            this.leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GprsConfigActivity_.this.onLeftClick();
                }
            });
        }
        if (this.leftButton != null) {
            this.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GprsConfigActivity_.this.onLeftClick();
                }
            });
        }
        if (this.headerTitle != null) {
            this.headerTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GprsConfigActivity_.this.onTitleClick();
                }
            });
        }
        if (this.rightTextView != null) {
            this.rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GprsConfigActivity_.this.onRightClick(view);
                }
            });
        }
        if (this.rightButton != null) {
            this.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GprsConfigActivity_.this.onRightClick(view);
                }
            });
        }
        // The scan icon is both a bound field and the click target that opens the scanner.
        if (this.scanButton != null) {
            this.scanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GprsConfigActivity_.this.onScanClick();
                }
            });
        }
        // Tapping connect sends the barcode query through the parent's onQueryClick.
        if (connectStart != null) {
            connectStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GprsConfigActivity_.this.onQueryClick();
                }
            });
        }
        // The callback ends after initialize and logAfterViews and calls no initViews.
        initialize();
        logAfterViews();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, GprsConfigActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // The context is the fragment's host activity, which is null when the fragment is
            // detached.
            super(fragment.getActivity(), GprsConfigActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start returns the result to the fragment. An Activity context starts with
            // the saved options.
            if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode);
            } else {
                if (this.context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
                } else {
                    // A plain Context cannot receive results, so the request code is dropped.
                    this.context.startActivity(this.intent);
                }
            }
            // The returned starter is bound to the same context used to launch the screen.
            return new PostActivityStarter(this.context);
        }

    }

}
