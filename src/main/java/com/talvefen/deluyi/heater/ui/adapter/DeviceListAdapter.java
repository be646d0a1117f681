/*
 * Lists IoT devices, showing each one's title, online state, a type heading and a corner tag.
 * Clicks and long clicks are forwarded by position to an OnDeviceActionListener set with
 * setListener. The device list is kept by reference and read live by getCount, by getItem and by
 * the heading check, which compares each row's type with the row before it. Rows are recycled
 * through a holder kept as the view tag, and each bind sets text and visibility again so that
 * nothing from a previously shown device stays visible.
 */
package com.talvefen.deluyi.heater.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.api.v2.bean.Device;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    Context context;
    List<IotDevice> devices;
    Handler handler;
    OnDeviceActionListener listener;

    public DeviceListAdapter(Context context, List<IotDevice> devices) {
        this.context = context;
        this.devices = devices;
        handler = new Handler();
    }

    /**
     * Returns null at or past the end instead of throwing, but a negative position still reaches
     * the list and throws.
     */
    public IotDevice getDevice(int pos) {
        if (pos >= getCount()) {
            return null;
        } else {
            // getItem is declared to return Device, but it only returns elements of the IotDevice
            // list, so this cast holds.
            return (IotDevice) getItem(pos);
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    /**
     * The return type is narrowed to Device; any position at or past getCount gives null.
     */
    @Override
    public Device getItem(int i) {
        if (i >= getCount()) {
            return null;
        } else {
            return devices.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        TextView titleView, statusView, typeView, cornerView;
        View rootView;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Guards against a stale position after the list has shrunk. In that case the offered view
        // is returned unchanged, and it may be null.
        if (position >= getCount()) {
            return view;
        }

        final IotDevice device = (IotDevice) getItem(position);
        ViewHolder holder;

        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.item_deivcelist, null);

            holder = new ViewHolder();

            holder.titleView = view.findViewById(R.id.deviceItemLabelTitle);
            holder.statusView = view.findViewById(R.id.deviceItemStatus);
            holder.typeView = view.findViewById(R.id.tv_devices_type);
            holder.rootView = view.findViewById(R.id.deviceItemRootView);
            holder.cornerView = view.findViewById(R.id.tv_corner);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both listeners are bound again on every call because a recycled row now stands for a
        // different position. The captured position is the one the listener receives.
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.titleView.setText(device.getTitle(context));
        holder.statusView.setText(device.isOnline() ? context.getString(R.string.online) : context.getString(R.string.offline));
        holder.statusView.setEnabled(device.isOnline());

        // 同类型的设备只在第一个显示类型标题
        if (TextUtils.isEmpty(device.getType())) {
            holder.typeView.setText("");
            holder.typeView.setVisibility(View.GONE);
        } else {
            // The heading shows on the first row and wherever a row's type differs from the row
            // before it. Devices of one type must therefore sit next to each other for the heading
            // to appear once per type. For example, types A, A, B give headings on rows 0 and 2
            // only.
            if (position == 0) {
                holder.typeView.setText(device.getType());
                holder.typeView.setVisibility(View.VISIBLE);
            } else {
                if (device.getType().equals(devices.get(position - 1).getType())) {
                    holder.typeView.setText("");
                    holder.typeView.setVisibility(View.GONE);
                } else {
                    holder.typeView.setText(device.getType());
                    holder.typeView.setVisibility(View.VISIBLE);
                }
            }
        }

        // An mstype of "0", empty or any unlisted value hides the corner tag. "1" shows the share
        // label. "2" shows the experience label and also blanks the status text set above, so this
        // block must stay after that status is set.
        if (!TextUtils.isEmpty(device.getMstype())) {
            if ("0".equals(device.getMstype())) {
                holder.cornerView.setVisibility(View.GONE);
            } else if ("1".equals(device.getMstype())) {// 分享的
                holder.cornerView.setVisibility(View.VISIBLE);
                holder.cornerView.setText(R.string.share);
            } else if ("2".equals(device.getMstype())) {// 体验用户
                holder.cornerView.setVisibility(View.VISIBLE);
                holder.cornerView.setText(R.string.experience);
                holder.statusView.setText("");
            } else {
                holder.cornerView.setVisibility(View.GONE);
            }
        } else {
            holder.cornerView.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * Callback for row actions. The positions it receives are the ones the rows had when they were
     * last bound.
     */
    public interface OnDeviceActionListener {
        void onItemLongClick(int pos);

        void onItemClick(int pos);

        void onStateChanged(int pos, boolean beGray);
    }

    public void setListener(OnDeviceActionListener listener) {
        this.listener = listener;
    }

}
