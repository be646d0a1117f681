/*
 * Subclass that gives UserHelpActivity its startup. It takes no extras, binds the header views
 * once the help layout is set, and wires their clicks to the base handlers. It then calls
 * initialize, logAfterViews and initViews in that order, so the title is set at the end of
 * onCreate. IntentBuilder starts it from a context or a fragment.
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

public final class UserHelpActivity_
    extends UserHelpActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Made current during init_, so the registration there routes later setContentView calls to
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Extras are read but nothing is injected; only logAfterExtras runs.
     */
    private void injectExtras_() {
        getIntent().getExtras();
        logAfterExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so registration lands on this activity's
        // notifier, and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which binds the header and runs initViews.
        setContentView(R.layout.activity_help);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injector = ContextUtils.getInstance(this);
        // The window feature is requested before onCreate sets any content, as Android requires.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        injectExtras_();
        logAfterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        leftTextView = ((TextView) hasViews.internalFindViewById(R.id.leftText));
        leftButton = ((ImageButton) hasViews.internalFindViewById(R.id.leftBtn));
        rightTextView = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        rightButton = ((ImageButton) hasViews.internalFindViewById(R.id.rightBtn));
        headerTitle = ((TextView) hasViews.internalFindViewById(R.id.header_title));
        headerSubtitle = ((TextView) hasViews.internalFindViewById(R.id.header_title2));
        headerExtraTitle = ((TextView) hasViews.internalFindViewById(R.id.header_title3));
        View view = this.leftTextView;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLeftClick();
                }
            });
        }
        View view1 = this.leftButton;
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLeftClick();
                }
            });
        }
        View view2 = this.headerTitle;
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onTitleClick();
                }
            });
        }
        View view3 = this.rightTextView;
        if (view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        View view4 = this.rightButton;
        if (view4 != null) {
            view4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        initialize();
        logAfterViews();
        initViews();
    }

    public static UserHelpActivity_.IntentBuilder createBuilder(Context context) {
        return new UserHelpActivity_.IntentBuilder(context);
    }

    public static UserHelpActivity_.IntentBuilder createBuilder(Fragment form) {
        return new UserHelpActivity_.IntentBuilder(form);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment_;

        public IntentBuilder(Context context) {
            super(context, UserHelpActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), UserHelpActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
