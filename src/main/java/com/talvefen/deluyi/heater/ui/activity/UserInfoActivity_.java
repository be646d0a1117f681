/*
 * Binds UserInfoActivity to its layout and click handlers. onCreate sets up the injector and
 * window feature, runs the parent onCreate, and then sets the content view. Every setContentView
 * overload notifies onViewChanged, which looks up the header and profile views and attaches
 * listeners forwarding to onLeftClick, onTitleClick, onRightClick or onViewClicked. It then calls
 * initialize, logAfterViews and init. The nested intent builder starts this class from a context
 * or a fragment.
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
import com.talvefen.deluyi.heater.ui.widget.CircleImageView;
import com.talvefen.deluyi.heater.ui.widget.TipEditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Screens should start this class rather than UserInfoActivity, because only here are the views
 * bound and init called.
 */
public final class UserInfoActivity_
        extends UserInfoActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during onCreate and notifies them each time a content view
     * is set.
     */
    private final OnViewChangedNotifier annotationState = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so the registration in initFromBundle
        // lands on it. The previous notifier is restored once the parent onCreate returns.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(annotationState);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
        // The layout is set only after the parent onCreate, so the TakePhoto proxy already exists
        // when onViewChanged runs init.
        setContentView(R.layout.activity_change_userinfo);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigns the base activity's injector from ContextUtils for this activity.
        injector = ContextUtils.getInstance(this);
        // Requested before any content view is set, since window features must be.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        injectExtras();
        logAfterInject();
    }

    private void injectExtras() {
        // This screen declares no extras, so the bundle is only fetched before the log hook runs.
        getIntent().getExtras();
        logAfterExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so however the layout is set, views are looked up again and
        // onViewChanged runs.
        annotationState.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationState.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationState.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        // Re-reads extras whenever a new intent replaces the current one.
        super.setIntent(intent);
        injectExtras();
    }

    public static UserInfoActivityIntentBuilder createIntentBuilder(Context context) {
        return new UserInfoActivityIntentBuilder(context);
    }

    public static UserInfoActivityIntentBuilder createIntentBuilder(Fragment fragment) {
        return new UserInfoActivityIntentBuilder(fragment);
    }

    /**
     * Builds the Intent that targets this class. start comes from the parent builder, and
     * startForResult is overridden below.
     */
    public static class UserInfoActivityIntentBuilder
            extends ActivityIntentBuilder<UserInfoActivityIntentBuilder>
    {

        private Fragment fragment;

        public UserInfoActivityIntentBuilder(Context context) {
            super(context, UserInfoActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context but keeps the fragment, so a result goes
         * back to it.
         */
        public UserInfoActivityIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), UserInfoActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result first. Otherwise an Activity context starts for a
            // result with any saved options, and any other context is started plainly, without a
            // request code.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller assigns to must match the real view, or a
        // ClassCastException appears at that assignment.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The base class's header views may be absent from a layout, so each listener below is
        // attached only when its view is found.
        leftTextView = ((TextView) finder.internalFindViewById(R.id.leftText));
        leftButton = ((ImageButton) finder.internalFindViewById(R.id.leftBtn));
        rightTextView = ((TextView) finder.internalFindViewById(R.id.rightText));
        rightButton = ((ImageButton) finder.internalFindViewById(R.id.rightBtn));
        headerTitle = ((TextView) finder.internalFindViewById(R.id.header_title));
        headerSubtitle = ((TextView) finder.internalFindViewById(R.id.header_title2));
        headerExtraTitle = ((TextView) finder.internalFindViewById(R.id.header_title3));
        avatarView = ((CircleImageView) finder.internalFindViewById(R.id.iv_header));
        nicknameEdit = ((TipEditText) finder.internalFindViewById(R.id.tet_nickname));
        phoneEdit = ((TipEditText) finder.internalFindViewById(R.id.tet_phone));
        unbindWechatEdit = ((TipEditText) finder.internalFindViewById(R.id.tet_unbind_wechat));
        sexEdit = ((TipEditText) finder.internalFindViewById(R.id.tet_sex));
        // These three rows have no field and are held as locals only to attach their click
        // listeners.
        View view_logout_ = finder.internalFindViewById(R.id.btn_logout);
        View view_changeAvatar_ = finder.internalFindViewById(R.id.rl_user_info);
        View view_changPassword_ = finder.internalFindViewById(R.id.tet_change_password);
        if (leftTextView!= null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLeftClick();
                }

            }
            );
        }
        if (leftButton!= null) {
            leftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLeftClick();
                }

            }
            );
        }
        if (headerTitle!= null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onTitleClick();
                }

            }
            );
        }
        if (rightTextView!= null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }

            }
            );
        }
        if (rightButton!= null) {
            rightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }

            }
            );
        }
        if (view_logout_!= null) {
            view_logout_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (view_changeAvatar_!= null) {
            view_changeAvatar_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (unbindWechatEdit!= null) {
            // Setting a listener makes the row clickable. The later THIRD_PARTY_LIST reply then
            // sets clickability to match the binding.
            unbindWechatEdit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (nicknameEdit!= null) {
            nicknameEdit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (view_changPassword_!= null) {
            view_changPassword_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        if (sexEdit!= null) {
            sexEdit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.onViewClicked(view);
                }

            }
            );
        }
        // Runs after every view is bound: the base initialize, the log hook, and then
        // UserInfoActivity.init, which needs the views and the TakePhoto proxy.
        initialize();
        logAfterViews();
        init();
    }

}
