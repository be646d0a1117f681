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

import app.common.base.core.util.Injector;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.ui.widget.PullToRefreshView;

import d.a.a.e.f;

/**
 * Subclass of ScanWifiAPListActiivty that sets the layout, binds the header and list views and
 * wires their listeners. Start it through intent(...) so this setup runs.
 */
public final class ScanWifiAPListActiivty_
    extends ScanWifiAPListActiivty
    implements d.a.a.h.a_2, d.a.a.h.b_2
{


    private final d.a.a.h.c_2 onViewChangedNotifier_ = new d.a.a.h.c_2();

    @Override
    public <T extends View> T a(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier field is handed to the static call only for the span of init_ and
        // super.onCreate. Whatever the call returns is handed back right after, so the swap does
        // not outlast onCreate.
        d.a.a.h.c_2 previousNotifier = d.a.a.h.c_2.a(onViewChangedNotifier_);
        // Runs before super.onCreate because the window feature request inside it must come before
        // any content is set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        d.a.a.h.c_2.a(previousNotifier);
        // Setting the layout last goes through the overridden setContentView below, which passes
        // this activity to the notifier.
        setContentView(R.layout.activity_wifiaplist);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads end with this same call, so they behave alike after
        // the content changes.
        onViewChangedNotifier_.a((d.a.a.h.a_2) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras whenever the intent is replaced, for example when onNewIntent code calls
        // setIntent.
        injectExtras();
    }

    private void init_(Bundle savedInstanceState) {
        d.a.a.h.c_2.a((d.a.a.h.b_2) this);
        injector = Injector.getInstance(this);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        injectExtras();
        logAfterInject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a((d.a.a.h.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a((d.a.a.h.a_2) this);
    }

    public static ScanWifiActivityBuilder intent(Context context) {
        return new ScanWifiActivityBuilder(context);
    }

    public static ScanWifiActivityBuilder intent(Fragment fragment) {
        return new ScanWifiActivityBuilder(fragment);
    }

    private void injectExtras() {
        getIntent().getExtras();
        logAfterExtras();
    }

    @Override
    public void a(d.a.a.h.a_2 finder) {
        leftTextView = (TextView) finder.a(R.id.leftText);
        leftButton = (ImageButton) finder.a(R.id.leftBtn);
        rightTextView = (TextView) finder.a(R.id.rightText);
        rightButton = (ImageButton) finder.a(R.id.rightBtn);
        headerTitle = (TextView) finder.a(R.id.header_title);
        headerSubtitle = (TextView) finder.a(R.id.header_title2);
        headerExtraTitle = (TextView) finder.a(R.id.header_title3);
        pullToRefreshView = (PullToRefreshView) finder.a(R.id.apListPullView);
        listView = (ListView) finder.a(R.id.apListView);
        {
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
            // Item clicks forward only the row position. Parent, view and id are dropped.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ScanWifiAPListActiivty_.this.onNetworkClick(position);
                }
            }
            );
        }
        // These hooks run only after every field above is assigned, so they may rely on the bound
        // views.
        initialize();
        logAfterViews();
        initViews();
    }

    public static class ScanWifiActivityBuilder
        extends d.a.a.e.a_2<ScanWifiActivityBuilder>
    {

        private Fragment fragment_;

        public ScanWifiActivityBuilder(Context context) {
            super(context, ScanWifiAPListActiivty_.class);
        }

        @Override
        public f a(int requestCode) {
            // When built from a fragment, the fragment starts the activity, so the result goes
            // back to that fragment.
            if (fragment_!= null) {
                fragment_.startActivityForResult(b, requestCode);
            } else {
                if (a instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
                } else {
                    // A context that is not an Activity cannot receive a result, so the request
                    // code is dropped here.
                    a.startActivity(b);
                }
            }
            return new f(a);
        }

        public ScanWifiActivityBuilder(Fragment fragment) {
            // Takes the fragment's host activity as the context, so build it only while the
            // fragment is attached.
            super(fragment.getActivity(), ScanWifiAPListActiivty_.class);
            fragment_ = fragment;
        }

    }

}
