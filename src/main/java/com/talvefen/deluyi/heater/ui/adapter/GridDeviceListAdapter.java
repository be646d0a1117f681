/*
 * Shows groups and devices in one grid, groups first and then devices, mapping a flat position
 * onto the two lists through getItemType. Both lists are kept by reference. The setters clear and
 * refill them in place and then call notifyDataSetChanged, so the caller's own lists change too.
 * Clicks and long clicks report only the flat position to an OnGridItemListener, which must use
 * getItemType and getItem to tell a group from a device.
 */
package com.talvefen.deluyi.heater.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.bean.IotDeviceGroup;
import com.talvefen.deluyi.heater.graphene.R;

import java.util.List;

public class GridDeviceListAdapter extends BaseAdapter {

    Context context;
    List<IotDeviceGroup> groups;
    List<IotDevice> devices;
    OnGridItemListener listener;

    /**
     * The list is cleared before adding, so passing this adapter's own list, as returned by
     * getDevices, leaves it empty.
     */
    public void setDevices(List<IotDevice> devices) {
        this.devices.clear();
        this.devices.addAll(devices);
        this.notifyDataSetChanged();
    }

    public void setGroups(List<IotDeviceGroup> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live backing list; any change made to it shows only after notifyDataSetChanged.
     */
    public List<IotDevice> getDevices() {
        return devices;
    }

    public List<IotDeviceGroup> getGroups() {
        return groups;
    }

    public enum Type {
        Unknown,
        Group,
        Device
    }


    public GridDeviceListAdapter(Context context, List<IotDeviceGroup> groups, List<IotDevice> devices) {
        this.context = context;
        this.groups = groups;
        this.devices = devices;
    }

    /**
     * Refreshes both lists and notifies once, where calling setDevices and then setGroups would
     * notify twice.
     */
    public void setData(List<IotDeviceGroup> groupList, List<IotDevice> deviceList) {
        this.devices.clear();
        this.devices.addAll(deviceList);
        this.groups.clear();
        this.groups.addAll(groupList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is flat across both lists. With 2 groups and 3 devices, positions 0–1 are
        // groups and positions 2–4 are devices.
        return groups.size() + devices.size();
    }

    @Override
    public Object getItem(int position) {

        if (position >= getCount()) {
            return null;
        } else {
            switch (getItemType(position)) {

                case Group:
                    return groups.get(position);
                case Device:
                    // The device index is offset by the group count. With 2 groups, position 3
                    // maps to devices.get(1).
                    return devices.get(position - groups.size());
                default:
                    return null;
            }
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class GridViewHolder {
        TextView titleView;
        TextView statusView;
        ImageView logoView;
        RelativeLayout rootView;

    }

    /**
     * A negative or out-of-range position gives Unknown, which getItem turns into null.
     */
    public Type getItemType(int position) {
        if (position < 0 || position >= getCount()) {
            return Type.Unknown;

        } else {
            if (position < groups.size()) {
                return Type.Group;
            } else {
                return Type.Device;
            }
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Guards against a stale position after the lists have shrunk, returning the offered view
        // unchanged.
        if (position >= getCount()) {
            return view;
        }

        GridViewHolder holder;

        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.item_grid_deivce, null);

            holder = new GridViewHolder();

            holder.titleView = view.findViewById(R.id.deviceItemLabelTitle);
            holder.statusView = view.findViewById(R.id.deviceItemStatus);
            holder.rootView = view.findViewById(R.id.deviceItemRootView);
            holder.logoView = view.findViewById(R.id.deviceItemLogo);

            view.setTag(holder);
        } else {
            holder = (GridViewHolder) view.getTag();
        }

        // The listeners are bound again on every call because a recycled cell may now hold a
        // different position.
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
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

        switch (getItemType(position)) {

            case Group:
                IotDeviceGroup group = (IotDeviceGroup) getItem(position);
                if (TextUtils.isEmpty(group.getName())) {
                    holder.titleView.setText(context.getString(R.string.unknown));
                } else {
                    holder.titleView.setText(group.getName());
                }
                // The status view is hidden for groups and for devices alike.
                holder.statusView.setVisibility(View.GONE);
                holder.logoView.setImageResource(R.drawable.icon_group);
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.text_orange));
                break;
            case Device:
            default:
                IotDevice device = (IotDevice) getItem(position);
                // A device with no title gets one made from its id with the first eight characters
                // dropped, and it is written back to the device so later binds reuse it. For
                // example, a twelve-character id keeps its last four characters.
                if (TextUtils.isEmpty(device.getTitle()))
                    device.setTitle(device.getId().substring(8));
                holder.titleView.setText(device.getTitle());
                holder.statusView.setVisibility(View.GONE);
                // The status view stays hidden, but its enabled state still follows the online
                // state.
                holder.statusView.setEnabled(device.isOnline());
                // Each branch sets both the icon and the title color so that a recycled cell never
                // keeps the other state. Offline devices get the off icon with a gray title, and
                // online devices get the normal icon with an orange title.
                if (!device.isOnline()) {
                    holder.logoView.setImageResource(R.drawable.icon_heater_off);
                    holder.titleView.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                } else {
                    holder.logoView.setImageResource(R.drawable.icon_heater);
                    holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.text_orange));
                }
                break;
        }

        return view;
    }

    public interface OnGridItemListener {
        void onItemLongClick(int pos);

        void onItemClick(int pos);
    }

    public void setListener(OnGridItemListener listener) {
        this.listener = listener;
    }
}
