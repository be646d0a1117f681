/*
 * Subclass that gives TimerListActivity its startup. It reads the device extra, binds the header,
 * tab, refresh and list views once content is set, and wires header clicks to the base handlers.
 * It then calls initialize, logAfterViews and initViews in that order. Because onCreate sets the
 * layout itself, initViews runs at the end of onCreate, before onResume loads the list.
 * IntentBuilder starts the screen with the device attached.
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

import com.androidkun.xtablayout.XTabLayout;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.ui.widget.PullToRefreshView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimerListActivity_
    extends TimerListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by setIotDevice and injectExtras_.
     */
    public static final String EXTRA_IOT_DEVICE = "mIotDevice";
    /**
     * Made current during init_, so the registration there routes later setContentView calls to
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Leaves iotDevice unchanged when the extra is missing; a Serializable of another type under
     * this key fails the cast.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null && extras_.containsKey(EXTRA_IOT_DEVICE)) {
            this.iotDevice = ((IotDevice) extras_.getSerializable(EXTRA_IOT_DEVICE));
        }
        logAfterExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so registration lands on this activity's
        // notifier; the previous one is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which binds the views and runs initViews.
        setContentView(R.layout.activity_timer_list);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injector = ContextUtils.getInstance(this);
        injectExtras_();
        // Requested before setContentView runs in onCreate, since Android needs window features
        // before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        logAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Fields are bound before listeners and before initViews, which uses weekTabLayout,
     * pullToRefreshView, listView and rightButton. Each header view is null-checked before a
     * listener is set; left controls go to onLeftClick, the title to onTitleClick and right
     * controls to onRightClick, which adds a timer.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        leftTextView = ((TextView) hasViews.internalFindViewById(R.id.leftText));
        leftButton = ((ImageButton) hasViews.internalFindViewById(R.id.leftBtn));
        rightTextView = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        rightButton = ((ImageButton) hasViews.internalFindViewById(R.id.rightBtn));
        headerTitle = ((TextView) hasViews.internalFindViewById(R.id.header_title));
        headerSubtitle = ((TextView) hasViews.internalFindViewById(R.id.header_title2));
        headerExtraTitle = ((TextView) hasViews.internalFindViewById(R.id.header_title3));
        weekTabLayout = ((XTabLayout) hasViews.internalFindViewById(R.id.week_tablayou));
        pullToRefreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.timerRefreshV));
        listView = ((SwipeMenuListView) hasViews.internalFindViewById(R.id.timerLV));
        View view = this.leftTextView;
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLeftClick();
                }

            });
        }
        View view1 = this.leftButton;
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLeftClick();
                }
            });
        }
        View view2 = this.headerTitle;
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onTitleClick();
                }
            });
        }
        View view3 = this.rightTextView;
        if (view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        View view4 = this.rightButton;
        if (view4 != null) {
            view4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        initialize();
        logAfterViews();
        initViews();
    }

    public static TimerListActivity_.IntentBuilder createBuilder(Context context) {
        return new TimerListActivity_.IntentBuilder(context);
    }

    public static TimerListActivity_.IntentBuilder createBuilder(Fragment form) {
        return new TimerListActivity_.IntentBuilder(form);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment_;

        public IntentBuilder(Context context) {
            super(context, TimerListActivity_.class);
        }

        /**
         * Stores the device under EXTRA_IOT_DEVICE, where injectExtras_ reads it.
         */
        public TimerListActivity_.IntentBuilder setIotDevice(IotDevice iotDevice) {
            return super.extra(EXTRA_IOT_DEVICE, iotDevice);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), TimerListActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Prefers the fragment, so the result returns to it; an Activity context starts for a
         * result with lastOptions, and any other context gets a plain start with no result.
         */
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
