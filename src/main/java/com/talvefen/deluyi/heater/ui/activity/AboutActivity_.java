/*
 * Wires AboutActivity to its layout on behalf of its AndroidAnnotations annotations. onCreate
 * registers this instance with its own OnViewChangedNotifier, sets up the window, then loads
 * activity_about. Every setContentView overload then notifies that notifier, which calls back
 * onViewChanged to look up views, store them in the declared and inherited fields, attach click
 * listeners and run the after-views methods. IntentBuilder gives callers a typed way to start this
 * activity, including for a result from an activity or a fragment.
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

public final class AboutActivity_
    extends AboutActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Kept per instance, so view-change callbacks reach only this activity.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    private void injectExtras() {
        // The extras are read but no field is filled from them. The method then runs the
        // logAfterExtras hook, and setIntent repeats both steps for a new intent.
        getIntent().getExtras();
        logAfterExtras();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast: a view of another type shows up as ClassCastException where
        // the result is assigned, and a missing id returns null.
        return ((T)findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while initBundle runs, so that the
        // registerOnViewChangedListener call there lands on this instance's viewHelper. The
        // previous notifier is restored before setContentView.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        setContentView(R.layout.activity_about);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    private void initBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injector = ContextUtils.getInstance(this);
        // This must come before any content view is set, because Android rejects window features
        // requested after content is added; that is why setContentView runs only at the end of
        // onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        injectExtras();
        logAfterInject();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    public static AboutActivity_.IntentBuilder intentBuilder(Context context) {
        return new AboutActivity_.IntentBuilder(context);
    }

    public static AboutActivity_.IntentBuilder intentBuilder(Fragment supportFragment) {
        return new AboutActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews finder_) {
        // Views missing from the layout stay null, and the null checks below skip attaching
        // listeners to them. headerSubtitle and headerExtraTitle never get a listener.
        TextView tmpLeftTextView = ((TextView) finder_.internalFindViewById(R.id.leftText));
        leftTextView = tmpLeftTextView;
        ImageButton tmpLeftButton = ((ImageButton) finder_.internalFindViewById(R.id.leftBtn));
        leftButton = tmpLeftButton;
        TextView tmpRightTextView = ((TextView) finder_.internalFindViewById(R.id.rightText));
        rightTextView = tmpRightTextView;
        ImageButton tmpRightButton = ((ImageButton) finder_.internalFindViewById(R.id.rightBtn));
        rightButton = tmpRightButton;
        TextView tmpHeaderTitle = ((TextView) finder_.internalFindViewById(R.id.header_title));
        headerTitle = tmpHeaderTitle;
        headerSubtitle = ((TextView) finder_.internalFindViewById(R.id.header_title2));
        headerExtraTitle = ((TextView) finder_.internalFindViewById(R.id.header_title3));
        textView_version = ((TextView) finder_.internalFindViewById(R.id.textView_version));
        agreementText = ((TextView) finder_.internalFindViewById(R.id.tv_agreement));
        privacyText = ((TextView) finder_.internalFindViewById(R.id.tv_privacy));
        View leftText = leftTextView;
        if (leftText!= null) {
            leftText.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {
                    onLeftClick();
                }
            });
        }
        View leftBtn = leftButton;
        if (leftBtn!= null) {
            leftBtn.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {
                    onLeftClick();
                }
            });
        }
        View title = headerTitle;
        if (title!= null) {
            title.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {
                    onTitleClick();
                }
            });
        }
        View rightText = rightTextView;
        if (rightText!= null) {
            rightText.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        View rightBtn = rightButton;
        if (rightBtn!= null) {
            rightBtn.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
        // All three about items share onAboutItemClick, which tells them apart by view id.
        View version = textView_version;
        if (version!= null) {
            version.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {
                    onAboutItemClick(view);
                }
            });
        }
        View privacy = privacyText;
        if (privacy!= null) {
            privacy.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {
                    onAboutItemClick(view);
                }
            });
        }
        View agreement = agreementText;
        if (agreement!= null) {
            agreement.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {
                    onAboutItemClick(view);
                }
            });
        }
        // These run after every field above is assigned, so initVersionText finds textView_version
        // already bound.
        initialize();
        logAfterViews();
        initVersionText();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<AboutActivity_.IntentBuilder>
    {

        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, AboutActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must already be
            // attached when the builder is made.
            super(fragment.getActivity(), AboutActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the request goes through the fragment so that its onActivityResult
            // gets the result. With an Activity context, ActivityCompat also passes lastOptions.
            // Any other context starts the activity plainly and ignores requestCode, so no result
            // comes back.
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

    }

}
