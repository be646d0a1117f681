/*
 * Lists a device's heater timers for one weekday, chosen by tab, and lets the user add, edit,
 * delete and switch them. Requests go through appAgent, and their results return to
 * OnFetchDataSuccess keyed by request id. Save and delete results trigger a reload, and the list
 * result refills the timers list that TimerAdapter shares and renders. Tab changes set
 * selectedDayCode, which every list, save and delete request carries. Each day is capped at six
 * timers with ids 1 to 6, and adding one picks the lowest free id before opening TimerActivity_.
 * Pull-to-refresh, resuming the screen and a matching hardware command from the same device also
 * reload the list.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.heater.api.HeaterApiClient;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.talvefen.deluyi.heater.bean.TimerDataBean;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.hardware.HardwareCmd;
import com.talvefen.sdk.ui.widget.AbPullToRefreshView;
import com.talvefen.sdk.ui.widget.PullToRefreshView;
import com.talvefen.sdk.util.ErrorUtils;
import com.talvefen.sdk.util.Logger;
import com.talvefen.sdk.util.ToastUtil;
import com.talvefen.sdk.volley.FetchListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_timer_list)
public class TimerListActivity extends BaseControlActivity implements FetchListener, AbPullToRefreshView.OnRefreshListener {

    /**
     * Request code used by startForResult for both adding and editing a timer.
     */
    public static final int    REQUEST_TIMER  = 0;
    @ViewById(R.id.week_tablayou)
    XTabLayout                 weekTabLayout;
    @ViewById(R.id.timerRefreshV)
    PullToRefreshView          pullToRefreshView;
    @ViewById(R.id.timerLV)
    SwipeMenuListView          listView;
    TimerAdapter               adapter;
    ArrayList<TimerDataBean>   timers;
    /**
     * Caps timers per day and bounds the id search, so findUnusedTimerId only tries ids 1 to 6.
     */
    private final int          maxTimerCount  = 6;
    private final String       defaultTimerData = "00000000";
    /**
     * Tab labels in tab order; index 0 is the tab that setupWeekTabs maps to day code "7".
     */
    private String[]           weekDays       = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Day code of the current tab: "7" for the first tab and "1" to "6" for the others. It starts
     * at "7" so requests made before any tab change use the first tab's day.
     */
    String                     selectedDayCode = "7";
    /**
     * Created with the thread that constructs the activity; cancelTimeout removes timeoutTask from
     * it.
     */
    private Handler            handler        = new Handler();
    /**
     * When run, closes the progress dialog and shows the send-failed toast; cancelTimeout removes
     * any pending post of it, and every successful fetch calls cancelTimeout.
     */
    Runnable                   timeoutTask    = new Runnable() {
        @Override
        public void run() {
            dismissProgressDialog();
            ToastUtil.show(TimerListActivity.this, getString(R.string.send_cmd_Faile));
        }
    };

    /**
     * Sends a raw command for the current device through hardwareEvents, so iotDevice must already
     * be injected.
     */
    private void sendCommand(int optionCode, String data) {
        hardwareEvents.sendCommand(optionCode, iotDevice.getId(), data);
    }

    /**
     * Removes the pending task before closing the dialog, so a late run cannot show the failure
     * toast after a success.
     */
    private void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
        dismissProgressDialog();
    }

    /**
     * Completes the pull only while it is active, and does nothing if the view is not yet bound.
     */
    private void stopRefreshing() {
        if (pullToRefreshView != null && pullToRefreshView.isRefreshing()) {
            pullToRefreshView.onRefreshComplete();
        }
    }

    /**
     * Returns the smallest id from 1 to maxTimerCount that no timer uses, or -1 when all are
     * taken. For each candidate the inner loop breaks on a match and sets the result only on
     * reaching the last timer without one. Example: ids 1, 2 and 4 give: 1 and 2 match, 3 scans
     * all three timers with no match, so 3 is returned.
     */
    private int findUnusedTimerId() {
        // The empty list is handled first because the inner loop would not run and no id would be
        // chosen.
        if (timers.isEmpty()) return 1;

        int timerId = -1;
        for (int i = 1; i <= maxTimerCount; i++) {
            for (int j = 0; j < timers.size(); j++) {
                if (i == Integer.valueOf(timers.get(j).getTimer_id())) {
                    break;
                }
                if (j == timers.size() - 1) timerId = i;
            }
            if (timerId != -1) break;
        }
        return timerId;
    }

    /**
     * The dialog shown here is closed by cancelTimeout on success or by OnFetchDataFailed.
     */
    private void loadTimerList() {
        showLoadingDialog(getString(R.string.app_loading));
        appAgent.getTimerListData(iotDevice.getId(), selectedDayCode);
    }

    @Override
    public void OnFetchDataFailed(int requestId, final Throwable cause, String response) {
        dismissProgressDialog();
        stopRefreshing();
        switch (requestId) {
            case 2404:
                showToast(ErrorUtils.parseError(response));
                break;

            default:
                break;
        }
    }

    /**
     * cancelTimeout runs before any request id is handled, so any success stops the pending timeout toast
     * and the dialog.
     */
    @Override
    public void OnFetchDataSuccess(int requestId, int code, String response) {
        cancelTimeout();
        switch (requestId) {
            case HeaterApiClient.DATA_ID:
                if (!TextUtils.isEmpty(response) && response.contains("value")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String jsonData = jsonObject.getString("value");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                stopRefreshing();
                break;

            // timer list of the selected day
            case HeaterApiClient.TIMER_LIST_ID:
                // The list is cleared even when parsing yields null or nothing, so a day without
                // timers shows an empty list instead of the previous day's rows.
                List<TimerDataBean> list = JSON.parseArray(response, TimerDataBean.class);
                timers.clear();
                if (list != null && list.size() > 0) timers.addAll(list);
                // timers is the same list object the adapter holds, so refilling it and notifying
                // is enough to redraw.
                adapter.notifyDataSetChanged();
                stopRefreshing();
                break;

            // a timer was changed, reload the list
            case HeaterApiClient.TIMER_SAVE_ID:
                loadTimerList();
                break;

            // Handled like a save: the list is reloaded.
            case HeaterApiClient.TIMER_DELETE_ID:
                loadTimerList();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloads each time the screen comes back, including after TimerActivity_ closes, so
        // changes made there appear.
        super.onResume();
        loadTimerList();
    }

    @AfterViews
    void initViews() {
        showTitle(R.string.item_dingshi);
        rightButton.setImageResource(R.drawable.header_more_n);
        rightButton.setVisibility(View.VISIBLE);
        setupWeekTabs();
        pullToRefreshView.setLoadMoreEnabled(false);
        pullToRefreshView.setPullRefreshEnable(true);
        pullToRefreshView.setOnRefreshListener(this);
        timers = new ArrayList<TimerDataBean>();
        adapter = new TimerAdapter(this, timers);
        listView.setAdapter(adapter);

        adapter.setItemListener(itemListener);

        // Each row gets two swipe items in fixed order, so onMenuItemClick reads index 0 as the
        // first item and index 1 as the second.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(context);
                openItem.setBackground(R.color.mode_orange);
                openItem.setTitle("编辑");
                openItem.setTitleSize(14);
                openItem.setTitleColor(Color.WHITE);
                openItem.setWidth(160);
                menu.addMenuItem(openItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(R.color.gear);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setWidth(160);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Opens TimerActivity_ with the row's timer, its numeric id and its type,
                        // for a result under REQUEST_TIMER.
                        TimerDataBean timerDataBean = adapter.getItem(position);
                        TimerActivity_.intentBuilder(TimerListActivity.this)
                                .putTimer(timerDataBean)
                                .putIotDevice(iotDevice)
                                .putTimerId(Integer.valueOf(timerDataBean.getTimer_id()))
                                .type(timerDataBean.getType())
                                .startForResult(REQUEST_TIMER);
                        break;
                    case 1:
                        // Deletion waits for confirmation; the request carries selectedDayCode and
                        // the row's id, and its success reloads the list through TIMER_DELETE_ID.
                        AlertDialog.Builder builder = new AlertDialog.Builder(TimerListActivity.this);
                        builder.setMessage(getString(R.string.confirm_delete))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        TimerDataBean timerDataBean = adapter.getItem(position);
                                        appAgent.getTimerDeleteData(iotDevice.getId(), selectedDayCode, timerDataBean.getTimer_id());
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null);
                        builder.show();
                        break;
                }
                return false;
            }
        });

    }

    /**
     * The listener is attached only after all tabs are added, so adding them does not fire it.
     */
    private void setupWeekTabs() {
        for (int j = 0; j < weekDays.length; j++) {
            weekTabLayout.addTab(weekTabLayout.newTab().setText(weekDays[j]));
        }
        weekTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                Logger.debug(tab.getPosition() + "mPosition");
                // the first tab (Sunday) uses day code 7
                if (tab.getPosition() == 0) {
                    selectedDayCode = "7";
                } else {
                    // Other positions map directly, e.g. position 3 gives "3".
                    selectedDayCode = tab.getPosition() + "";
                }
                // Each tab change reloads the list behind the loading dialog.
                loadTimerList();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    /**
     * Refuses with the limit toast when six timers exist or no id is free; otherwise opens
     * TimerActivity_ for the current day code with the free id.
     */
    @Override
    public void onRightClick(View v) {
        //查找未使用的timerId
        int timerId = findUnusedTimerId();
        Logger.debug("Druid space groupId "+timerId);
        if (timers.size() == maxTimerCount || timerId == -1) {
            showToast(getString(R.string.group_limit));
        } else {
            TimerActivity_.intentBuilder(TimerListActivity.this)
                    .type(selectedDayCode)
                    .putTimerId(timerId)
                    .putIotDevice(iotDevice)
                    .startForResult(REQUEST_TIMER);
        }
    }

    /**
     * No loading dialog here; the pull view's own indicator is ended by stopRefreshing in either
     * fetch callback.
     */
    @Override
    public void onRefresh(AbPullToRefreshView view) {
        appAgent.getTimerListData(iotDevice.getId(), selectedDayCode);
    }

    /**
     * Commands for other devices are ignored; option code 6 from this device reloads the current
     * day's list.
     */
    @Override
    public void onHardwareCmd(HardwareCmd bean) {
        if (!iotDevice.getId().equals(bean.deviceId)) return;
        if (bean.optionCode == 6) {
            appAgent.getTimerListData(iotDevice.getId(), selectedDayCode);
        }
    }

    /**
     * Row events passed to the adapter: clicks and long clicks do nothing, and only the switch
     * sends a save.
     */
    private TimerItemListener itemListener = new TimerItemListener() {
        @Override
        public void onItemClick(int position) {
        }

        @Override
        public void onItemLongClick(int position) {
        }

        // Sends the timer's data with its first character set to "1" for on or "0" for off and
        // characters 1 to 10 kept, so timer_data must be at least 11 characters. Example: on with
        // "0ABCDEFGHIJ" sends "1ABCDEFGHIJ". The save result then reloads the list.
        @Override
        public void onTimerSwitched(int position, boolean on) {
            TimerDataBean timerDataBean = adapter.getItem(position);
            appAgent.getTimerSaveData(iotDevice.getId(),selectedDayCode,timerDataBean.getTimer_id()+"",(on?"1":"0")+timerDataBean.getTimer_data().substring(1,11));
        }
    };

    /**
     * Renders one row per timer from a list it stores by reference, not a copy.
     */
    public class TimerAdapter extends BaseAdapter {
        Context                  context;
        List<TimerDataBean> timers;

        public TimerAdapter(Context context, List<TimerDataBean> timers) {
            this.context = context;
            this.timers = timers;
        }

        @Override
        public int getCount() {
            return timers.size();
        }

        public List<TimerDataBean> getTimers() {
            return timers;
        }

        @Override
        public TimerDataBean getItem(int position) {
            return timers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are reused through ViewHolder tags. The check listener is replaced before
         * setChecked on each bind, so a recycled row reports its new position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (position >= timers.size()) return null;
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_timer, null);
                viewHolder.nameText = convertView.findViewById(R.id.name);
                viewHolder.tempText = convertView.findViewById(R.id.tv_temp);
                viewHolder.switchCheckBox = convertView.findViewById(R.id.timer_swtich);
                viewHolder.itemLayout = convertView.findViewById(R.id.deviceItem);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final TimerDataBean timerDataBean = timers.get(position);
            timerDataBean.setTimerDate(timerDataBean.getTimer_data());
            viewHolder.switchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // only react to user taps, not to setChecked below
                    if (buttonView.isPressed() && itemListener != null)
                        itemListener.onTimerSwitched(position, isChecked);
                }
            });

            // Shows the temperature with a Celsius suffix and sets the switch from isTimerEnable.
            viewHolder.tempText.setText(timerDataBean.getTemp()+"℃");
            viewHolder.nameText.setText(timerDataBean.getTimer());
            viewHolder.switchCheckBox.setChecked(timerDataBean.isTimerEnable());

            return convertView;
        }

        final class ViewHolder {
            RelativeLayout itemLayout;
            TextView       nameText;
            TextView       tempText;
            CheckBox       switchCheckBox;
        }

        /**
         * Sets the adapter's own itemListener field, which onCheckedChanged reads; until then
         * switch taps are ignored.
         */
        public void setItemListener(TimerItemListener itemListener) {
            this.itemListener = itemListener;
        }

        /**
         * Both methods change the shared list in place; the caller must then call
         * notifyDataSetChanged for the rows to update.
         */
        public void appendTimers(List<TimerDataBean> dates) {
            this.timers.addAll(dates);
        }

        public void replaceTimers(List<TimerDataBean> dates) {
            this.timers.clear();
            this.timers.addAll(dates);
        }

        private TimerItemListener itemListener;
    }

    /**
     * Row events from the adapter to the activity; open is the switch's new checked state.
     */
    public interface TimerItemListener {
        void onItemClick(int position);

        void onItemLongClick(int position);

        void onTimerSwitched(int position, boolean open);
    }

}
