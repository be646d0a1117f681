/*
 * Subclass that carries out the view binding and click wiring requested by DeviceListFragment's
 * annotations. onCreate registers it with its own notifier, so the notifyViewChanged call in
 * onViewCreated reaches onViewChanged. That method looks up each annotated view in the inflated
 * root, attaches the click handler, and then calls initAgents and onViewsReady. The static builder
 * is how an instance with arguments is obtained.
 */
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

public final class DeviceListFragmentBinder extends DeviceListFragment implements org.androidannotations.api.view.HasViews,
        org.androidannotations.api.view.OnViewChangedListener {
    private View rootView;

    private final org.androidannotations.api.view.OnViewChangedNotifier viewFinder = new org.androidannotations.api.view.OnViewChangedNotifier();

    /**
     * The builder's build creates this subclass rather than the plain DeviceListFragment, so the
     * bindings below take effect.
     */
    public static DeviceListFragmentBuilder builder() {
        return new DeviceListFragmentBuilder();
    }

    /**
     * Posts the command to the UI thread with no delay, so the parent's handleCommand runs there
     * even when it is called from another thread.
     */
    @Override
    void handleCommand(final String cmd) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DeviceListFragmentBinder.super.handleCommand(cmd);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in injectDependencies attaches to
        // it. The previous notifier is restored after the parent's onCreate, so later
        // registrations elsewhere do not land here.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewFinder);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Inflates fragment_devices only when the parent supplies no view; the root is kept for
        // internalFindViewById.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_devices, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Drops every view reference so the destroyed hierarchy is not held; these fields stay
        // null until the next onViewChanged.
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
        viewFinder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, which is why the click wiring
        // below checks each view for null.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        onInjected();
    }

    /**
     * Runs once per view creation, triggered from onViewCreated. initAgents and onViewsReady come
     * last so they see every field already bound.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        headerTitle = (TextView) finder.internalFindViewById(R.id.header_title);
        rightButton = (TextView) finder.internalFindViewById(com.jph.takephoto.R.id.right);
        backButton = (ImageButton) finder.internalFindViewById(R.id.leftBtn);
        deviceListView = (ListView) finder.internalFindViewById(R.id.deviceListView);
        menuAddDeviceListHeader = (RelativeLayout) finder.internalFindViewById(R.id.menuAddDeviceListHeader);
        deviceListPullView = (PullToRefreshView) finder.internalFindViewById(R.id.deviceListPullView);
        deviceListPullView2 = (PullToRefreshView) finder.internalFindViewById(R.id.deviceListPullView2);
        View view1 = finder.internalFindViewById(R.id.bt_virtual_experience);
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
            org.androidannotations.api.builder.FragmentBuilder<DeviceListFragmentBuilder, DeviceListFragment> {

        @Override
        public DeviceListFragment build() {
            DeviceListFragmentBinder fragment_ = new DeviceListFragmentBinder();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
