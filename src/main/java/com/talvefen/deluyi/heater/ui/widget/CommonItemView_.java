/*
 * Subclass that does the inflation and view binding for CommonItemView. Each constructor registers
 * this instance as the listener of its own notifier. onFinishInflate inflates the layout once and
 * notifies, and onViewChanged then looks up the three views and calls readAttributes. The build
 * methods run onFinishInflate directly for views created in code.
 */
package com.talvefen.deluyi.heater.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class CommonItemView_
  extends CommonItemView
  implements HasViews, OnViewChangedListener
{

  private boolean hasInflated = false;
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  public CommonItemView_(Context context) {
    super(context);
    initNotifier();
  }

  public static CommonItemView build(Context context) {
    CommonItemView_ instance_ = new CommonItemView_(context);
    // Called by hand because no inflater calls it for a view built in code.
    instance_.onFinishInflate();
    return instance_;
  }

  private void initNotifier() {
    // The swap makes the static registration land on this instance's notifier; the previous
    // notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    // Keeps the children from being inflated and the attributes from being read a second time if
    // onFinishInflate is called again.
    if (!hasInflated) {
      hasInflated = true;
      inflate(getContext(), R.layout.item_common_view, this);
      notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int resId) {
    return findViewById(resId);
  }

  public static CommonItemView build(Context context, AttributeSet attrs) {
    CommonItemView_ instance_ = new CommonItemView_(context, attrs);
    instance_.onFinishInflate();
    return instance_;
  }

  public CommonItemView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    initNotifier();
  }

  @Override
  public void onViewChanged(HasViews finder) {
    this.userItemImage = ((ImageView) finder.internalFindViewById(R.id.userItemImage));
    this.userItemText = ((TextView) finder.internalFindViewById(R.id.userItemText));
    this.userItemRight = ((ImageView) finder.internalFindViewById(R.id.userItemRight));
    // Runs only after all three views are bound, since setIconAndText uses them.
    readAttributes();
  }

}
