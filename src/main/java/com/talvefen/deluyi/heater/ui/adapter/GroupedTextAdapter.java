/*
 * Backs an expandable list of text headers, each with its own list of text children. Child list i
 * belongs to group name i, so the two lists must stay the same length and in the same order.
 * Headers show an up or down arrow depending on whether they are expanded, and children show a
 * single line of text.
 */
package com.talvefen.deluyi.heater.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;

import java.util.List;

public class GroupedTextAdapter extends BaseExpandableListAdapter {

    /**
     * One holder type serves both headers and children. Child rows fill only titleView and leave
     * iconView null.
     */
    class GroupViewHolder {
        TextView titleView;
        ImageView iconView;
    }

    private Context context;
    private List<String> groupNames;
    private List<List<String>> childNames;


    /**
     * The adapter keeps the caller's lists by reference.
     */
    public GroupedTextAdapter(Context context, List<String> groupNames, List<List<String>> childNames) {
        this.context = context;
        this.groupNames = groupNames;
        this.childNames = childNames;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Both indexes go straight to the lists, so an out-of-range group or child throws.
        return childNames.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at zero in each group, so a child id is unique only within its own
        // group.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_cell_text, null);

            holder = new GroupViewHolder();

            holder.titleView = convertView.findViewById(R.id.text);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        String content = childNames.get(groupPosition).get(childPosition);
        holder.titleView.setText(content);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childNames.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_cell_header, null);

            holder = new GroupViewHolder();

            holder.titleView = convertView.findViewById(R.id.title);
            holder.iconView = convertView.findViewById(R.id.icon_group);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.titleView.setText(groupNames.get(groupPosition));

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
        // Returning true lets child rows receive child click events.
        return true;
    }
}
