/*
 * Extends RecordActivity to fill its fields and wire its views. onCreate runs initInjector before
 * super.onCreate, so the injector, the device extra and the no-title window feature are in place
 * first; it then sets the record layout. Each setContentView overload notifies lifecycleHelper,
 * which calls onViewChanged to look up the header views and list, attach click listeners, and run
 * initialize, logAfterViews and loadHistory. The nested builder puts an IotDevice under the same
 * key that loadExtras reads, then launches this class.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecordActivity_ extends RecordActivity implements HasViews, OnViewChangedListener
{

    /**
     * This key is shared by the builder's setIotDevice and by loadExtras; changing it on one side
     * only would leave device unset.
     */
    public static final String EXTRA_IOT_DEVICE = "mIotDevice";
    /**
     * This notifier belongs to one instance. onCreate makes it the current notifier while
     * initInjector registers this activity, so a later setContentView reaches onViewChanged
     * through it.
     */
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public static RecordActivityBuilder builder(Context context) {
        return new RecordActivityBuilder(context);
    }

    public static RecordActivityBuilder builder(Fragment fragment) {
        return new RecordActivityBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. It is put back right after
        // super.onCreate, which keeps the registration confined to this instance.
        OnViewChangedNotifier superHelper_ = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(superHelper_);
        setContentView(R.layout.activity_record);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This triggers onViewChanged, so replacing the content again rebinds every view and
        // reruns loadHistory.
        lifecycleHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are read again so device follows the new intent; if that intent lacks the key,
        // the previous device stays.
        loadExtras();
    }

    private void initInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injector = ContextUtils.getInstance(this);
        loadExtras();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        logAfterInject();
    }

    @Override
    public void setContentView(View viewId, ViewGroup.LayoutParams params) {
        super.setContentView(viewId, params);
        lifecycleHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View viewId) {
        super.setContentView(viewId);
        lifecycleHelper.notifyViewChanged((HasViews) this);
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no key, device keeps its current value. A key mapped to null sets
        // device to null, and any value that is not an IotDevice fails the cast.
        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_IOT_DEVICE)) {
                device = (IotDevice) extras_.getSerializable(EXTRA_IOT_DEVICE);
            }
        }
        logAfterExtras();
    }

    @Override
    public void onViewChanged(HasViews finder){
        leftTextView = ((TextView) finder.internalFindViewById(R.id.leftText));
        leftButton = ((ImageButton) finder.internalFindViewById(R.id.leftBtn));
        rightTextView = ((TextView) finder.internalFindViewById(R.id.rightText));
        rightButton = ((ImageButton) finder.internalFindViewById(R.id.rightBtn));
        headerTitle = ((TextView) finder.internalFindViewById(R.id.header_title));
        headerSubtitle = ((TextView) finder.internalFindViewById(R.id.header_title2));
        headerExtraTitle = ((TextView) finder.internalFindViewById(R.id.header_title3));
        listView = ((ListView) finder.internalFindViewById(R.id.recordLV));
        // Each lookup returns null when the layout lacks that id, and such a view gets no
        // listener. The left text and left button share onLeftClick, and both right controls pass
        // the clicked view to onRightClick.
        if (leftTextView != null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLeftClick();
                }
            });
        }
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLeftClick();
                }
            });
        }
        if (headerTitle != null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTitleClick();
                }
            });
        }
        if (rightTextView != null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        // These three calls run only after every field above is assigned, so they see the bound
        // views, and they always run in this order.
        initialize();
        logAfterViews();
        loadHistory();
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type only fails at the caller's cast in
        // onViewChanged.
        return
((T) findViewById(id));
    }

    public static class RecordActivityBuilder
        extends ActivityIntentBuilder<RecordActivityBuilder>
    {

        private Fragment fragment;

        public RecordActivityBuilder(Context context) {
            super(context, RecordActivity_.class);
        }

        public RecordActivityBuilder(Fragment fragment) {
            // getActivity is null for a detached fragment, so build this from an attached one.
            super(fragment.getActivity(), RecordActivity_.class);
            this.fragment = fragment;
        }

        public RecordActivityBuilder setIotDevice(IotDevice iotDevice) {
            // Stores the device as a Serializable extra under the key loadExtras reads, and
            // returns this builder for chaining.
            return super.extra(EXTRA_IOT_DEVICE, iotDevice);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result in its own onActivityResult, and an Activity context
            // launches with the builder's lastOptions. Any other context, such as an application
            // context, starts the activity without a request code or options, so no result comes
            // back. For example, builder(appContext).startForResult(5) opens the screen, but no
            // callback ever sees 5.
            if (fragment!= null) {
                fragment.startActivityForResult(this.intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    this.context.startActivity(this.intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
