/*
 * Binds VirtualExperienceActivity to its layout. onCreate installs this activity's notifier, runs
 * the parent onCreate, and then sets the content view, which triggers onViewChanged. That method
 * finds the shared header views and the device list, forwards header clicks to onLeftClick,
 * onTitleClick and onRightClick, and ends with initialize and logAfterViews. The nested builder
 * starts the activity from a context or a fragment.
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

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Screens should start this class, since only here is deviceListView assigned before the parent's
 * setup code uses it.
 */
public final class VirtualExperienceActivity_
        extends VirtualExperienceActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Gathers the view-change listeners for this activity and calls them whenever a content view
     * is set.
     */
    private final OnViewChangedNotifier annotationState = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier for the duration of the parent onCreate, then restores
        // the one that was current before.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(annotationState);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
        // Setting the layout last means onViewChanged runs after the parent onCreate has finished.
        setContentView(R.layout.activity_virtual_experience);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injector = ContextUtils.getInstance(this);
        // Requested before any content view exists, since window features must be.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        injectExtras();
        logAfterInject();
    }

    private void injectExtras() {
        // No extras are declared for this screen, so the bundle is fetched and only the log hook
        // follows.
        getIntent().getExtras();
        logAfterExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so views are looked up again whichever way the layout is set.
        annotationState.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationState.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationState.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras();
    }

    public static VirtualExperienceActivityIntentBuilder createIntentBuilder(Context context) {
        return new VirtualExperienceActivityIntentBuilder(context);
    }

    public static VirtualExperienceActivityIntentBuilder createIntentBuilder(Fragment fragment) {
        return new VirtualExperienceActivityIntentBuilder(fragment);
    }

    public static class VirtualExperienceActivityIntentBuilder
            extends ActivityIntentBuilder<VirtualExperienceActivityIntentBuilder>
    {

        private Fragment fragment;

        public VirtualExperienceActivityIntentBuilder(Context context) {
            super(context, VirtualExperienceActivity_.class);
        }

        /**
         * Keeps the fragment so a result is delivered to it rather than to its activity.
         */
        public VirtualExperienceActivityIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), VirtualExperienceActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result first. Otherwise an Activity context starts for a result
            // with the saved options, and any other context starts plainly, without a request
            // code.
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the declared type at the assignment must match the real view.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        leftTextView = ((TextView) finder.internalFindViewById(R.id.leftText));
        leftButton = ((ImageButton) finder.internalFindViewById(R.id.leftBtn));
        rightTextView = ((TextView) finder.internalFindViewById(R.id.rightText));
        rightButton = ((ImageButton) finder.internalFindViewById(R.id.rightBtn));
        headerTitle = ((TextView) finder.internalFindViewById(R.id.header_title));
        headerSubtitle = ((TextView) finder.internalFindViewById(R.id.header_title2));
        headerExtraTitle = ((TextView) finder.internalFindViewById(R.id.header_title3));
        // The list is the only view of this subclass. The header views above belong to the base
        // activity and may be missing from the layout.
        deviceListView = ((ListView) finder.internalFindViewById(R.id.deviceListView));
        // Each header listener is attached only when its view exists.
        if (leftTextView!= null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLeftClick();
                }

            }
            );
        }
        if (leftButton!= null) {
            leftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLeftClick();
                }

            }
            );
        }
        if (headerTitle!= null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onTitleClick();
                }

            }
            );
        }
        if (rightTextView!= null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }

            }
            );
        }
        if (rightButton!= null) {
            rightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }

            }
            );
        }
        // Called once all views are assigned, so the base initialization can use deviceListView.
        initialize();
        logAfterViews();
    }

}
