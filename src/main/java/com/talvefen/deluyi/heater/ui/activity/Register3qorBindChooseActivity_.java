/*
 * Extends Register3qorBindChooseActivity to load the openid and name extras, bind its views and
 * route clicks. onCreate runs initInjector before super.onCreate and then sets the choose layout.
 * Each setContentView overload notifies lifecycleHelper, which calls onViewChanged to bind the
 * header views and username field, attach listeners and finally run initViews. The nested builder
 * writes both extras under the keys loadExtras reads, then launches this class.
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

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Register3qorBindChooseActivity_ extends Register3qorBindChooseActivity implements HasViews, OnViewChangedListener
{

    public static final String EXTRA_OPENID = "openid";
    public static final String EXTRA_NAME = "name";
    /**
     * This notifier is made current during onCreate, so the registration in initInjector lands on
     * this instance.
     */
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public static Register3qorBindChooseActivityBuilder builder(Context context) {
        return new Register3qorBindChooseActivityBuilder(context);
    }

    public static Register3qorBindChooseActivityBuilder builder(Fragment fragment) {
        return new Register3qorBindChooseActivityBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier superHelper_ = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that replaceNotifier returned, which keeps later registrations off
        // this activity's helper.
        OnViewChangedNotifier.replaceNotifier(superHelper_);
        setContentView(R.layout.activity_3q_choose);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This runs onViewChanged, so a second content change rebinds the views and calls
        // initViews again.
        lifecycleHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Picks up openId and userName from a replacement intent; any key the new intent lacks
        // keeps its old value.
        loadExtras();
    }

    private void initInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injector = ContextUtils.getInstance(this);
        // Extras are read before super.onCreate, so openId and userName are set before any view
        // code runs.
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
        // A key mapped to null sets the field to null, and so does a non-string value, for which
        // Bundle.getString returns null. A null openId makes onButtonClick show its toast instead
        // of opening the next screen.
        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_OPENID)) {
                openId = extras_.getString(EXTRA_OPENID);
            }
            if (extras_.containsKey(EXTRA_NAME)) {
                userName = extras_.getString(EXTRA_NAME);
            }
        }
        logAfterExtras();
    }

    @Override
    public void onViewChanged(HasViews finder){
        this.leftTextView = ((TextView) finder.internalFindViewById(R.id.leftText));
        this.leftButton = ((ImageButton) finder.internalFindViewById(R.id.leftBtn));
        this.rightTextView = ((TextView) finder.internalFindViewById(R.id.rightText));
        this.rightButton = ((ImageButton) finder.internalFindViewById(R.id.rightBtn));
        this.headerTitle = ((TextView) finder.internalFindViewById(R.id.header_title));
        this.headerSubtitle = ((TextView) finder.internalFindViewById(R.id.header_title2));
        this.headerExtraTitle = ((TextView) finder.internalFindViewById(R.id.header_title3));
        this.usernameText = ((TextView) finder.internalFindViewById(R.id.username));
        // The two buttons are kept as locals, not fields. Both call onButtonClick with the clicked
        // view, and that view's id selects fast registration or binding.
        View view_register_fast = finder.internalFindViewById(R.id.btn_register_fast);
        View view_bind = finder.internalFindViewById(R.id.btn_bind);
        // A control missing from the layout comes back null and gets no listener. The left text
        // and left button share onLeftClick, and the right controls pass the clicked view to
        // onRightClick.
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
        if (view_register_fast != null) {
            view_register_fast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onButtonClick(view);
                }
            });
        }
        if (view_bind != null) {
            view_bind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onButtonClick(view);
                }
            });
        }
        // initViews runs last, after usernameText is assigned, so it can set the name on the bound
        // field.
        initialize();
        logAfterViews();
        initViews();
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type only fails at the caller's cast in
        // onViewChanged.
        return
((T) findViewById(id));
    }

    public static class Register3qorBindChooseActivityBuilder
        extends ActivityIntentBuilder<Register3qorBindChooseActivityBuilder>
    {

        private Fragment fragment;

        public Register3qorBindChooseActivityBuilder(Context context) {
            super(context, Register3qorBindChooseActivity_.class);
        }

        public Register3qorBindChooseActivityBuilder(Fragment fragment) {
            // getActivity is null for a detached fragment, so create this builder from an attached
            // one.
            super(fragment.getActivity(), Register3qorBindChooseActivity_.class);
            this.fragment = fragment;
        }

        /**
         * Both setters store strings under the keys loadExtras reads and return this builder for
         * chaining, as in builder(ctx).setOpenId(id).setName(n).start().
         */
        public Register3qorBindChooseActivityBuilder setName(String name) {
            return super.extra(EXTRA_NAME, name);
        }

        public Register3qorBindChooseActivityBuilder setOpenId(String openId) {
            return super.extra(EXTRA_OPENID, openId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment caller gets the result in the fragment, and an Activity context launches
            // with lastOptions. Any other context starts the activity plainly, dropping the
            // request code and options, so no result is delivered.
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
