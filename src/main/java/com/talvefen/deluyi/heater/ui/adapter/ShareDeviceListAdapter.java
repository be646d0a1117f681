/*
 * Backs an expandable list of shared devices: one header per device, with the users it is shared
 * with as its children. Each child has a cancel button that reports the device id and user id to
 * an OnShareActionListener. Group i's children are userLists.get(i), so the two setters must
 * supply lists of matching length and order. The setters swap references without notifying, so the
 * caller must call notifyDataSetChanged after them.
 */
package com.talvefen.deluyi.heater.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.deluyi.heater.bean.MyShareDevice;
import com.talvefen.deluyi.heater.graphene.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceListAdapter extends BaseExpandableListAdapter {

    class ViewHolder {
        TextView titleView;
        TextView accountView;
        Button cancelButton;
        ImageView iconView;
    }

    private Context context;
    /**
     * Both lists start empty so that every count is zero before the setters run.
     */
    private List<MyShareDevice> devices = new ArrayList<>();
    private List<List<MyShareDevice.UserListBean>> userLists = new ArrayList<>();
    private OnShareActionListener listener;


    public ShareDeviceListAdapter(Context context) {
        this.context = context;
    }


    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setDevices(List<MyShareDevice> devices) {
        this.devices = devices;
    }

    public void setUserLists(List<List<MyShareDevice.UserListBean>> userLists) {
        this.userLists = userLists;
    }

    @Override
    public MyShareDevice.UserListBean getChild(int groupPosition, int childPosition) {
        return userLists.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique within its group, as stable ids need.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The device and user are read as final locals so that the click listener below can
        // capture the ones for this row.
        final MyShareDevice.UserListBean userListBean = getChild(groupPosition, childPosition);
        ViewHolder holder;
        final MyShareDevice device = getGroup(groupPosition);
        // Child rows fill only the account view and the cancel button; titleView and iconView stay
        // null for them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_list, null);

            holder.accountView = convertView.findViewById(R.id.tv_account);
            holder.cancelButton = convertView.findViewById(R.id.bt_cancel_authorization);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A missing nickname clears the text, so a recycled row never shows another user's name.
        if (!TextUtils.isEmpty(userListBean.getUser_nickname())) {
            holder.accountView.setText(userListBean.getUser_nickname());
        } else {
            holder.accountView.setText("");
        }

        // The listener is bound again on each bind because a recycled button must report the
        // device and user of its current row.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelAuthorization(device.getDevice_id(), userListBean.getUser_id());
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if userLists has fewer entries than devices, since the group index goes straight
        // to it.
        return userLists.get(groupPosition).size();
    }

    @Override
    public MyShareDevice getGroup(int groupPosition) {
        return devices.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return devices.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position serves as the group id, so ids shift when devices are reordered.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_cell_header, null);

            holder = new ViewHolder();

            holder.titleView = convertView.findViewById(R.id.title);
            holder.iconView = convertView.findViewById(R.id.icon_group);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(devices.get(groupPosition).getDevice_title());

        // The arrow is set in both branches so that a recycled header never keeps the other arrow.
        if (isExpanded) {
            holder.iconView.setImageResource(R.drawable.icon_arrow_up);
        } else {
            holder.iconView.setImageResource(R.drawable.icon_arrow_down);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Receives only the ids; the adapter removes nothing itself, so the list changes only when new
     * data is set.
     */
    public interface OnShareActionListener {
        void onCancelAuthorization(String deviceId, String userId);
    }

    public void setListener(OnShareActionListener listener) {
        this.listener = listener;
    }
}
