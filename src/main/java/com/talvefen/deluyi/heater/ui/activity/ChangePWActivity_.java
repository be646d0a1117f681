package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import com.talvefen.deluyi.heater.graphene.R;

import d.a.a.e.f;

/**
 * Subclass of ChangePWActivity that binds its views and click listeners. Start it through
 * builder() so this class, not the parent, is launched.
 */
public final class ChangePWActivity_ extends ChangePWActivity
    implements d.a.a.h.a_2, d.a.a.h.b_2
{

    private final d.a.a.h.c_2 injector3 = new d.a.a.h.c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned value is restored right after super.onCreate, bracketing init_ and the base
        // onCreate.
        d.a.a.h.c_2 injectorHelper = d.a.a.h.c_2.a(injector3);
        // Must precede super.onCreate and setContentView, because window features can only be
        // requested before content is set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        d.a.a.h.c_2.a(injectorHelper);
        setContentView(R.layout.activity_change_pw);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload passes this activity on only after the layout exists, so
        // a(int) finds views in it.
        injector3.a((d.a.a.h.a_2) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    private void init_(Bundle savedInstanceState) {
        d.a.a.h.c_2.a((d.a.a.h.b_2) this);
        injector = ContextUtils.getInstance(this);
        supportRequestWindowFeature(1);
        loadExtras();
        logAfterInject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector3.a((d.a.a.h.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector3.a((d.a.a.h.a_2) this);
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        logAfterExtras();
    }

    @Override
    public <T extends View> T a(int viewId) {
        // The cast is unchecked, so a mismatched field type throws ClassCastException at the
        // assignment. The result is null for ids absent from the layout.
        return (T)findViewById(viewId);
    }

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder builder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public void a(d.a.a.h.a_2 hasViews) {
        // Views not found stay null. Every listener below is therefore guarded by a null check.
        leftTextView = ((TextView) hasViews.a(R.id.leftText));
        leftButton = ((ImageButton) hasViews.a(R.id.leftBtn));
        rightTextView = ((TextView) hasViews.a(R.id.rightText));
        rightButton = ((ImageButton) hasViews.a(R.id.rightBtn));
        headerTitle = ((TextView) hasViews.a(R.id.header_title));
        headerSubtitle = ((TextView) hasViews.a(R.id.header_title2));
        headerExtraTitle = ((TextView) hasViews.a(R.id.header_title3));
        oldPasswordEdit = ((EditText) hasViews.a(R.id.oldEdittext));
        newPasswordEdit = ((EditText) hasViews.a(R.id.passwdEdittext));
        confirmPasswordEdit = ((EditText) hasViews.a(R.id.passwdConfirmEdittext));
        oldLayout = ((View) hasViews.a(R.id.oldLayout));
        newLayout = ((View) hasViews.a(R.id.newLayout));
        newConfirmLayout = ((View) hasViews.a(R.id.newConfirmLayout));
        showPasswordBox = ((CheckBox) hasViews.a(R.id.cb_show_password));
        // The submit button is not stored in a field. It is looked up only so a click listener can
        // be attached.
        View childView = hasViews.a(R.id.btn_submit);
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
        // Both the submit button and the checkbox route to onViewClicked, which tells them apart
        // by view id.
        if (childView!= null) {
            childView.setOnClickListener(new View.OnClickListener() {
            	@Override
            	public void onClick(View view) {
                    onViewClicked(view);
                }
            });
        }
        if (showPasswordBox!= null) {
            showPasswordBox.setOnClickListener(new View.OnClickListener() {
            	@Override
            	public void onClick(View view) {
                    onViewClicked(view);
                }
            });
        }
        logAfterViews();
        initAfterViews();
        // setupViews2 runs last, after initAfterViews, and relies on the password fields assigned
        // above.
        setupViews2();
    }

    public static class IntentBuilder
        extends d.a.a.e.a_2<IntentBuilder>
    {

        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, ChangePWActivity_.class);
        }

        @Override
        public f a(int requestCode) {
            if (fragment!= null) {
                // With a fragment present, the result goes back to that fragment rather than to
                // its activity.
                fragment.startActivityForResult(b, requestCode);
            } else {
                if (a instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
                } else {
                    // A plain Context cannot get a result, so requestCode is ignored here.
                    a.startActivity(b);
                }
            }
            return new f(a);
        }

        public IntentBuilder(Fragment fragment) {
            // The fragment must be attached, or getActivity() returns null.
            super(fragment.getActivity(), ChangePWActivity_.class);
            this.fragment = fragment;
        }

    }

}
