package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.ui.widget.PullToRefreshView;

public final class DeviceListFragmentBinder extends DeviceListFragment implements d.a.a.h.a_2,
        d.a.a.h.b_2 {
    private View rootView;

    private final d.a.a.h.c_2 viewFinder = new d.a.a.h.c_2();

    public static DeviceListFragmentBuilder builder() {
        return new DeviceListFragmentBuilder();
    }

    @Override
    void handleCommand(final String cmd) {
        d.a.a.c_2.a("", new Runnable() {

            @Override
            public void run() {
                DeviceListFragmentBinder.super.handleCommand(cmd);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        d.a.a.h.c_2 previousNotifier = d.a.a.h.c_2.a(viewFinder);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        d.a.a.h.c_2.a(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_devices, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        headerTitle = null;
        rightButton = null;
        backButton = null;
        deviceListView = null;
        menuAddDeviceListHeader = null;
        deviceListPullView = null;
        deviceListPullView2 = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewFinder.a((d.a.a.h.a_2) this);
    }

    @Override
    public <T extends View> T a(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        d.a.a.h.c_2.a((d.a.a.h.b_2) this);
        onInjected();
    }

    @Override
    public void a(d.a.a.h.a_2 finder) {
        headerTitle = (TextView) finder.a(R.id.header_title);
        rightButton = (TextView) finder.a(com.jph.takephoto.R.id.right);
        backButton = (ImageButton) finder.a(R.id.leftBtn);
        deviceListView = (ListView) finder.a(R.id.deviceListView);
        menuAddDeviceListHeader = (RelativeLayout) finder.a(R.id.menuAddDeviceListHeader);
        deviceListPullView = (PullToRefreshView) finder.a(R.id.deviceListPullView);
        deviceListPullView2 = (PullToRefreshView) finder.a(R.id.deviceListPullView2);
        View view1 = finder.a(R.id.bt_virtual_experience);
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onActionClick(view);
                }
            });
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onActionClick(view);
                }
            });
        }
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onActionClick(view);
                }
            });
        }
        initAgents();
        onViewsReady();
    }

    public static class DeviceListFragmentBuilder extends
            d.a.a.e.d_2<DeviceListFragmentBuilder, DeviceListFragment> {

        @Override
        public DeviceListFragment b() {
            DeviceListFragmentBinder fragment_ = new DeviceListFragmentBinder();
            fragment_.setArguments(a);
            return fragment_;
        }
    }
}
