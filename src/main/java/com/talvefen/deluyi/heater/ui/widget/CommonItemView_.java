package com.talvefen.deluyi.heater.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.deluyi.heater.graphene.R;

import injection.api.support.view.ActivityHelper;
import injection.api.support.view.InjectionTarget;
import injection.api.support.view.ViewFinder;

/**
 * Inflates item_common_view into this view, assigns the annotated fields, then runs
 * readAttributes.
 */
public final class CommonItemView_
  extends CommonItemView
  implements ViewFinder, InjectionTarget
{

  private boolean hasInflated = false;
  private final ActivityHelper notifier = new ActivityHelper();

  public CommonItemView_(Context context) {
    super(context);
    initNotifier();
  }

  public static CommonItemView build(Context context) {
    CommonItemView_ instance_ = new CommonItemView_(context);
    instance_.onFinishInflate();
    return instance_;
  }

  /**
   * Makes this instance's notifier current only while registering, then puts back whatever was
   * current before.
   */
  private void initNotifier() {
    ActivityHelper view_helper = ActivityHelper.replace(notifier);
    ActivityHelper.register((InjectionTarget) this);
    ActivityHelper.replace(view_helper);
  }

  @Override
  public void onFinishInflate() {
    // build() calls onFinishInflate itself and the framework may call it again, so the layout is
    // inflated and bound only once.
    if (!hasInflated) {
      hasInflated = true;
      inflate(getContext(), R.layout.item_common_view, this);
      notifier.notifyViewsFound((ViewFinder) this );
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T findView(int resId) {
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
  public void onViewsFound(ViewFinder finder) {
    this.userItemImage = ((ImageView) finder.findView(R.id.userItemImage));
    this.userItemText = ((TextView) finder.findView(R.id.userItemText));
    this.userItemRight = ((ImageView) finder.findView(R.id.userItemRight));
    // Runs only after all three views are assigned, because setIconAndText uses each of them.
    readAttributes();
  }

}
