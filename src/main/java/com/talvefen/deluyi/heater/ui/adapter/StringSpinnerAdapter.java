/*
 * Spinner adapter over a fixed string array, drawing the closed spinner and its dropdown rows with
 * two custom layouts. The closed view is centered at 16sp in the blue color resource, and each
 * dropdown row is 22sp in black. The same array is given to ArrayAdapter, which supplies the count
 * and items.
 */
package com.talvefen.deluyi.heater.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;

public class StringSpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    private String[] items;

    public StringSpinnerAdapter(Context context, String[] items) {
        // Passing items to the superclass gives getCount and getItem their data; the view methods
        // below index the same array.
        super(context, android.R.layout.simple_spinner_item, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent and attachToRoot false keeps the layout's own layout
            // params without adding the view to the parent.
            convertView= LayoutInflater.from(context).inflate(R.layout.ap_dialogspinselect_spinner, parent, false);
        }

        TextView textView = convertView.findViewById(R.id.text2);
        textView.setText(items[position]);
        // Size and color are set on every call because a recycled view comes back as it was left.
        textView.setTextSize(22f);
        textView.setTextColor(Color.BLACK);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView= LayoutInflater.from(context).inflate(R.layout.ap_item_spinner, parent, false);

        }

        // The closed view uses a different layout and view id from the dropdown, so the two are
        // never swapped.
        TextView textView = convertView.findViewById(R.id.text1);
        textView.setText(items[position]);
        textView.setTextSize(16f);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.blue));

        return convertView;
    }
}
