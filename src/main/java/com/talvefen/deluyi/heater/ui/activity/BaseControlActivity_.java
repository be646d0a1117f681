package com.talvefen.deluyi.heater.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.graphene.R;

import app.util.ContextUtils;

public final class BaseControlActivity_
    extends BaseControlActivity
    implements d.a.a.h.a_2, d.a.a.h.b_2
{

    public final static java.lang.String EXTRA_IOT_DEVICE = "mIotDevice";
    private final d.a.a.h.c_2 viewHelper = new d.a.a.h.c_2();

    private void loadExtras() {
        final android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_ != null && extras_.containsKey("mIotDevice")) {
            iotDevice = ((IotDevice) extras_.getSerializable("mIotDevice"));
        }
        logAfterExtras();
    }

    @Override
    public<T extends android.view.View> T a(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        d.a.a.h.c_2 previousViewInjector = d.a.a.h.c_2.a(viewHelper);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        d.a.a.h.c_2.a(previousViewInjector);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.a((d.a.a.h.a_2) this);
    }

    @Override
    public void setIntent(android.content.Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    private void init(android.os.Bundle savedInstanceState) {
        d.a.a.h.c_2.a((d.a.a.h.b_2) this);
        injector = ContextUtils.getInstance(this);
        loadExtras();
        supportRequestWindowFeature(1);
        logAfterInject();
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.a((d.a.a.h.a_2) this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        viewHelper.a((d.a.a.h.a_2) this);
    }

    public static BaseControlActivity_.IntentBuilder intent(android.content.Context context) {
        return new BaseControlActivity_.IntentBuilder(context);
    }

    public static BaseControlActivity_.IntentBuilder intent(androidx.fragment.app.Fragment   supportFragment) {
        return new BaseControlActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public void a(d.a.a.h.a_2 _finder) {
        leftTextView = ((TextView) _finder.a(R.id.leftText));
        leftButton = ((ImageButton) _finder.a(R.id.leftBtn));
        rightTextView = ((TextView) _finder.a(R.id.rightText));
        rightButton = ((ImageButton) _finder.a(R.id.rightBtn));
        headerTitle = ((TextView) _finder.a(R.id.header_title));
        headerSubtitle = ((TextView) _finder.a(R.id.header_title2));
        headerExtraTitle = ((TextView) _finder.a(R.id.header_title3));
        if (leftTextView != null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLeftClick();
                }

            }
            );
        }
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLeftClick();
                }

            }
            );
        }
        if (headerTitle != null) {
            headerTitle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onTitleClick();
                }

            }
            );
        }
        if (rightTextView != null) {
            rightTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }

            }
            );
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }

            }
            );
        }
        initialize();
        logAfterViews();
    }

    public static class IntentBuilder
        extends d.a.a.e.a_2<BaseControlActivity_.IntentBuilder>
    {

        private androidx.fragment.app.Fragment fragment;

        public IntentBuilder(android.content.Context context) {
            super(context, BaseControlActivity_.class);
        }

        public IntentBuilder(androidx.fragment.app.Fragment   fragment) {
            super(fragment.getActivity(), BaseControlActivity_.class);
            this.fragment = fragment;
        }

        public BaseControlActivity_.IntentBuilder device(IotDevice device) {
            return super.a("mIotDevice", device);
        }

        @Override
        public d.a.a.e.f a(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(b, requestCode);
            } else {
                if (a instanceof android.app.Activity) {
                    androidx.core.app.ActivityCompat.startActivityForResult(((android.app.Activity) a), b, requestCode, c);
                } else {
                    a.startActivity(b);
                }
            }
            return new d.a.a.e.f(a);
        }

    }

}
