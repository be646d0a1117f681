/*
 * Connects Demo2Activity to its deviceId extra, the demo layout's views and their click handlers,
 * and offers a builder that starts it. onCreate sends view-change registration to this activity's
 * own notifier. It reads the extra and requests a title-less window before the parent onCreate,
 * then restores the previous notifier. Setting the layout triggers onViewChanged, which fills the
 * header and form fields, hooks up the header and user id clicks, and then calls initialize.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.volley.toolbox.NetworkImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Demo2Activity_ extends Demo2Activity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injectionHolder = new OnViewChangedNotifier();
    /**
     * Key shared by setDeviceId and injectExtras; renaming one side breaks the handoff.
     */
    public static final String DEVICE_ID = "deviceId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in makes the registration in init land in injectionHolder; the old
        // one is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHolder);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Each setContentView overload notifies injectionHolder, so onViewChanged runs right after
        // the layout is inflated.
        setContentView(R.layout.activity_demo);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHolder.notifyViewChanged(this);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injector = ContextUtils.getInstance(this);
        injectExtras();
        // Has to come before any setContentView, since window features cannot be requested after
        // content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        logAfterInject();
    }
    
    private void injectExtras() {
        // Leaves deviceId untouched when there are no extras or no deviceId key, so a later
        // setIntent without the key keeps the earlier value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_ID)) {
                deviceId = extras_.getString(DEVICE_ID);
            }
        }
        logAfterExtras();
    }
 

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereads the extras so deviceId follows the intent now returned by getIntent().
        injectExtras();
    }

    public static Demo2ActivityBuilder builder(Context context) {
        return (new Demo2ActivityBuilder(context));
    }

    public static Demo2ActivityBuilder builder(Fragment fragment) {
        return new Demo2ActivityBuilder(fragment);
    }

    /**
     * Each lookup returns null when the layout lacks that id; the checks below then skip that
     * listener instead of failing.
     */
    @Override
    public void onViewChanged(final HasViews viewfinder) {
        leftTextView = ((TextView) viewfinder.internalFindViewById(R.id.leftText));
        leftButton = ((ImageButton) viewfinder.internalFindViewById(R.id.leftBtn));
        rightTextView = ((TextView) viewfinder.internalFindViewById(R.id.rightText));
        rightButton = ((ImageButton) viewfinder.internalFindViewById(R.id.rightBtn));
        headerTitle = ((TextView) viewfinder.internalFindViewById(R.id.header_title));
        headerSubtitle = ((TextView) viewfinder.internalFindViewById(R.id.header_title2));
        headerExtraTitle = ((TextView) viewfinder.internalFindViewById(R.id.header_title3));
        // These fill the @ViewById fields that Demo2Activity declares, and they are set before any
        // listener that could use them is attached.
        userIdInput = ((EditText) viewfinder.internalFindViewById(R.id.userId));
        passwordInput = ((EditText) viewfinder.internalFindViewById(R.id.passwd));
        avatarImage = ((NetworkImageView) viewfinder.internalFindViewById(R.id.userAvatar));
        if (leftTextView!= null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLeftClick();
                }
            });
        }
        if (leftButton!= null) {
            leftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLeftClick();
                }
            });
        }
        if (headerTitle!= null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onTitleClick();
                }
            });
        }
        if (rightTextView!= null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        if (rightButton!= null) {
            rightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        // The userId input, not avatarImage, carries the click that reaches onAvatarClick; the
        // avatar view gets no listener.
        if (userIdInput!= null) {
            userIdInput.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAvatarClick();
                }
            });
        }
        // Runs once all fields and listeners are set, so initialize can rely on them.
        initialize();
        logAfterViews();
    }

    /**
     * Chainable intent builder; for example builder(ctx).setDeviceId(id).startForResult(2)
     * launches Demo2Activity_ with the deviceId extra set.
     */
    public static class Demo2ActivityBuilder
            extends ActivityIntentBuilder<Demo2ActivityBuilder> {

        private Fragment fragment;

        public Demo2ActivityBuilder(Context context) {
            super(context, Demo2Activity_.class);
        }

        public Demo2ActivityBuilder(Fragment fragment) {
            // The fragment's host activity is the intent's context; keeping the fragment lets
            // startForResult deliver the result to it.
            super(fragment.getActivity(), Demo2Activity_.class);
            this.fragment = fragment;
        }

        public Demo2ActivityBuilder setDeviceId(String deviceId) {
            return super.extra(DEVICE_ID, deviceId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment or an Activity context can receive the result; any other Context only
            // starts the activity, and requestCode has no effect.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
