/*
 * Extends LoginOrRegister3PActivity to fill its four extras from the launching intent, bind its
 * views and click handlers, and build intents that carry those extras. onCreate makes
 * injectionHelper the active notifier while init_ registers this activity and reads the extras,
 * then setting the layout notifies it. onViewChanged then looks views up, attaches listeners and
 * calls initialize and logAfterViews. The builder's setters write under the same key constants
 * that injectExtras reads, which links the launching side to this screen's fields.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginOrRegister3PActivity_ extends LoginOrRegister3PActivity implements HasViews, OnViewChangedListener {
    /**
     * Each key is shared by one builder setter and injectExtras; changing it on only one side
     * leaves the field at its default.
     */
    public static final String REGISTERED_KEY = "registered";
    public static final String OPEN_ID_KEY = "openId";
    public static final String ACCESS_TOKEN_KEY = "accessToken";
    public static final String THIRD_PARTY_ID_KEY = "thirdPartyId";
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    private void injectExtras() {
        // A missing bundle or key leaves the field at its Java default of false, null or 0. For
        // example, builder(ctx).registered(true).openId(id) gives a bundle with two keys, so
        // accessToken stays null and thirdPartyId stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            if (bundle.containsKey(REGISTERED_KEY)) {
                this.registered = bundle.getBoolean(REGISTERED_KEY);
            }
            if (bundle.containsKey(OPEN_ID_KEY)) {
                this.openId = bundle.getString(OPEN_ID_KEY);
            }
            if (bundle.containsKey(ACCESS_TOKEN_KEY)) {
                this.accessToken = bundle.getString(ACCESS_TOKEN_KEY);
            }
            if (bundle.containsKey(THIRD_PARTY_ID_KEY)) {
                this.thirdPartyId = bundle.getInt(THIRD_PARTY_ID_KEY);
            }
        }
        logAfterExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectionHelper becomes the current notifier until super.onCreate returns, so the
        // registration in init_ goes to it.
        OnViewChangedNotifier activityHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // init_ runs first, so the extras are in the fields before the base class's onCreate and
        // the no-title request comes before any content.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(activityHelper);
        // Setting the layout triggers onViewChanged, which binds the fields and starts initialize.
        setContentView(com.talvefen.deluyi.heater.graphene.R.layout.activity_3p_loginregister);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change looks the views up again and reattaches listeners.
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent overwrites only the fields whose keys it carries; the others keep
        // their earlier values.
        injectExtras();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injector = ContextUtils.getInstance(this);
        // Extras are read here, before the window feature request and before super.onCreate.
        injectExtras();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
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
        // A missing id leaves the field null, and its listener is then skipped.
        leftTextView = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.leftText);
        leftButton = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.leftBtn);
        rightTextView = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.rightText);
        rightButton = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.rightBtn);
        headerTitle = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.header_title);
        headerSubtitle = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.header_title2);
        headerExtraTitle = finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.header_title3);
        // These casts throw if the layout maps the ids to other view types.
        userNameEdit = ((EditText) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.userName3p));
        passwordEdit = ((EditText) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.passwd3p));
        userNameLayout = ((RelativeLayout) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.userName3pLayout));
        // ok3p is the id named in the base class's @Click, and below it is wired to onLoginClick.
        okButton = ((Button) finder.internalFindViewById(com.talvefen.deluyi.heater.graphene.R.id.ok3p));
        if (leftTextView != null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginOrRegister3PActivity_.this.onLeftClick();
                }
            });
        }
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginOrRegister3PActivity_.this.onLeftClick();
                }
            });
        }
        if (headerTitle != null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginOrRegister3PActivity_.this.onTitleClick();
                }
            });
        }
        if (rightTextView != null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginOrRegister3PActivity_.this.onRightClick(view);
                }
            });
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginOrRegister3PActivity_.this.onRightClick(view);
                }
            });
        }
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginOrRegister3PActivity_.this.onLoginClick(view);
                }
            });
        }
        // initialize and then logAfterViews run once every field and listener is in place.
        initialize();
        logAfterViews();
    }

    public static LoginOrRegister3PActivityBuilder builder(Context context) {
        // Static entry point; chain the extra setters below, then start.
        return new LoginOrRegister3PActivityBuilder(context);
    }

    public static LoginOrRegister3PActivityBuilder builder(Fragment fragment) {
        // With a fragment as source, startForResult delivers the result to that fragment.
        return new LoginOrRegister3PActivityBuilder(fragment);
    }

    public static class LoginOrRegister3PActivityBuilder extends ActivityIntentBuilder<com.talvefen.deluyi.heater.ui.activity.LoginOrRegister3PActivity_.LoginOrRegister3PActivityBuilder> {
        private Fragment fragment;

        public LoginOrRegister3PActivityBuilder(Context context) {
            super(context, com.talvefen.deluyi.heater.ui.activity.LoginOrRegister3PActivity_.class);}

        public LoginOrRegister3PActivityBuilder(Fragment fragment) {
            // The intent uses the fragment's host activity as context, while the fragment itself
            // does the starting.
            super(fragment.getActivity(), com.talvefen.deluyi.heater.ui.activity.LoginOrRegister3PActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment starts it so its own onActivityResult gets the result. An Activity
            // context uses ActivityCompat with lastOptions. Any other Context uses plain
            // startActivity, so requestCode is dropped and no result returns.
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

        public com.talvefen.deluyi.heater.ui.activity.LoginOrRegister3PActivity_.LoginOrRegister3PActivityBuilder registered(boolean _registered) {
            // Each setter stores its value under the key that injectExtras checks and returns the
            // builder for chaining; thirdPartyId travels as an int and is read back with getInt.
            return super.extra(REGISTERED_KEY, _registered);
        }
        public com.talvefen.deluyi.heater.ui.activity.LoginOrRegister3PActivity_.LoginOrRegister3PActivityBuilder openId(String _openId) {
            return super.extra(OPEN_ID_KEY, _openId);
        }
        public com.talvefen.deluyi.heater.ui.activity.LoginOrRegister3PActivity_.LoginOrRegister3PActivityBuilder accessToken(String _accessToken) {
            return super.extra(ACCESS_TOKEN_KEY, _accessToken);
        }
        public com.talvefen.deluyi.heater.ui.activity.LoginOrRegister3PActivity_.LoginOrRegister3PActivityBuilder thirdPartyId(int _thirdPartyId) {
            return super.extra(THIRD_PARTY_ID_KEY, _thirdPartyId);
        }
    }
}
