/*
 * Backs the list of users one device is shared with. setDevices swaps in the list and redraws it.
 * getView fills a row with the user's nickname, or with the user id when the nickname is empty,
 * and wires the row's button to the cancel listener with that entry's device id and user id. The
 * list is kept as given rather than copied.
 */
package com.talvefen.deluyi.heater.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talvefen.deluyi.heater.bean.ShareDeviceInfo;
import com.talvefen.deluyi.heater.graphene.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The users one device is shared with: each row shows the user's nickname (or id when there is
 * none) and a button that withdraws the share.
 */
public class ShareDeviceAdapter extends BaseAdapter {

    public interface CancelAuthorizationListener {
        void onCancelAuthorization(String deviceId, String shareUserId);
    }

    private final Context context;
    /**
     * Never null: it starts empty and setDevices replaces null with an empty list, so getCount
     * needs no check.
     */
    private List<ShareDeviceInfo> devices = new ArrayList<>();
    private CancelAuthorizationListener cancelListener;

    public ShareDeviceAdapter(Context context) {
        this.context = context;
    }

    public void setCancelListener(CancelAuthorizationListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Replaces the rows; null leaves the list empty.
     */
    public void setDevices(List<ShareDeviceInfo> devices) {
        this.devices = devices == null ? new ArrayList<ShareDeviceInfo>() : devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public ShareDeviceInfo getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a different entry after setDevices changes
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its views; only the text and the click listener are set again
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_list, parent, false);
        }
        // final so the click listener captures this row's entry; a recycled row gets a new
        // listener, so a tap never reaches an entry shown there before.
        final ShareDeviceInfo info = getItem(position);
        TextView accountView = convertView.findViewById(R.id.tv_account);
        accountView.setText(TextUtils.isEmpty(info.getUser_nickname()) ? info.getUser_id() : info.getUser_nickname());
        Button cancelButton = convertView.findViewById(R.id.bt_cancel_authorization);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the button is tapped, so a listener set after the rows were drawn
                // still gets the taps; with no listener a tap does nothing.
                if (cancelListener != null) {
                    cancelListener.onCancelAuthorization(info.getDevice_id(), info.getUser_id());
                }
            }
        });
        return convertView;
    }
}
