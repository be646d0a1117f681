package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import com.talvefen.deluyi.heater.graphene.R;

import d.a.a.e.f;

/**
 * Subclass of CommonProblemActivity that binds its views and click listeners. Launch it through
 * builder() so this class is the one started.
 */
public final class CommonProblemActivity_ extends CommonProblemActivity
    implements d.a.a.h.a_2, d.a.a.h.b_2
{

    private final d.a.a.h.c_2 injector4 = new d.a.a.h.c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is passed back after super.onCreate, so the pair brackets init_
        // and the base onCreate.
        d.a.a.h.c_2 injectorHelper = d.a.a.h.c_2.a(injector4);
        // Runs before super.onCreate so injector is set and the window feature is requested before
        // any content exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        d.a.a.h.c_2.a(injectorHelper);
        setContentView(R.layout.activity_common_problem);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload hands this activity on only after the layout is set, so
        // a(int) searches the new layout.
        injector4.a((d.a.a.h.a_2) this);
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
        injector4.a((d.a.a.h.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector4.a((d.a.a.h.a_2) this);
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        logAfterExtras();
    }

    @Override
    public <T extends View> T a(int viewId) {
        // The cast is unchecked: a field type that does not match the view throws
        // ClassCastException. The result is null when the id is missing.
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
        // Missing views stay null, so listeners below are attached only to views that were found.
        leftTextView = ((TextView) hasViews.a(R.id.leftText));
        leftButton = ((ImageButton) hasViews.a(R.id.leftBtn));
        rightTextView = ((TextView) hasViews.a(R.id.rightText));
        rightButton = ((ImageButton) hasViews.a(R.id.rightBtn));
        headerTitle = ((TextView) hasViews.a(R.id.header_title));
        headerSubtitle = ((TextView) hasViews.a(R.id.header_title2));
        headerExtraTitle = ((TextView) hasViews.a(R.id.header_title3));
        // This must be assigned before initAfterViews, because setupViews uses questionList
        // without a null check.
        questionList = ((ExpandableListView) hasViews.a(R.id.list));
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
        logAfterViews();
        // Runs only after every field above has been bound.
        initAfterViews();
    }

    public static class IntentBuilder
        extends d.a.a.e.a_2<IntentBuilder>
    {

        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, CommonProblemActivity_.class);
        }

        @Override
        public f a(int requestCode) {
            if (fragment!= null) {
                // A fragment, when present, starts the activity so the result is delivered to it.
                fragment.startActivityForResult(b, requestCode);
            } else {
                if (a instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
                } else {
                    // A non-Activity context cannot receive results, so requestCode is not used on
                    // this path.
                    a.startActivity(b);
                }
            }
            return new f(a);
        }

        public IntentBuilder(Fragment fragment) {
            // Requires an attached fragment, since getActivity() returns null otherwise.
            super(fragment.getActivity(), CommonProblemActivity_.class);
            this.fragment = fragment;
        }

    }

}
