/*
 * Wires the parent activity to the activity_wifiaplist layout using AndroidAnnotations notifiers.
 * onCreate makes injectionHelper the current notifier while initInjection registers this activity
 * as its listener, reads the intent extras and asks for a window without a title. The parent's
 * onCreate then runs, the earlier notifier is restored, and the layout is set. From then on, each
 * setContentView override tells injectionHelper, which calls onViewChanged. onViewChanged fills
 * the header, pull-to-refresh and list fields, attaches click handlers and calls initialize. The
 * nested builder makes intents for this class and starts them from a fragment, an activity or a
 * plain context.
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
 * Subclass of Scan6120BLEDeviceListActivity that binds the layout's views and click handlers into
 * the inherited fields; onViewChanged runs again each time a content view is set.
 */
public final class Scan6120BLEDeviceListActivity_ extends Scan6120BLEDeviceListActivity implements HasViews, OnViewChangedListener {

    /**
     * Owned by this activity and holding the listener registered in initInjection, so every later
     * content view triggers binding again.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    /**
     * Lets onViewChanged find views through the HasViews interface; a missing id gives null, and a
     * view of another type fails at the cast in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Views found while the content view is set are reported to this activity
        OnViewChangedNotifier ah = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        // Runs while injectionHelper is the current notifier, so the registration inside
        // initInjection attaches this activity to its own notifier.
        this.initInjection(bundle);
        super.onCreate(bundle);
        // Puts back the notifier that was current before, so registrations made elsewhere later do
        // not land on this activity.
        OnViewChangedNotifier.replaceNotifier(ah);
        // The layout is set after the notifier is restored; the override below still notifies
        // injectionHelper directly, so onViewChanged runs for it.
        this.setContentView(R.layout.activity_wifiaplist);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has inflated the layout, so the lookups in onViewChanged
        // see the new views.
        this.injectionHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent delivered to the activity has its extras read again, just as on creation.
        this.updateEmptyState();
    }

    private void initInjection(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // injector is an inherited field and is set here, before the parent's onCreate runs.
        this.injector = ContextUtils.getInstance(this);
        // Android requires window features to be requested before any content view is set, which
        // is why this runs before super.onCreate and the layout call.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.updateEmptyState();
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

    private void updateEmptyState() {
        // Runs at creation and on every setIntent; logAfterExtras is called once the extras have
        // been read.
        getIntent().getExtras();
        logAfterExtras();
    }

    /**
     * Builder for launching this screen; the Fragment overload below sends results to that
     * fragment instead of to an activity.
     */
    public static Scan6120IntentBuilder createIntentBuilder(Context context) {
        return new Scan6120IntentBuilder(context);
    }

    public static Scan6120IntentBuilder createIntentBuilder(Fragment fragment) {
        return new Scan6120IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each lookup can return null when the current layout lacks that id, so listeners below
        // are attached only to views that were found.
        leftTextView = (TextView) finder.internalFindViewById(R.id.leftText);
        leftButton = (ImageButton) finder.internalFindViewById(R.id.leftBtn);
        rightTextView = (TextView) finder.internalFindViewById(R.id.rightText);
        rightButton = (ImageButton) finder.internalFindViewById(R.id.rightBtn);
        headerTitle = (TextView) finder.internalFindViewById(R.id.header_title);
        headerSubtitle = (TextView) finder.internalFindViewById(R.id.header_title2);
        headerExtraTitle = (TextView) finder.internalFindViewById(R.id.header_title3);
        // The field pullToRefresh is filled from the id apListPullView, and listView from
        // apListView.
        pullToRefresh = (PullToRefreshView) finder.internalFindViewById(R.id.apListPullView);
        listView = (ListView) finder.internalFindViewById(R.id.apListView);


        if (leftTextView != null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The left text and the left button both call onLeftClick; the right-hand pair
                    // passes the clicked view to onRightClick.
                    Scan6120BLEDeviceListActivity_.this.onLeftClick();
                }
            });
        }
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Scan6120BLEDeviceListActivity_.this.onLeftClick();
                }
            });
        }
        if (headerTitle != null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Scan6120BLEDeviceListActivity_.this.onTitleClick();
                }
            });
        }
        if (rightTextView != null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Scan6120BLEDeviceListActivity_.this.onRightClick(view);
                }
            });
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Scan6120BLEDeviceListActivity_.this.onRightClick(view);
                }
            });
        }

        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // A row tap passes its list position straight to connectDevice.
                    Scan6120BLEDeviceListActivity_.this.connectDevice(position);
                }
            });
        }

        // Runs only after every field and listener is in place, and again after each later
        // setContentView.
        this.initialize();
        this.logAfterViews();
    }

    public static class Scan6120IntentBuilder extends ActivityIntentBuilder<Scan6120IntentBuilder> {

        private Fragment fragment;

        public Scan6120IntentBuilder(Context context) {
            super(context, Scan6120BLEDeviceListActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment takes priority, so the result returns to it. An Activity context gets
            // the result with the stored options. Any other context cannot receive results, so it
            // gets a plain start and requestCode is dropped.
            if (fragment != null) {
                fragment.startActivityForResult(this.intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(this.intent);
            }
            return new PostActivityStarter(this.context);
        }

        public Scan6120IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), Scan6120BLEDeviceListActivity_.class);
            // Kept so startForResult goes through the fragment; the context passed to super is the
            // fragment's activity.
            this.fragment = fragment;
        }
    }
}
