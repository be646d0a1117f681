/*
 * Concrete activity that wires up RegisterFor3qOrBind at runtime. onCreate reads the openId and
 * mType extras and then sets the layout. Every setContentView triggers onViewChanged, which finds
 * each view by id, attaches listeners that forward to handleClick, togglePasswordVisibility and
 * the base header handlers, and finally calls setupRegisterForm. Callers use the nested Builder to
 * start the screen with those extras, including for a result.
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

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterFor3qOrBind_ extends RegisterFor3qOrBind
    implements HasViews, OnViewChangedListener {

    public static final String EXTRA_OPEN_ID = "openId";
    public static final String EXTRA_M_TYPE = "mType";
    /**
     * Holds the view-change listeners registered during init_, so they fire when content is set.
     */
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    /**
     * Lets onViewChanged look up views through this activity; because of the unchecked cast, a
     * view of the wrong type fails at the assignment.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * The notifier is swapped in around init_ and super.onCreate so that the registration in init_
     * goes into holder, and is restored afterwards. setContentView comes last, so views are bound
     * and setupRegisterForm runs only after the extras are read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(holder);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.activity_register_3q);
    }

    /**
     * Every content change runs onViewChanged again, which binds the views and attaches the
     * listeners again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        holder.notifyViewChanged(this);
    }

    /**
     * Reads the extras again when a new intent is set, so openId and mType follow it; form setup
     * is not run again here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Only keys present in the bundle overwrite the fields. A missing mType keeps 0 (registration)
     * and a missing openId stays null.
     */
    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_OPEN_ID)) {
                this.openId = extras_.getString(EXTRA_OPEN_ID);
            }

            if (extras_.containsKey(EXTRA_M_TYPE)) {
                this.mType = extras_.getInt(EXTRA_M_TYPE);
            }
        }
        logAfterExtras();
    }

    /**
     * Runs before super.onCreate: supportRequestWindowFeature must come before content is created,
     * and the injector and extras must be ready before any view callback.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injector = ContextUtils.getInstance(this);
        readExtras();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        logAfterInject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        holder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        holder.notifyViewChanged(this);
    }

    /**
     * Entry point for callers. The Fragment overload lets the result return to that fragment.
     */
    public static RegisterFor3qOrBind_.Builder createIntentBuilder(Context context) {
        return new RegisterFor3qOrBind_.Builder(context);
    }

    public static RegisterFor3qOrBind_.Builder createIntentBuilder(Fragment fragment) {
        return new RegisterFor3qOrBind_.Builder(fragment);
    }

    /**
     * A view missing from the layout comes back null. Each listener is attached only when its view
     * exists, so a layout without one of these controls still loads.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.leftTextView = finder.internalFindViewById(R.id.leftText);
        this.leftButton = finder.internalFindViewById(R.id.leftBtn);
        this.rightTextView = finder.internalFindViewById(R.id.rightText);
        this.rightButton = finder.internalFindViewById(R.id.rightBtn);
        this.headerTitle = finder.internalFindViewById(R.id.header_title);
        this.headerSubtitle = finder.internalFindViewById(R.id.header_title2);
        this.headerExtraTitle = finder.internalFindViewById(R.id.header_title3);
        this.phoneLayout = finder.internalFindViewById(R.id.phoneLayout);
        this.pwLayout = finder.internalFindViewById(R.id.pwLayout);
        this.mobileNumberEdit = finder.internalFindViewById(R.id.mobileNumberEdit);
        this.validateMessageEdit = finder.internalFindViewById(R.id.validateMessageEdit);
        this.registerPwEdit = finder.internalFindViewById(R.id.registerPWEdit);
        this.registerConfirmPwEdit = finder.internalFindViewById(R.id.registerConfirmPW);
        this.validateButton = finder.internalFindViewById(R.id.btn_validate);
        this.pwDeleteButton = finder.internalFindViewById(R.id.pwDeleteBtn);
        this.phoneDeleteButton = finder.internalFindViewById(R.id.phoneDeleteBtn);
        this.registerButton = finder.internalFindViewById(R.id.btn_register);
        this.smsLayout = finder.internalFindViewById(R.id.smsLayout);
        this.agreementCheckbox = finder.internalFindViewById(R.id.infoCheckbox);
        this.tipText = finder.internalFindViewById(R.id.tvTip);
        // infoTv and pwCheckbox have no fields; they are looked up here only to attach listeners.
        View view_sms = finder.internalFindViewById(R.id.infoTv);
        CompoundButton view_check_pw = finder.internalFindViewById(R.id.pwCheckbox);
        if (leftTextView != null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    RegisterFor3qOrBind_.this.onLeftClick();
                }
                
            }
            );
        }
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    RegisterFor3qOrBind_.this.onLeftClick();
                }
                
            }
            );
        }
        if (headerTitle != null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    RegisterFor3qOrBind_.this.onTitleClick();
                }
                
            }
            );
        }
        if (rightTextView != null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    RegisterFor3qOrBind_.this.onRightClick(view);
                }
                
            }
            );
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    RegisterFor3qOrBind_.this.onRightClick(view);
                }
                
            }
            );
        }
        // All five form controls share handleClick, which tells them apart by view id.
        if (validateButton != null) {
            validateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterFor3qOrBind_.this.handleClick(view);
                }
            });
        }
        if (view_sms != null) {
            view_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterFor3qOrBind_.this.handleClick(view);
                }
            });
        }
        if (registerButton != null) {
            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterFor3qOrBind_.this.handleClick(view);
                }
            });
        }
        if (pwDeleteButton != null) {
            pwDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterFor3qOrBind_.this.handleClick(view);
                }
            });
        }
        if (phoneDeleteButton != null) {
            phoneDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterFor3qOrBind_.this.handleClick(view);
                }
            });
        }
        if (view_check_pw != null) {
            view_check_pw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    RegisterFor3qOrBind_.this.togglePasswordVisibility(compoundButton, checked);
                }
            });
        }
        // Order matters: base initialize and logAfterViews run first, and setupRegisterForm comes
        // last because it uses every field assigned above.
        initialize();
        logAfterViews();
        setupRegisterForm();
    }

    public static class Builder
        extends ActivityIntentBuilder<Builder> {

        private Fragment fragment;

        public Builder(Context context) {
            super(context, RegisterFor3qOrBind_.class);
        }

        public Builder(Fragment fragment) {
            super(fragment.getActivity(), RegisterFor3qOrBind_.class);
            this.fragment = fragment;
        }

        /**
         * With a fragment, the result goes back to that fragment. With an Activity context,
         * ActivityCompat passes along any options. Any other context cannot receive a result, so a
         * plain startActivity is used and the request code is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(this.intent, requestCode);
            } else {
                if ((this.context instanceof Activity)) {
                    ActivityCompat.startActivityForResult(((Activity) this.context), this.intent, requestCode, this.lastOptions);
                } else {
                    this.context.startActivity(this.intent);
                }
            }
            return new PostActivityStarter(this.context);
        }

        /**
         * Sets the value read into mType: 0 registers, and other values bind.
         */
        public Builder withMType(int mType) {
            return super.extra(EXTRA_M_TYPE, mType);
        }

        public Builder withOpenId(String openId) {
            return super.extra(EXTRA_OPEN_ID, openId);
        }

    }

}
