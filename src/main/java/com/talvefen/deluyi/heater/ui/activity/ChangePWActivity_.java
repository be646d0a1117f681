/*
 * Subclass of ChangePWActivity that binds the password screen's views and builds the intents that
 * open it, through the AndroidAnnotations view API. onCreate registers the activity on its own
 * notifier inside init_, then sets the password layout; every setContentView overload fires the
 * notifier, and onViewChanged looks up the header views, the three password fields, their
 * containers, the show-password box and the submit button. It then attaches click handlers and
 * runs logAfterViews, initialize and setupPasswordFields in that order. IntentBuilder, reached
 * through the static builder methods, launches this class from an activity, another context or a
 * fragment.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.api.builder.PostActivityStarter;

public final class ChangePWActivity_ extends ChangePWActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Per-instance notifier: init_ registers this activity on it, and the setContentView overloads
     * fire it, so a new layout is bound once per set.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs injectionHelper as the current notifier and returns the
        // previous one, so the registration inside init_ goes to this instance; the previous
        // notifier is restored after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier injectorHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectorHelper);
        // Setting the layout through the override below triggers onViewChanged, which binds the
        // fields used by setupPasswordFields.
        setContentView(R.layout.activity_change_pw);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload passes this activity on only after the layout exists, so
        // internalFindViewById(int) finds views in it.
        injectionHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reruns the extras step so that it reads the replacing intent instead of the one the
        // activity started with.
        loadExtras();
    }

    /**
     * Runs ahead of super.onCreate: the no-title window feature has to be requested before content
     * is set, and injector is set before the base onCreate runs.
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
     * Gets the extras bundle of the current intent, then calls logAfterExtras; it is reached from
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
     * Start point for opening the password screen from an activity or other context; options go on
     * the returned builder before it is started.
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
        leftTextView = ((TextView) hasViews.internalFindViewById(R.id.leftText));
        leftButton = ((ImageButton) hasViews.internalFindViewById(R.id.leftBtn));
        rightTextView = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        rightButton = ((ImageButton) hasViews.internalFindViewById(R.id.rightBtn));
        headerTitle = ((TextView) hasViews.internalFindViewById(R.id.header_title));
        headerSubtitle = ((TextView) hasViews.internalFindViewById(R.id.header_title2));
        headerExtraTitle = ((TextView) hasViews.internalFindViewById(R.id.header_title3));
        // These ids have to match the ones ChangePWActivity.onFocusChange switches on
        // (oldEdittext, passwdEdittext, passwdConfirmEdittext), or no container gets highlighted.
        oldPasswordEdit = ((EditText) hasViews.internalFindViewById(R.id.oldEdittext));
        newPasswordEdit = ((EditText) hasViews.internalFindViewById(R.id.passwdEdittext));
        confirmPasswordEdit = ((EditText) hasViews.internalFindViewById(R.id.passwdConfirmEdittext));
        oldLayout = ((View) hasViews.internalFindViewById(R.id.oldLayout));
        newLayout = ((View) hasViews.internalFindViewById(R.id.newLayout));
        newConfirmLayout = ((View) hasViews.internalFindViewById(R.id.newConfirmLayout));
        showPasswordBox = ((CheckBox) hasViews.internalFindViewById(R.id.cb_show_password));
        // The submit button is kept only as a local, because it is needed just to attach its
        // listener.
        View childView = hasViews.internalFindViewById(R.id.btn_submit);
        // A view missing from the layout comes back null, so each listener is attached only after
        // a null check.
        if (leftTextView!= null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {
            	@Override
            	public void onClick(View view) {
                    onLeftClick();
                }
            });
        }
        // Both left-hand header controls lead to onLeftClick.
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
        // Both right-hand controls pass the clicked view to onRightClick, so the handler can tell
        // them apart.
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
        // The submit button and the show-password box share onViewClicked, which branches on
        // view.getId(): btn_submit validates and sends, and cb_show_password switches the text
        // display.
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
        // Runs only after every field is bound and every listener attached, so the calls that
        // follow can use the views.
        logAfterViews();
        initialize();
        // setupPasswordFields runs last, after initAfterViews, and relies on the password fields assigned
        // above.
        setupPasswordFields();
    }

    /**
     * Builds an intent aimed at ChangePWActivity_; when made from a fragment it keeps that
     * fragment so a result can go back to it.
     */
    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, ChangePWActivity_.class);
        }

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
            // The fragment's activity becomes the context, so the fragment must already be
            // attached, since getActivity() is null otherwise.
            super(fragment.getActivity(), ChangePWActivity_.class);
            this.fragment = fragment;
        }

    }

}
