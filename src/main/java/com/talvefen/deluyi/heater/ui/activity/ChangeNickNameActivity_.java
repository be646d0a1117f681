/*
 * Subclass of ChangeNickNameActivity that binds its views and builds the intents that open it,
 * through the AndroidAnnotations view API. onCreate runs init_ while this instance's notifier is
 * the current one, so the activity registers itself as its view listener, then sets the nickname
 * layout. Each setContentView overload then fires notifyViewChanged, which calls onViewChanged to
 * look up the header views and the nickname field, attach click handlers and run logAfterViews and
 * initialize. IntentBuilder, reached through the two static builder methods, launches this class
 * from an activity, another context or a fragment.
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

import org.androidannotations.api.builder.PostActivityStarter;

public final class ChangeNickNameActivity_ extends ChangeNickNameActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Per-instance notifier: init_ registers this activity on it, and every setContentView
     * overload fires it, so onViewChanged runs once for each new layout.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs injectionHelper as the current notifier and returns the one it
        // replaced, so the registration inside init_ goes to this instance; the previous notifier
        // is put back once super.onCreate returns.
        org.androidannotations.api.view.OnViewChangedNotifier injectorHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectorHelper);
        // Setting the layout through the override below is what triggers onViewChanged and so
        // binds every view field.
        setContentView(R.layout.activity_change_nickname);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload hands this activity on only after the layout is in place,
        // so lookups through internalFindViewById(int) search the new layout.
        injectionHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rerun so the extras step reads the replacing intent rather than the one the activity was
        // created with.
        loadExtras();
    }

    /**
     * Runs before super.onCreate: FEATURE_NO_TITLE has to be requested before any content is set,
     * and injector is already assigned when the base onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        injector = ContextUtils.getInstance(this);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        loadExtras();
        logAfterInject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    /**
     * Fetches the extras bundle of the current intent and then calls logAfterExtras; it runs from
     * init_ and again from setIntent.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        logAfterExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return (T)findViewById(viewId);
    }

    /**
     * Start point for opening this screen from an activity or other context; options are chained
     * on the returned builder before it is started.
     */
    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Fragment variant, so that startForResult sends the result to that fragment.
     */
    public static IntentBuilder builder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Each lookup gives null when the id is not in the current layout, which is why every
        // listener below is attached only after a null check.
        leftTextView = ((TextView) hasViews.internalFindViewById(R.id.leftText));
        leftButton = ((ImageButton) hasViews.internalFindViewById(R.id.leftBtn));
        rightTextView = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        rightButton = ((ImageButton) hasViews.internalFindViewById(R.id.rightBtn));
        headerTitle = ((TextView) hasViews.internalFindViewById(R.id.header_title));
        headerSubtitle = ((TextView) hasViews.internalFindViewById(R.id.header_title2));
        headerExtraTitle = ((TextView) hasViews.internalFindViewById(R.id.header_title3));
        nicknameInput = ((EditText) hasViews.internalFindViewById(R.id.et_nickname));
        // leftText and leftBtn both call onLeftClick, so either header control does the same
        // thing.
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
        // Both right-hand controls pass the clicked view to onRightClick, which lets the handler
        // tell them apart.
        if (rightTextView!= null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {
            	@Override
            	public void onClick(View view) {
                    onRightClick(((View) view));
                }
            });
        }
        if (rightButton!= null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
            	@Override
            	public void onClick(View view) {
                    onRightClick(((View) view));
                }
            });
        }
        // Called only after every field is bound and every listener attached, so both methods can
        // use the bound views.
        logAfterViews();
        initialize();
    }

    /**
     * Builds an intent aimed at this class; when it is made from a fragment it keeps that fragment
     * so a result can be delivered there.
     */
    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, ChangeNickNameActivity_.class);
        }

        /**
         * Chooses the launch path: through the fragment when one was given, through ActivityCompat
         * with lastOptions when the context is an activity, and otherwise a plain startActivity,
         * where no result comes back and requestCode goes unused.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment has to be attached;
            // getActivity() returns null while it is not.
            super(fragment.getActivity(), ChangeNickNameActivity_.class);
            this.fragment = fragment;
        }

    }

}
