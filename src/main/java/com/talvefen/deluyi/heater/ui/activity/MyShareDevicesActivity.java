/*
 * Shows the devices the user has shared as groups in an expandable list, with the users each one
 * is shared with as children, and lets a share be revoked. setupViews creates a DeviceAgent,
 * registers this activity for its callbacks and requests the full share list. A successful fetch
 * parses the JSON into MyShareDevice entries, fills the adapter, and switches between the list's
 * pull view and an empty-state pull view. Revoking a share or pulling to refresh calls the agent
 * again, and a successful removal triggers a new fetch of the whole list.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talvefen.deluyi.heater.bean.MyShareDevice;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.adapter.ShareDeviceListAdapter;
import com.talvefen.sdk.api.v2.agent.DeviceAgent;
import com.talvefen.sdk.ui.widget.AbPullToRefreshView;
import com.talvefen.sdk.ui.widget.PullToRefreshView;
import com.talvefen.sdk.util.JsonUtil;
import com.talvefen.sdk.util.ToastUtil;
import com.talvefen.sdk.volley.FetchListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_share_devices)
public class MyShareDevicesActivity extends BaseActivity implements FetchListener, ShareDeviceListAdapter.OnShareActionListener, AbPullToRefreshView.OnRefreshListener {

    private DeviceAgent deviceAgent;

    private ShareDeviceListAdapter shareAdapter;

    @ViewById(R.id.deviceListPullView)
    PullToRefreshView deviceListRefresh;
    @ViewById(R.id.deviceListPullView2)
    PullToRefreshView emptyListRefresh;
    @ViewById(R.id.list)
    ExpandableListView shareList;

    @ViewById(R.id.tv_tip)
    TextView tipText;

    /**
     * Exactly one of the two pull views is visible: the empty one when the adapter has no groups,
     * otherwise the list. This needs shareAdapter, which is created in setupViews.
     */
    private void updateEmptyState() {
        if (shareAdapter.getGroupCount() == 0) {
            emptyListRefresh.setVisibility(View.VISIBLE);
            deviceListRefresh.setVisibility(View.GONE);
        } else {
            emptyListRefresh.setVisibility(View.GONE);
            deviceListRefresh.setVisibility(View.VISIBLE);
        }
    }

    private void finishRefresh(){
        // Only views that are refreshing are completed, so a fetch that no pull started just
        // updates visibility.
        if (deviceListRefresh != null && deviceListRefresh.isRefreshing()) {
            deviceListRefresh.onRefreshComplete();
        }
        if (emptyListRefresh != null && emptyListRefresh.isRefreshing()) {
            emptyListRefresh.onRefreshComplete();
        }
        updateEmptyState();
    }

    @Override
    public void OnFetchDataFailed(int taskType, Throwable ex, String strResult) {
        // The failure's message is shown and the spinners are stopped, so the pull view does not
        // stay stuck.
        ToastUtil.show(context, JsonUtil.getErrorMessage(strResult));
        finishRefresh();
    }

    @Override
    public void OnFetchDataSuccess(int taskType, int actionType, String strResult) {
        // Task types other than these two are ignored.
        switch (taskType) {
            case DeviceAgent.SHARE_ALL:
                // Share list received
                List<MyShareDevice> myShares = com.alibaba.fastjson.JSON.parseArray(strResult, MyShareDevice.class);
                // populateList returns early when parsing yields null, which keeps the previous
                // list; finishRefresh still runs either way.
                populateList(myShares);
                finishRefresh();
                break;
            case DeviceAgent.REMOVE_SHARE:
                // Reload the share list
                deviceAgent.getDeviceShareAll();
                // Spinners are not stopped here; the SHARE_ALL success or failure that follows
                // does that.
                break;
        }
    }

    @Override
    public void onCancelAuthorization(String deviceId, String touserid) {
        // The agent reports back as REMOVE_SHARE in OnFetchDataSuccess, which then reloads the
        // list.
        deviceAgent.removeDeviceShare(deviceId, touserid);
    }

    @Override
    protected void setupViews() {
        deviceAgent = new DeviceAgent(this.context);
        deviceAgent.registerAPIListener(this);
        // Sends the first request; its success callback fills shareAdapter, which is created in
        // the lines below.
        deviceAgent.getDeviceShareAll();
        shareAdapter = new ShareDeviceListAdapter(this.context);
        shareAdapter.setListener(this);
        deviceListRefresh.setOnRefreshListener(this);
        // Load-more is off on both views because the whole list arrives in a single response.
        deviceListRefresh.setLoadMoreEnabled(false);
        emptyListRefresh.setOnRefreshListener(this);
        emptyListRefresh.setLoadMoreEnabled(false);
    }

    @Override
    protected void setupData() {
        showTitle(R.string.menu_item_my_share);
        tipText.setText(R.string.no_share_device);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops agent callbacks from reaching this destroyed activity.
        deviceAgent.unRegisterAPIListener(this);
    }

    @Override
    public void onRefresh(AbPullToRefreshView view) {
        deviceAgent.getDeviceShareAll();
    }


    /**
     * Builds parallel lists in which group i matches child list i, each child list being a copy of
     * that group's user list. For example, two shares with 3 and 1 users give 2 groups and child
     * lists of sizes 3 and 1.
     */
    private void populateList(List<MyShareDevice> data) {
        if (data == null) {
            return;
        }
        List<MyShareDevice> groups = new ArrayList<>();
        List<List<MyShareDevice.UserListBean>> devices = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            MyShareDevice deviceGroup = data.get(i);
            groups.add(deviceGroup);
            List<MyShareDevice.UserListBean> device = new ArrayList<>();
            device.addAll(deviceGroup.getUser_list());
            devices.add(device);
        }
        shareAdapter.setDevices(groups);
        shareAdapter.setUserLists(devices);
        // The adapter is set again on every load so the list reads the new group and child data.
        shareList.setAdapter(shareAdapter);
    }
}
