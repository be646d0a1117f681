/*
 * Connects ScanBLEConfigDeviceListActivity to its list layout and launches it. In onCreate, a
 * notifier owned by this activity is made current while the activity registers as its listener,
 * fills injector, reads the extras and drops the window title. After the parent's onCreate, the
 * previous notifier is restored and activity_wifiaplist is set. Every setContentView override then
 * makes injectionHelper call onViewChanged. onViewChanged fills the parent's header,
 * pull-to-refresh and list fields, wires clicks to the parent's handlers and calls initialize. The
 * nested builder makes intents for this class and chooses how to start them from a fragment,
 * activity or context.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

import app.util.ContextUtils;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.ui.widget.PullToRefreshView;

/**
 * Subclass of ScanBLEConfigDeviceListActivity that binds the layout's views and click handlers
 * into the inherited fields; onViewChanged runs again on every setContentView.
 */
public final class ScanBLEConfigDeviceListActivity_ extends ScanBLEConfigDeviceListActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered in initInjection; each content-view change reported to it
     * repeats the view binding.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    /**
     * The lookup used by onViewChanged; an id absent from the layout yields null, and a view of
     * the wrong type fails at the cast there.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Views found while the content view is set are reported to this activity
        OnViewChangedNotifier ah = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        // Must run while injectionHelper is current, so the static registration inside attaches
        // this activity to its own notifier.
        this.initInjection(bundle);
        super.onCreate(bundle);
        // Restores the earlier notifier so later registrations elsewhere do not reach this
        // activity.
        OnViewChangedNotifier.replaceNotifier(ah);
        // Set after the restore; the override below still notifies injectionHelper directly, so
        // onViewChanged runs.
        this.setContentView(R.layout.activity_wifiaplist);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the parent has inflated the layout, so the new views can be found.
        this.injectionHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent gets its extras read again, as at creation.
        this.injectExtras();
    }

    private void initInjection(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        this.injector = ContextUtils.getInstance(this);
        // Android requires window features before any content view, hence before both
        // super.onCreate and the layout call.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.injectExtras();
        this.logAfterInject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injectionHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.notifyViewChanged((HasViews) this);
    }

    private void injectExtras() {
        // Called at creation and on each setIntent, then logAfterExtras runs.
        getIntent().getExtras();
        logAfterExtras();
    }

    /**
     * Launch helper; the Fragment overload below lets results go to that fragment.
     */
    public static ScanBLEConfigIntentBuilder createIntentBuilder(Context context) {
        return new ScanBLEConfigIntentBuilder(context);
    }

    public static ScanBLEConfigIntentBuilder createIntentBuilder(Fragment fragment) {
        return new ScanBLEConfigIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Any id missing from the current layout gives null here, and the null checks below skip
        // wiring for it.
        leftTextView = (TextView) finder.internalFindViewById(R.id.leftText);
        leftButton = (ImageButton) finder.internalFindViewById(R.id.leftBtn);
        rightTextView = (TextView) finder.internalFindViewById(R.id.rightText);
        rightButton = (ImageButton) finder.internalFindViewById(R.id.rightBtn);
        headerTitle = (TextView) finder.internalFindViewById(R.id.header_title);
        headerSubtitle = (TextView) finder.internalFindViewById(R.id.header_title2);
        headerExtraTitle = (TextView) finder.internalFindViewById(R.id.header_title3);
        // These fill the parent's @ViewById fields from the ids apListPullView and apListView.
        pullToRefreshView = (PullToRefreshView) finder.internalFindViewById(R.id.apListPullView);
        listView = (ListView) finder.internalFindViewById(R.id.apListView);


        if (leftTextView != null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The left text and left button both go to onLeftClick; the header title goes
                    // to onTitleClick.
                    ScanBLEConfigDeviceListActivity_.this.onLeftClick();
                }
            });
        }
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScanBLEConfigDeviceListActivity_.this.onLeftClick();
                }
            });
        }
        if (headerTitle != null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScanBLEConfigDeviceListActivity_.this.onTitleClick();
                }
            });
        }
        if (rightTextView != null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both right-hand views pass the clicked view on to onRightClick.
                    ScanBLEConfigDeviceListActivity_.this.onRightClick(view);
                }
            });
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScanBLEConfigDeviceListActivity_.this.onRightClick(view);
                }
            });
        }

        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The list position goes as-is to onDeviceClick, which uses it as an index
                    // into apList.
                    ScanBLEConfigDeviceListActivity_.this.onDeviceClick(position);
                }
            });
        }

        // Runs once all views and listeners are set, and again after any later setContentView.
        this.initialize();
        this.logAfterViews();
    }

    public static class ScanBLEConfigIntentBuilder extends ActivityIntentBuilder<ScanBLEConfigIntentBuilder> {

        private Fragment fragment;

        public ScanBLEConfigIntentBuilder(Context context) {
            super(context, ScanBLEConfigDeviceListActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment wins so it receives the result. An Activity context receives it with
            // lastOptions. Any other context cannot take a result, so it starts the activity
            // plainly and ignores requestCode.
            if (fragment != null) {
                fragment.startActivityForResult(this.intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(this.intent);
            }
            return new PostActivityStarter(this.context);
        }

        public ScanBLEConfigIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ScanBLEConfigDeviceListActivity_.class);
            // Kept so startForResult goes through the fragment; super receives the fragment's
            // activity as the context.
            this.fragment = fragment;
        }
    }
}
