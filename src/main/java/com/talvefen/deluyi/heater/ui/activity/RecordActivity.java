/*
 * Lists a device's on/off history, one row per event with its date, time and state. loadHistory
 * binds an adapter to the empty list histories, registers this activity with a DataAgent, and
 * sends the history request for the device passed as an extra. When the reply arrives,
 * OnFetchDataSuccess parses it into FeatureHistoryBean objects, replaces the list's contents and
 * refreshes the adapter, which holds that same list. A failure closes the loading dialog and, for
 * the history request, shows the server's message.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.api.v2.agent.DataAgent;
import com.talvefen.sdk.util.ResponseUtil;
import com.talvefen.sdk.volley.FetchListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_record)
public class RecordActivity extends BaseActivity implements FetchListener {

    @ViewById
    ListView listView;

    /**
     * Filled from the launching intent. It must be non-null before loadHistory runs, because
     * loadHistory reads its id.
     */
    @Extra
    IotDevice device;

    private DataAgent dataAgent;
    /**
     * This is the same list instance the adapter holds, so changes made here appear after
     * notifyDataSetChanged.
     */
    List<FeatureHistoryBean> histories;
    HistoryAdapter adapter;

    /**
     * Renders each FeatureHistoryBean as one row. Recycled rows are reused through a ViewHolder
     * stored in the row's tag.
     */
    public class HistoryAdapter extends BaseAdapter {

        private Context context;
        private List<FeatureHistoryBean> items;

        private LayoutInflater inflater = null;

        public HistoryAdapter(Context ctx, List<FeatureHistoryBean> data) {
            this.items = data;
            this.context = ctx;
            inflater = LayoutInflater.from(this.context);
        }
        final class ViewHolder {
            TextView timeText;
            TextView dateText;
            TextView statusText;
        }

        /**
         * Treats the timestamp as milliseconds since the epoch and formats it in the default time
         * zone. For example, 0 gives 1970-01-01 in UTC.
         */
        String formatDate(long timestamp) {
            Date date = new Date(timestamp);
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        }

        String formatTime(long timestamp) {
            Date date = new Date(timestamp);
            return new SimpleDateFormat("HH:mm").format(date);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are list positions, so they change whenever the list contents are replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when there is no recycled view. Otherwise, the holder saved
            // in the recycled view's tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_record, null);

                holder.timeText = convertView.findViewById(R.id.tv_timestamp);
                holder.dateText = convertView.findViewById(R.id.tv_date);
                holder.statusText = convertView.findViewById(R.id.status);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            try {
                FeatureHistoryBean bean = this.items.get(position);
                // createTime must hold a millisecond count as a decimal string. A null or
                // non-numeric value throws, and the catch skips setting this row's text. A
                // recycled row then keeps the text it showed last.
                Long timestamp = Long.valueOf(bean.getCreate_time());
                holder.dateText.setText(formatDate(timestamp));
                holder.timeText.setText(formatTime(timestamp));
                // Content "1" shows heater on. Any other value, including null, shows heater off.
                holder.statusText.setText(getString("1".equals(bean.getContent()) ? R.string.heater_on : R.string.heater_off));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    @AfterViews
    void loadHistory() {
        showTitle(getString(R.string.record));

        leftButton.setVisibility(View.VISIBLE);

        dataAgent = new DataAgent(this);
        // Registering this activity routes the agent's replies to OnFetchDataSuccess and
        // OnFetchDataFailed.
        dataAgent.registerAPIListener(this);

        histories = new ArrayList<>();
        adapter = new HistoryAdapter(this, histories);
        // The adapter is attached before the request is sent, so the list stays bound but empty
        // until the reply fills it.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        showLoadingDialog(getString(R.string.app_loading));
        dataAgent.getAllHistory(device.getId(), "01", null, 1);
    }

    @Override
    public void OnFetchDataFailed(int api, Throwable err, String serverErrMsg) {
        dismissProgressDialog();

        // Only HISTORY shows the server's error message. Other failures just close the dialog.
        switch (api) {
            case DataAgent.HISTORY: {
                showToast(ResponseUtil.getErrorMessage(serverErrMsg));
                break;
            }
        }
    }

    @Override
    public void OnFetchDataSuccess(int requestId, int code, String response) {
        dismissProgressDialog();
        switch (requestId) {
            // Any other request id is ignored, apart from closing the dialog above.
            case DataAgent.HISTORY: {
                try {
                    List<FeatureHistoryBean> beans = JSON.parseArray(response, FeatureHistoryBean.class);
                    // The list is replaced rather than appended to, so a repeated reply leaves
                    // only one copy of each record.
                    if (!histories.isEmpty()) {
                        histories.clear();
                    }
                    // If parsing fails, the catch is reached before the clear above runs, so the
                    // list stays unchanged.
                    histories.addAll(beans);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Record of one history event. fastjson fills it through the snake_case setters, so a JSON key
     * such as create_time ends up in createTime.
     */
    public static class FeatureHistoryBean implements Serializable {
        String deviceId;
        String sensorId;
        String deviceTitle;
        String deviceType;
        String messageType;
        String content;
        String createTime;

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return createTime;
        }

        public String getDevice_id() {
            return deviceId;
        }

        public String getDevice_title() {
            return deviceTitle;
        }

        public String getDevice_type() {
            return deviceType;
        }

        public String getMessage_type() {
            return messageType;
        }

        public String getSensor_id() {
            return sensorId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(String createTime) {
            this.createTime = createTime;
        }

        public void setDevice_id(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDevice_title(String deviceTitle) {
            this.deviceTitle = deviceTitle;
        }

        public void setDevice_type(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setMessage_type(String messageType) {
            this.messageType = messageType;
        }

        public void setSensor_id(String sensorId) {
            this.sensorId = sensorId;
        }
    }
}
