/*
 * Lists the users a device is shared with and lets each share be withdrawn. setupViews attaches
 * the adapter, registers this activity with a DeviceAgent and asks for the share list for
 * deviceId. A SHARE_LIST answer fills the adapter and ends any pull refresh, while a REMOVE_SHARE
 * answer triggers a new list request. Two pull-to-refresh containers take turns on screen, one
 * wrapping the list and one shown when the list is empty, and both send their refresh to
 * onRefresh.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.talvefen.deluyi.heater.bean.ShareDeviceInfo;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.adapter.ShareDeviceAdapter;
import com.talvefen.sdk.api.v2.agent.DeviceAgent;
import com.talvefen.sdk.ui.widget.AbPullToRefreshView;
import com.talvefen.sdk.ui.widget.PullToRefreshView;
import com.talvefen.sdk.util.JsonUtil;
import com.talvefen.sdk.volley.FetchListener;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 分享设备管理
 */
@EActivity(R.layout.activity_share_devices_manager)
public class ShareDevicesManagerActivity extends BaseActivity implements  FetchListener,
        ShareDeviceAdapter.CancelAuthorizationListener, AbPullToRefreshView.OnRefreshListener {
    @ViewById(R.id.share_list)
    ListView shareList;

    @ViewById(R.id.deviceListPullView)
    PullToRefreshView listPullView;
    @ViewById(R.id.deviceListPullView2)
    PullToRefreshView emptyPullView;

    /**
     * Filled from the deviceId intent extra; every list request uses it.
     */
    @Extra
    String deviceId;

    /**
     * Registered in setupViews and unregistered in onDestroy; every response in this activity
     * arrives through it.
     */
    private DeviceAgent deviceAgent;

    private ShareDeviceAdapter shareAdapter;

    // 显示暂无分享
    private void updateEmptyState() {
        // For example, an empty parsed array gives a count of 0, so the empty container is shown
        // and the list container is hidden; one entry or more reverses that.
        if (shareAdapter.getCount() == 0) {
            emptyPullView.setVisibility(View.VISIBLE);
            listPullView.setVisibility(View.GONE);
        }else{
            emptyPullView.setVisibility(View.GONE);
            listPullView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both containers can be pulled, so whichever is still spinning is stopped before the
     * visibility is chosen again.
     */
    private void finishRefresh(){
        if (listPullView!=null) {
            if (listPullView.isRefreshing()){
                listPullView.onRefreshComplete();
            }
        }
        if (emptyPullView!=null) {
            if (emptyPullView.isRefreshing()){
                emptyPullView.onRefreshComplete();
            }
        }
        updateEmptyState();
    }

    @Override
    public void OnFetchDataFailed(int responseId, Throwable error, String responseString) {
        dismissProgressDialog();
        showToast(JsonUtil.getErrorMessage(responseString));
        // On failure the refresh is ended too, so a pull never keeps spinning after an error.
        finishRefresh();
    }

    @Override
    public void OnFetchDataSuccess(int responseId, int statusCode, String responseString) {
        dismissProgressDialog();

        switch (responseId) {
            case DeviceAgent.SHARE_LIST:
                // The body is parsed as a JSON array of ShareDeviceInfo and replaces what the
                // adapter showed.
                List<ShareDeviceInfo> res = JSON.parseArray(responseString, ShareDeviceInfo.class);
                shareAdapter.setDevices(res);
                finishRefresh();
                break;
            case DeviceAgent.REMOVE_SHARE:
                // REMOVE_SHARE follows a removal. The list is fetched again so the removed user
                // disappears, with the loading dialog shown meanwhile.
                showLoadingDialog(getString(R.string.app_loading));
                deviceAgent.getDeviceShareList(deviceId);
                break;
        }
    }

    @Override
    public void onCancelAuthorization(String deviceId, String shareUserId) {
        // Uses the deviceId the adapter passes in, which shadows the field of the same name; the
        // answer returns as REMOVE_SHARE.
        deviceAgent.removeDeviceShare(deviceId, shareUserId);
    }

    @Override
    protected void setupViews() {
        showTitle(R.string.share_devices_manager);

        shareAdapter = new ShareDeviceAdapter(context);
        // With the adapter's cancel listener set to this activity, a withdraw action from a row
        // reaches onCancelAuthorization.
        shareAdapter.setCancelListener(this);
        shareList.setAdapter(shareAdapter);

        deviceAgent = new DeviceAgent(context);
        // Registration comes before the first request so its response is not missed, and the
        // adapter already exists when SHARE_LIST arrives.
        deviceAgent.registerAPIListener(this);
        showLoadingDialog(getString(R.string.app_loading));
        deviceAgent.getDeviceShareList(deviceId);
        listPullView.setOnRefreshListener(this);
        // Load-more is turned off on both containers because each request returns the whole list.
        listPullView.setLoadMoreEnabled(false);
        emptyPullView.setOnRefreshListener(this);
        emptyPullView.setLoadMoreEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deviceAgent.unRegisterAPIListener(this);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(AbPullToRefreshView view) {
        // The SHARE_LIST response ends the pull indicator through finishRefresh.
        deviceAgent.getDeviceShareList(deviceId);
    }
}
