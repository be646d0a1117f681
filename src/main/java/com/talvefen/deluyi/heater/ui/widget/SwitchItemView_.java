/*
 * Subclass that builds SwitchItemView's content: each constructor registers the instance with its
 * own OnViewChangedNotifier, and the first onFinishInflate inflates item_switch_view and has that
 * notifier call onViewChanged, which binds the two views and runs initFromAttributes. The create
 * factories call onFinishInflate themselves because no XML inflater does it for a view built in
 * code.
 */
package com.talvefen.deluyi.heater.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SwitchItemView_
    extends SwitchItemView
    implements HasViews, OnViewChangedListener
{

    private boolean hasInflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public SwitchItemView_(Context context) {
        super(context);
        init_();
    }

    public SwitchItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SwitchItemView create(Context context) {
        SwitchItemView_ instance_ = new SwitchItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static SwitchItemView createWithAttributes(Context context, AttributeSet attrs) {
        SwitchItemView_ instance_ = new SwitchItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this instance's notifier is
        // swapped in only for the call and the previous one is put back, leaving other views'
        // setup untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and view binding happen once even if onFinishInflate is called
        // more than once.
        if (!hasInflated) {
            hasInflated = true;
            inflate(getContext(), R.layout.item_switch_view, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View>
        T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        itemSwitch = ((CheckBox) hasViews.internalFindViewById(R.id.itemSwitch));
        itemText = ((TextView) hasViews.internalFindViewById(R.id.itemText));
        initFromAttributes();
    }

}
