/*
 * A row made of a left icon, a text label and a right image, configured from XML attributes. The
 * generated subclass inflates the layout and binds the three views. It then calls readAttributes,
 * which reads the icon, title, mode and text color and applies them through setIconAndText.
 */
package com.talvefen.deluyi.heater.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_common_view)
public class CommonItemView extends RelativeLayout {
	@ViewById
	ImageView userItemImage;
	@ViewById
	TextView userItemText;
	@ViewById
	ImageView userItemRight;
	
	/**
	 * iconResId and mode default to -1 when their attribute is absent, and textColor defaults to
	 * 0.
	 */
	int iconResId;
	String title;
	int mode;
	int textColor;
	
	TypedArray styledAttrs;

	public CommonItemView(Context context) {
		this(context, null);
	}

	public CommonItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Kept open until readAttributes runs after inflation. The context-only constructor comes
		// here too, so readAttributes always has it; it recycles the array once read.
		styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.commonItemView);
	}

	public void setIconAndText(int iconResId, String text) {
		// Only a positive resource id counts as an icon. Otherwise the left image is removed, the
		// text is padded to take its place, and the right image is made visible.
		if (iconResId > 0) {
			userItemImage.setImageResource(iconResId);
			userItemRight.setMaxWidth(8);
		} else {
			userItemRight.setVisibility(View.VISIBLE);
			userItemImage.setVisibility(View.GONE);
			userItemText.setPadding(this.getContext().getResources().getDimensionPixelSize(R.dimen.common_text_padding_left), 0, 0, 0);
		}
		
		// Null or empty text keeps whatever the layout already shows.
		if (!TextUtils.isEmpty(text)) {
			userItemText.setText(text);
		}
		
		// A color of 0 is read as no color given, so the layout's own text color stays.
		if(textColor!=0)
		{
			userItemText.setTextColor(textColor);
		}
	}
	
	public int getMode() {
		return mode;
	}
	
	public String getTitle() {
		return title;
	}
	
	@AfterViews
	void readAttributes() {
		iconResId = styledAttrs.getResourceId(R.styleable.commonItemView_commonIcon, -1);
		title = styledAttrs.getString(R.styleable.commonItemView_commonTitle);
		mode = styledAttrs.getInt(R.styleable.commonItemView_commonMode, -1);
		textColor = styledAttrs.getColor(R.styleable.commonItemView_commonTextColor, 0);
		styledAttrs.recycle();
		setIconAndText(iconResId, title);
	}
}
