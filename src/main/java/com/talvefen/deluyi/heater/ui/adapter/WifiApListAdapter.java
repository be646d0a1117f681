/*
 * Lists Wi-Fi scan results by SSID, one row each in the access point row layout. Rows are recycled
 * through a holder kept as the view tag. The scan list is kept by reference, so changes to it
 * appear only after notifyDataSetChanged.
 */
package com.talvefen.deluyi.heater.ui.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;

import java.util.List;

public class WifiApListAdapter extends BaseAdapter {

    Context context;
    List<ScanResult> scanResults;

    public WifiApListAdapter(Context context, List<ScanResult> scanResults) {
        this.context = context;
        this.scanResults = scanResults;
    }

    @Override
    public int getCount() {
        return scanResults.size();
    }

    @Override
    public Object getItem(int i) {
        return scanResults.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change when the scan list is refreshed in a
        // different order.
        return i;
    }

    final class ViewHolder {
        TextView ssidView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Only the SSID view is looked up; the row's icon stays as the layout defines it.
        if (view == null) {
            holder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.item_wifiaplist, null);

            holder.ssidView = view.findViewById(R.id.ap_ssid);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The SSID is read straight from the ScanResult field, and no fallback text is used when
        // it is empty.
        holder.ssidView.setText(scanResults.get(i).SSID);

        return view;
    }
}
