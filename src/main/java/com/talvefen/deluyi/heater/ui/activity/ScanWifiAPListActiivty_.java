/*
 * Wraps the Wi-Fi access point list screen so that view lookup, click wiring and a start builder
 * are added on top of ScanWifiAPListActiivty. onCreate makes this instance's notifier current
 * while init_ registers the listener and requests a titleless window, then puts the previous
 * notifier back after super.onCreate and sets the layout. Each of the three setContentView
 * variants fires the notifier, which calls onViewChanged to find the header and list views, attach
 * their handlers, and then run initialize, logAfterViews and initViews. The nested builder starts
 * the screen from a Context or from a Fragment.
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

import app.util.ContextUtils;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.ui.widget.PullToRefreshView;

import org.androidannotations.api.builder.PostActivityStarter;

public final class ScanWifiAPListActiivty_
    extends ScanWifiAPListActiivty
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{


    /**
     * Holds the listeners registered during init_; each setContentView call asks it to run
     * onViewChanged against this activity.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's declared type decides the result; a view of
        // another class fails with ClassCastException where the result is assigned, not here.
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier first means the static registration inside init_
        // lands on onViewChangedNotifier_ and not on whatever notifier was current before.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the window feature request and the injector are in
        // place before the base class starts, and well before the layout is set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps registrations made after this point from attaching
        // to this activity.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the notifier swap is undone; the overridden setContentView
        // then fires onViewChanged, so views are bound only once they exist.
        setContentView(R.layout.activity_wifiaplist);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView guarantees that findViewById can already see the
        // new hierarchy when onViewChanged runs.
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Runs extra injection again so that a later intent replaces whatever was injected from
        // the first one.
        injectExtras();
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        injector = ContextUtils.getInstance(this);
        // A titleless window has to be requested before any content view is set, which holds here
        // because setContentView is the last step of onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        injectExtras();
        logAfterInject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    /**
     * Returns a builder for this subclass so the started screen receives the binding done here;
     * the caller finishes with start or startForResult.
     */
    public static ScanWifiActivityBuilder intent(Context context) {
        return new ScanWifiActivityBuilder(context);
    }

    /**
     * The fragment must be attached, because its host activity becomes the builder's context.
     */
    public static ScanWifiActivityBuilder intent(Fragment fragment) {
        return new ScanWifiActivityBuilder(fragment);
    }

    private void injectExtras() {
        getIntent().getExtras();
        logAfterExtras();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Each lookup yields null when the current layout has no such id, so every listener below
        // is attached only after a null check.
        leftTextView = (TextView) finder.internalFindViewById(R.id.leftText);
        leftButton = (ImageButton) finder.internalFindViewById(R.id.leftBtn);
        rightTextView = (TextView) finder.internalFindViewById(R.id.rightText);
        rightButton = (ImageButton) finder.internalFindViewById(R.id.rightBtn);
        headerTitle = (TextView) finder.internalFindViewById(R.id.header_title);
        // The subtitle and extra title are bound but get no click handler.
        headerSubtitle = (TextView) finder.internalFindViewById(R.id.header_title2);
        headerExtraTitle = (TextView) finder.internalFindViewById(R.id.header_title3);
        pullToRefreshView = (PullToRefreshView) finder.internalFindViewById(R.id.apListPullView);
        listView = (ListView) finder.internalFindViewById(R.id.apListView);
        {
            // Both the left text and the left button lead to onLeftClick, so either one triggers
            // the same action.
            View view = leftTextView;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ScanWifiAPListActiivty_.this.onLeftClick();
                    }
                }
                );
            }
        }
        {
            View view = leftButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ScanWifiAPListActiivty_.this.onLeftClick();
                    }
                }
                );
            }
        }
        {
            View view = headerTitle;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ScanWifiAPListActiivty_.this.onTitleClick();
                    }
                }
                );
            }
        }
        {
            // The right text and the right button both forward the clicked view to onRightClick,
            // which lets the handler tell them apart.
            View view = rightTextView;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ScanWifiAPListActiivty_.this.onRightClick(view);
                    }
                }
                );
            }
        }
        {
            View view = rightButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ScanWifiAPListActiivty_.this.onRightClick(view);
                    }
                }
                );
            }
        }
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the row position is passed on; the row id supplied by the list is
                    // dropped.
                    ScanWifiAPListActiivty_.this.onNetworkClick(position);
                }
            }
            );
        }
        // These hooks run after every view and handler above is in place; initViews comes last and
        // is called only on this screen.
        initialize();
        logAfterViews();
        initViews();
    }

    /**
     * Builds the intent that targets this subclass; it remembers a fragment when one is given so
     * that a result can be delivered back to it.
     */
    public static class ScanWifiActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ScanWifiActivityBuilder>
    {

        /**
         * Stays null for the Context constructor; startForResult uses it to choose how the
         * activity is launched.
         */
        private Fragment fragment_;

        public ScanWifiActivityBuilder(Context context) {
            super(context, ScanWifiAPListActiivty_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the fragment launches the activity and so receives the result;
            // otherwise an Activity context launches it with the stored options.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the activity
                    // is started plainly and requestCode is not used.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public ScanWifiActivityBuilder(Fragment fragment) {
            // getActivity on the fragment supplies the context, so the fragment has to be attached
            // when the builder is made.
            super(fragment.getActivity(), ScanWifiAPListActiivty_.class);
            fragment_ = fragment;
        }

    }

}
