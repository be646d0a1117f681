/*
 * Shows Bluetooth scan entries in a list, one row per APBean, using the access point row layout
 * with its icon swapped for a Bluetooth one. Each row shows the name from the bean's
 * ScanDeviceResult and the bean's key. The list is kept by reference, so the caller must call
 * notifyDataSetChanged after changing it.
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

public class BluetoothApListAdapter extends BaseAdapter {

    Context context;
    List<APBean> apList;

    public BluetoothApListAdapter(Context context, List<APBean> apList) {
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
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return i;
    }

    final class ViewHolder {
        TextView ssidView;
        TextView macView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // A row is inflated only when no recycled view is offered. The holder keeps the found
        // child views so later binds skip findViewById, and the icon is set once here because
        // every row uses the same one.
        if (view == null) {
            holder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.item_wifiaplist, null);

            ((ImageView) view.findViewById(R.id.ap_device_icon)).setBackgroundResource(R.drawable.icon_bluetooth);


            holder.ssidView = view.findViewById(R.id.ap_ssid);
            holder.macView = view.findViewById(R.id.ap_mac);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // getData is cast to ScanDeviceResult, so every bean in this list must carry one. A bean
        // with other data throws ClassCastException here, outside the try block below.
        ScanDeviceResult result = (ScanDeviceResult) apList.get(i).getData();
        // If setting the text fails, for example when the result is null, the error is printed and
        // the row keeps whatever text it showed before.
        try {
            holder.ssidView.setText(result.getName());
            holder.macView.setText(apList.get(i).getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
