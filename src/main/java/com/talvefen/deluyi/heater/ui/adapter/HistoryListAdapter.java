/*
 * Lists history records, one row per SocketHistory showing its display timestamp and content
 * string. appendRecords and setRecords change the held list in place, adding to it or replacing
 * its contents. Neither one notifies the view, so the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.talvefen.deluyi.heater.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvefen.deluyi.heater.bean.SocketHistory;
import com.talvefen.deluyi.heater.graphene.R;

import java.util.List;

public class HistoryListAdapter extends BaseAdapter {

    Context context;
    List<SocketHistory> records;

    public HistoryListAdapter(Context context, List<SocketHistory> records) {
        this.context = context;
        this.records = records;
    }

    public void appendRecords(List<SocketHistory> records) {
        this.records.addAll(records);
    }

    /**
     * The list is cleared first, so passing the adapter's own list leaves it empty.
     */
    public void setRecords(List<SocketHistory> records) {
        this.records.clear();
        this.records.addAll(records);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change when records are added in front.
        return i;
    }

    final class ViewHolder {
        TextView timeView;
        TextView valueView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // A row is inflated only when no recycled view is offered, and its holder is stored as the
        // tag for later binds.
        if (view == null) {
            holder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.item_historylist, null);

            holder.timeView = view.findViewById(R.id.historyTime);
            holder.valueView = view.findViewById(R.id.historyValue);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SocketHistory record = records.get(i);

        // Formatting the time is left to SocketHistory; both text views are set on every bind,
        // which overwrites any recycled content.
        holder.timeView.setText(record.getDisplayTimestamp());

        holder.valueView.setText(record.getContent());

        return view;
    }
}
