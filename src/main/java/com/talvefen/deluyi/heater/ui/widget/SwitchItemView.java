/*
 * A labelled on/off row: the label comes from the switchLabel attribute or from bindLabel, and
 * each click on the check box is reported with its new state to one optional
 * OnSwitchChangeListener. The subclass SwitchItemView_ inflates the layout, fills itemSwitch and
 * itemText, then calls initFromAttributes, so those views are null until that has happened.
 */
package com.talvefen.deluyi.heater.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_switch_view)
public class SwitchItemView extends RelativeLayout {

    @ViewById
    CheckBox itemSwitch;

    @ViewById
    TextView itemText;

    String label;

    /**
     * Held from the attribute constructor until initFromAttributes reads and recycles it; it stays
     * null when the one-argument constructor is used.
     */
    TypedArray styledAttrs;

    OnSwitchChangeListener listener;

    public SwitchItemView(Context context) {
        super(context);
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.SwitchItemView);
    }

    public void setListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    public String getLabel() {
        return label;
    }

    @AfterViews
    void initFromAttributes() {
        // views built without attributes have no styled values to read
        if (styledAttrs != null) {
            label = styledAttrs.getString(R.styleable.SwitchItemView_switchLabel);
            styledAttrs.recycle();
        }
        bindLabel(label);
    }

    /**
     * An empty or null label keeps the layout's own text. The click handler reads the listener
     * field only at click time, so setListener may come before or after this call; setChecked
     * never reaches the listener because only clicks are watched.
     */
    public void bindLabel(String label) {
        if (!TextUtils.isEmpty(label)) {
            itemText.setText(label);
        }
        itemSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                if (listener != null) {
                    listener.onSwitchChanged(SwitchItemView.this, cb.isChecked());
                }
            }
        });
    }

    public void setChecked(boolean checked) {
        itemSwitch.setChecked(checked);
    }

    public void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }

    public interface OnSwitchChangeListener {
        void onSwitchChanged(SwitchItemView v, boolean isChecked);
    }
}
