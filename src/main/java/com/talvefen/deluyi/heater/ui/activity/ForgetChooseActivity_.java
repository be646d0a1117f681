/*
 * A subclass of ForgetChooseActivity that inflates activity_register_choose, binds the shared
 * header views and the chooseRG radio group into inherited fields, and routes header clicks to the
 * parent's handlers. onCreate installs this instance's notifier, registers the activity on it,
 * requests a window with no title and runs the parent's hooks before super.onCreate. Setting the
 * content view last fires the notifier, whose callback onViewChanged looks the views up and
 * finishes setup. The nested IntentBuilder starts this screen from a Context or a Fragment.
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
import android.widget.RadioGroup;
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

public final class ForgetChooseActivity_ extends ForgetChooseActivity implements HasViews, OnViewChangedListener {

    /**
     * One notifier per activity. setContentView notifies it, and it reaches onViewChanged only
     * because initFromBundle registers this activity while the notifier is installed as the
     * current one.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    /**
     * Runs once during creation and again each time setIntent swaps the intent, so logAfterExtras
     * runs for every new intent.
     */
    private void initExtras() {
        getIntent().getExtras();
        logAfterExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast goes unchecked to whatever type the caller assigns. It returns null when the id
        // is not in the current layout, and the null checks in onViewChanged rely on that.
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Makes helper the current notifier so the registration inside initFromBundle lands on it.
        // The previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(helper);
        // Runs before super.onCreate and before any content view, because Android needs the window
        // feature request before content is set.
        initFromBundle(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Content is set last, so onViewChanged and its view lookups run only after the parent's
        // onCreate has finished.
        setContentView(R.layout.activity_register_choose);
    }

    @Override
    public void setContentView(int id) {
        super.setContentView(id);
        // All three setContentView overloads notify, so views are bound again whichever way the
        // content is set.
        helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        initExtras();
    }

    private void initFromBundle(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injector = ContextUtils.getInstance(this);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        initExtras();
        logAfterInject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged((HasViews) this);
    }

    /**
     * Entry point for callers in an activity or other Context. Chain extras or options, then
     * start.
     */
    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Entry point for callers in a fragment, so a result can come back to that fragment.
     */
    public static IntentBuilder builder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Field names don't map to ids one for one: headerSubtitle comes from header_title2 and
        // headerExtraTitle from header_title3. An id missing from the layout leaves its field
        // null.
        this.leftTextView = (TextView) finder.internalFindViewById(R.id.leftText);
        this.leftButton = (ImageButton) finder.internalFindViewById(R.id.leftBtn);
        this.rightTextView = (TextView) finder.internalFindViewById(R.id.rightText);
        this.rightButton = (ImageButton) finder.internalFindViewById(R.id.rightBtn);
        this.headerTitle = (TextView) finder.internalFindViewById(R.id.header_title);
        this.headerSubtitle = (TextView) finder.internalFindViewById(R.id.header_title2);
        this.headerExtraTitle = (TextView) finder.internalFindViewById(R.id.header_title3);
        this.chooseGroup = (RadioGroup) finder.internalFindViewById(R.id.chooseRG);
        // Listeners go only on views that were found. leftText and leftBtn both call onLeftClick,
        // while rightText and rightBtn pass the clicked view to onRightClick.
        if (this.leftTextView != null) {
            this.leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetChooseActivity_.this.onLeftClick();
                }
            });
        }
        if (this.leftButton != null) {
            this.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetChooseActivity_.this.onLeftClick();
                }
            });
        }
        if (this.headerTitle != null) {
            this.headerTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetChooseActivity_.this.onTitleClick();
                }
            });
        }
        if (this.rightTextView != null) {
            this.rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetChooseActivity_.this.onRightClick(view);
                }
            });
        }
        if (this.rightButton != null) {
            this.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetChooseActivity_.this.onRightClick(view);
                }
            });
        }
        // Runs after every field above is bound: initialize, then logAfterViews, then initViews.
        initialize();
        logAfterViews();
        initViews();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, ForgetChooseActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // The fragment's host activity serves as the context, and getActivity() returns null
            // when the fragment is not attached.
            super(fragment.getActivity(), ForgetChooseActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start delivers the result to the fragment, an Activity context starts
            // with the last options, and any other Context falls through to a plain start.
            if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode);
            } else {
                if (this.context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so requestCode is dropped
                    // here.
                    this.context.startActivity(this.intent);
                }
            }
            return new PostActivityStarter(this.context);
        }

    }

}
