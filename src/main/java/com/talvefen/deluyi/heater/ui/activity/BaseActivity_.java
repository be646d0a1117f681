/*
 * Subclass that carries out at run time what BaseActivity's annotations declare. In onCreate it
 * swaps in its own view-change notifier, registers itself, requests the no-title window feature,
 * reads extras and calls logAfterInject, all before the parent onCreate runs. Any later
 * setContentView call notifies onViewChanged, which looks up the header views, attaches the click
 * handlers, then calls initialize and logAfterViews. IntentBuilder creates intents that launch
 * this class from a context or a support fragment.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;

import app.util.ContextUtils;

public final class BaseActivity_
    extends BaseActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Holds the listener registered in init, so each setContentView call can reach onViewChanged.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    /**
     * Reads no extras and only fires the after-extras hook. It runs in init before logAfterInject
     * sets tag, so that log line starts with "null".
     */
    private void loadExtras() {
        getIntent().getExtras();
        logAfterExtras();
    }

    @Override
    public<T extends android.view.View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // The previous global notifier is saved and restored after super.onCreate. This makes the
        // registration done in init go to this activity's helper only for the span of creation.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Runs before super.onCreate so that the window feature is requested before any content
        // view is set, as Android requires.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setIntent(android.content.Intent newIntent) {
        // A new intent re-reads extras and fires the after-extras hook again.
        super.setIntent(newIntent);
        loadExtras();
    }

    private void init(android.os.Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        injector = ContextUtils.getInstance(this);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        loadExtras();
        logAfterInject();
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static BaseActivity_.IntentBuilder intent(android.content.Context context) {
        return new BaseActivity_.IntentBuilder(context);
    }

    public static BaseActivity_.IntentBuilder intent(androidx.fragment.app.Fragment   supportFragment) {
        return new BaseActivity_.IntentBuilder(supportFragment);
    }

    /**
     * A layout may lack any of these ids; that field then stays null and gets no click handler.
     * Binding happens on every setContentView call, so initialize, and with it setupViews and
     * setupData, runs again on each call.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews _finder) {
        leftTextView = ((TextView) _finder.internalFindViewById(R.id.leftText));
        leftButton = ((ImageButton) _finder.internalFindViewById(R.id.leftBtn));
        rightTextView = ((TextView) _finder.internalFindViewById(R.id.rightText));
        rightButton = ((ImageButton) _finder.internalFindViewById(R.id.rightBtn));
        headerTitle = ((TextView) _finder.internalFindViewById(R.id.header_title));
        headerSubtitle = ((TextView) _finder.internalFindViewById(R.id.header_title2));
        headerExtraTitle = ((TextView) _finder.internalFindViewById(R.id.header_title3));
        if (leftTextView != null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLeftClick();
                }

            }
            );
        }
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLeftClick();
                }

            }
            );
        }
        if (headerTitle != null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onTitleClick();
                }

            }
            );
        }
        if (rightTextView != null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }

            }
            );
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }

            }
            );
        }
        initialize();
        logAfterViews();
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<BaseActivity_.IntentBuilder>
    {

        private androidx.fragment.app.Fragment fragment;

        public IntentBuilder(android.content.Context context) {
            super(context, BaseActivity_.class);
        }

        public IntentBuilder(androidx.fragment.app.Fragment   fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), BaseActivity_.class);
            this.fragment = fragment;
        }

        /**
         * A fragment starts the activity so the result returns to that fragment. An activity
         * context starts it for a result, with any stored options. Any other context can only
         * start it plainly, so the request code is dropped and no result comes back.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof android.app.Activity) {
                    androidx.core.app.ActivityCompat.startActivityForResult(((android.app.Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
