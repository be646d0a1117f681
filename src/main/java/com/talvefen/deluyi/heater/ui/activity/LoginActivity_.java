/*
 * Extends LoginActivity to bind its login-screen views and click handlers and to build intents
 * that open it. onCreate makes injectionHelper the active OnViewChangedNotifier while init_
 * registers this activity with it, then sets the layout. That layout change and every later
 * setContentView call notify the helper, which runs onViewChanged: it looks up views, attaches
 * listeners and then calls the base class's initialize, logAfterViews and afterViews hooks. The
 * nested builder prepares the launching intent and starts the activity from a fragment, an
 * Activity or another Context.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {
    /**
     * Receives the registration made in init_, so each notifyViewChanged below reaches
     * onViewChanged of this activity.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    /**
     * Runs the logAfterExtras hook, once at creation from init_ and again on every setIntent.
     */
    private void injectExtras() {
        getIntent().getExtras();
        logAfterExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged find views through the HasViews interface; the unchecked cast means a
        // view of the wrong type fails with ClassCastException where the result is assigned, while
        // a missing id just gives null.
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes injectionHelper the current notifier and returns the previous one,
        // so the registration in init_ and any made during super.onCreate go to this activity's
        // helper.
        OnViewChangedNotifier activityHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // init_ runs before super.onCreate so the no-title feature is requested before any content
        // is set, as Android requires.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so registrations made after this point do not land in
        // this activity's helper.
        OnViewChangedNotifier.replaceNotifier(activityHelper);
        // Setting the layout after super.onCreate triggers onViewChanged, which binds every view
        // field and starts the base class's initialize and afterViews hooks.
        setContentView(com.talvefen.deluyi.heater.graphene.R.layout.activity_login);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs onViewChanged, so fields are looked up again and listeners
        // are reattached against the new view tree.
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The extras hook runs again for a replaced intent, not only for the one the activity was
        // created with.
        injectExtras();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just made
        // injectionHelper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The base class's injector field is filled for this activity before super.onCreate runs.
        injector = ContextUtils.getInstance(this);
        // No-title has to be requested before setContentView, which onCreate calls only after
        // init_ returns.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        injectExtras();
        // Runs once injector and extras handling are done.
        logAfterInject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // Same as the layout-id form: any content swap rebinds views and listeners.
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
        // Each id is looked up in the current content; ids absent from the layout leave the field
        // null, and each listener below is attached only when its view was found.
        leftTextView = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.leftText);
        leftButton = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.leftBtn);
        rightTextView = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.rightText);
        rightButton = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.rightBtn);
        headerTitle = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.header_title);
        headerSubtitle = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.header_title2);
        headerExtraTitle = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.header_title3);
        rootLayout = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.layoutLoginPhone);
        versionTV = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.versionName);
        usernameEdit = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.usernameEdit);
        pwEdit = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.pwEdit);
        agreementTV = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.forgetTV);
        usernameLine = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.phoneLayout);
        pwLine = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.pwLayout);
        forgetTV = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.tv_privacy);
        registerTV = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.tv_agreement);
        privacyCheckBox = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.cb_privacy);
        // These views are held only in locals, long enough to attach their listeners.
        View loginButton = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.btn_login_phone_or_email);
        View newUserButton = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.btn_new_user);
        View areaCodeView = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.areaCodeTV);
        View seePasswordView = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.iv_see_password);
        View wechatLoginView = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.icon_wechat_login);
        CompoundButton togglePw = ((CompoundButton) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.pwCheckbox));
        // Left text and left button share onLeftClick; right text and right button below share
        // onRightClick, which also receives the clicked view.
        if (leftTextView != null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onLeftClick();
                }
            });
        }
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onLeftClick();
                }
            });
        }
        if (headerTitle != null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onTitleClick();
                }
            });
        }
        if (rightTextView != null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onRightClick(view);
                }
            });
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onRightClick(view);
                }
            });
        }
        // agreementTV, the login and new-user buttons, the area code, see-password, forgetTV and
        // registerTV all route to onViewClick, which must tell them apart by the view it is
        // passed.
        if (agreementTV != null) {
            agreementTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onViewClick(view);
                }
            });
        }
        if (loginButton != null) {
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onViewClick(view);
                }
            });
        }
        if (newUserButton != null) {
            newUserButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onViewClick(view);
                }
            });
        }
        if (areaCodeView != null) {
            areaCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onViewClick(view);
                }
            });
        }
        if (seePasswordView != null) {
            seePasswordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onViewClick(view);
                }
            });
        }
        if (forgetTV != null) {
            forgetTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onViewClick(view);
                }
            });
        }
        if (registerTV != null) {
            registerTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onViewClick(view);
                }
            });
        }
        if (wechatLoginView != null) {
            wechatLoginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onWeChatClick(view);
                }
            });
        }
        // The password toggle reports through a checked-change listener rather than a click,
        // passing the new checked state.
        if (togglePw != null) {
            togglePw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LoginActivity_.this.onSeePasswordChanged(buttonView, isChecked);
                }
            });
        }
        // Hooks run only after all fields and listeners are set, in the order initialize,
        // logAfterViews, afterViews.
        initialize();
        logAfterViews();
        afterViews();
    }

    public static LoginActivityBuilder builder(Context context) {
        // Static entry point: builder(context) prepares an intent that targets this class.
        return new LoginActivityBuilder(context);
    }

    public static LoginActivityBuilder builder(Fragment fragment) {
        // With a fragment as source, startForResult delivers the result to that fragment.
        return new LoginActivityBuilder(fragment);
    }

    public static class LoginActivityBuilder extends ActivityIntentBuilder<LoginActivityBuilder> {
        private Fragment fragment;

        public LoginActivityBuilder(Context context) {
            super(context, com.talvefen.deluyi.heater.ui.activity.LoginActivity_.class);
        }

        public LoginActivityBuilder(Fragment fragment) {
            // The intent is built with the fragment's host activity as context, and the fragment
            // is kept so it can start the activity itself.
            super(fragment.getActivity(), com.talvefen.deluyi.heater.ui.activity.LoginActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three launch paths. A fragment starts it so the result returns to the
            // fragment. An Activity context goes through ActivityCompat, the only path that passes
            // lastOptions. Any other Context falls back to startActivity, so requestCode is
            // dropped and no result comes back.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned starter wraps the context, not the fragment.
            return new PostActivityStarter(context);
        }
    }
}
