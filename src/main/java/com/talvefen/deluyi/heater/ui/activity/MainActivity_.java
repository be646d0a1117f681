/*
 * Extends MainActivity to bind its header views and BottomBar and to build intents that open it.
 * onCreate makes injectionHelper the active notifier while init_ registers this activity, then
 * sets the layout; that change, and any later setContentView, notifies the helper. The helper then
 * runs onViewChanged, which looks up the views, attaches the header click listeners and calls
 * initialize and logAfterViews. The nested builder starts the activity from a fragment, an
 * Activity or a plain Context.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import com.talvefen.deluyi.heater.ui.widget.BottomBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {
    /**
     * Receives the registration from init_, so its notifications reach onViewChanged.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    /**
     * Only the logAfterExtras hook has an effect, at creation and on each setIntent.
     */
    private void injectExtras() {
        getIntent().getExtras();
        logAfterExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails where the result is assigned, while a
        // missing id yields null.
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in injectionHelper so init_ and super.onCreate register with this activity's
        // notifier; the previous one is restored afterwards.
        OnViewChangedNotifier activityHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Runs before super.onCreate so the no-title feature is requested before any content view
        // exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(activityHelper);
        // Setting the layout triggers onViewChanged, which binds bottomBar and the header views
        // and then calls initialize.
        setContentView(com.talvefen.deluyi.heater.graphene.R.layout.activity_main);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the fields and listeners against the new view tree.
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The extras hook also runs for a replaced intent.
        injectExtras();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injector = ContextUtils.getInstance(this);
        // Has to come before setContentView, which onCreate calls only after init_ returns.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        injectExtras();
        logAfterInject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Ids missing from activity_main leave these fields null, and their listeners are skipped
        // below.
        leftTextView = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.leftText);
        leftButton = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.leftBtn);
        rightTextView = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.rightText);
        rightButton = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.rightBtn);
        headerTitle = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.header_title);
        headerSubtitle = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.header_title2);
        headerExtraTitle = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.header_title3);
        // Throws ClassCastException if bottom_bar is not a BottomBar; a missing id just leaves
        // null.
        bottomBar = ((BottomBar) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.bottom_bar));
        // Left text and button share onLeftClick, and right text and button share onRightClick,
        // which also gets the clicked view.
        if (leftTextView != null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.onLeftClick();
                }
            });
        }
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.onLeftClick();
                }
            });
        }
        if (headerTitle != null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.onTitleClick();
                }
            });
        }
        if (rightTextView != null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.onRightClick(view);
                }
            });
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.onRightClick(view);
                }
            });
        }
        // initialize and logAfterViews run only once bottomBar and the header views are bound.
        initialize();
        logAfterViews();
    }

    public static MainActivityBuilder builder(Context context) {
        // Static entry point that prepares an intent for this class.
        return new MainActivityBuilder(context);
    }

    public static MainActivityBuilder builder(Fragment fragment) {
        // With a fragment as source, startForResult delivers the result to that fragment.
        return new MainActivityBuilder(fragment);
    }

    public static class MainActivityBuilder extends ActivityIntentBuilder<MainActivityBuilder> {
        private Fragment fragment;

        public MainActivityBuilder(Context context) {
            super(context, MainActivity_.class);}

        public MainActivityBuilder(Fragment fragment) {
            // The intent uses the fragment's host activity as context, and the fragment is kept to
            // do the starting.
            super(fragment.getActivity(), MainActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result itself. An Activity context goes through ActivityCompat
            // with lastOptions. Any other Context falls back to startActivity, dropping
            // requestCode.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The starter wraps the context, not the fragment.
            return new PostActivityStarter(context);
        }

    }
}
