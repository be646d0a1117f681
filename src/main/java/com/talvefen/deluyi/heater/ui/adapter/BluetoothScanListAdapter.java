/*
 * Lists Bluetooth scan entries by display name, one row per APBean, using the access point row
 * layout with its icon replaced by a Bluetooth one. Rows are inflated once and then recycled
 * through a holder stored as the view's tag.
 */
package com.talvefen.deluyi.heater.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.bean.APBean;
import com.talvefen.sdk.bluetooth.ScanDeviceResult;

import java.util.List;

public class BluetoothScanListAdapter extends BaseAdapter {

    Context context;
    List<APBean> apList;

    public BluetoothScanListAdapter(Context context, List<APBean> apList) {
        this.context = context;
        this.apList = apList;
    }

    @Override
    public int getCount() {
        return apList.size();
    }

    @Override
    public Object getItem(int i) {
        return apList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift when items move.
        return i;
    }

    final class ViewHolder {
        TextView nameView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // The icon is set only when the row is first inflated, because every row uses the same
        // icon.
        if (view == null) {
            holder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.item_wifiaplist, null);

            ((ImageView) view.findViewById(R.id.ap_device_icon)).setBackgroundResource(R.drawable.icon_bluetooth);


            holder.nameView = view.findViewById(R.id.ap_ssid);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The cast runs on every bind, so a bean whose data is not a ScanDeviceResult throws here,
        // before the try block.
        ScanDeviceResult result = (ScanDeviceResult) apList.get(i).getData();
        // An exception from getDisplayName or setText is printed, and the row keeps the text it
        // showed before.
        try {
            holder.nameView.setText(apList.get(i).getDisplayName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
