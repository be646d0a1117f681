/*
 * A labelled input row built entirely in code: a horizontal LinearLayout whose children are
 * created in the constructor from TipEditText attributes, each with a default. Left to right they
 * are an optional trailing icon, the title, an optional divider, the weighted edit text, the
 * suffix and the leading icon. After construction the setters change those children in place; most
 * assume the child exists, and trailingIcon exists only when a tipTrailingIcon resource was given.
 * An outer dotVisible flag is read by the Icon and DotTextView inner classes to draw a small red
 * dot.
 */
package com.talvefen.deluyi.heater.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;


import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.util.DensityUtil;

public class TipEditText extends LinearLayout {

    private EditText editText;
    private TextView titleView;
    private TextView suffixView;
    private ImageView leadingIcon, trailingIcon;
    private ImageView divider;

    private String hint;
    private String title;
    private String suffix;
    private int titleSize;
    private int suffixSize;
    private int titleColor;
    private int suffixColor;
    private Drawable titleBackground;
    private int gap;

    private int leadingIconRes;
    private int trailingIconRes;
    private int leadingIconVisibility;
    /**
     * When false the edit text is disabled and TouchableEditText also ignores touches.
     */
    private boolean editable;
    private int inputType;
    private int minHeight;
    private int gravity;
    /**
     * 0 means no length filter is installed.
     */
    private int maxLength;
    private int textColor;
    private int textSize;
    private boolean showLeadingIcon;
    private boolean showDivider;

    /**
     * Default gap in dp; getDefaultGap turns it into pixels with DensityUtil.
     */
    private final static int DEFAULT_PADDING = 8;

    public TipEditText(Context context) {
        this(context, null);
    }

    public TipEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipEditText(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TipEditText);

        title = typedArray.getString(R.styleable.TipEditText_tipTitle);
        suffix = typedArray.getString(R.styleable.TipEditText_tipSuffix);
        // Title and suffix share getDefaultTitleSize and getDefaultTextColor as defaults, so when
        // the attributes are unset they look alike.
        titleSize = typedArray.getDimensionPixelSize(R.styleable.TipEditText_tipTitleSize, getDefaultTitleSize());
        suffixSize = typedArray.getDimensionPixelSize(R.styleable.TipEditText_tipSuffixSize, getDefaultTitleSize());
        titleColor = typedArray.getColor(R.styleable.TipEditText_tipTitleColor, getDefaultTextColor());
        suffixColor = typedArray.getColor(R.styleable.TipEditText_tipSuffixColor, getDefaultTextColor());
        titleBackground = typedArray.getDrawable(R.styleable.TipEditText_tipTitleBackground);
        hint = typedArray.getString(R.styleable.TipEditText_tipHint);
        // The INVISIBLE default keeps the icon's space in the row; tipShowLeadingIcon false
        // overrides it with GONE in addLeadingIcon.
        leadingIconVisibility = typedArray.getInt(R.styleable.TipEditText_tipLeadingIconVisibility, INVISIBLE);
        leadingIconRes = typedArray.getResourceId(R.styleable.TipEditText_tipLeadingIcon, R.drawable.icon_arrow_right);
        gap = typedArray.getDimensionPixelSize(R.styleable.TipEditText_tipGap, getDefaultGap());
        editable = typedArray.getBoolean(R.styleable.TipEditText_tipEditable, true);
        inputType = typedArray.getInt(R.styleable.TipEditText_tipInputType, InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        minHeight = typedArray.getDimensionPixelSize(R.styleable.TipEditText_tipMinHeight, getDefaultMinHeight());
        // This gravity applies only to the edit text's content; the row itself is always centered
        // vertically below.
        gravity = typedArray.getInt(R.styleable.TipEditText_tipGravity, Gravity.START | Gravity.CENTER_VERTICAL);
        maxLength = typedArray.getInt(R.styleable.TipEditText_tipMaxLength, 0);
        // Read as a plain integer and later handed to setTextColor as an ARGB color.
        textColor = typedArray.getInt(R.styleable.TipEditText_tipTextColor, getColorVal(R.color.text_grey_normal));
        textSize = typedArray.getDimensionPixelSize(R.styleable.TipEditText_tipTextSize, getDimensionPixel(R.dimen.H_title));
        // 0 means no trailing icon is created, which leaves trailingIcon null.
        trailingIconRes = typedArray.getResourceId(R.styleable.TipEditText_tipTrailingIcon, 0);
        showLeadingIcon = typedArray.getBoolean(R.styleable.TipEditText_tipShowLeadingIcon, true);
        showDivider = typedArray.getBoolean(R.styleable.TipEditText_tipShowDivider, false);

        // Every attribute value is copied into a field before recycling, since the add methods
        // read only the fields.
        typedArray.recycle();

        setMinimumHeight(minHeight);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Each add method appends with addView, so changing this order moves the children; the
        // edit text's weight lets it take the space the others leave.
        addTrailingIcon();
        addTitleView();
        addDivider();
        addEditText();
        addSuffixView();
        addLeadingIcon();
    }

    private void addLeadingIcon() {
        if (leadingIcon == null) {
            leadingIcon = new ImageView(getContext());
            leadingIcon.setImageResource(leadingIconRes);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.rightMargin = DensityUtil.dipToPx(getContext(), 8);
            params.leftMargin = DensityUtil.dipToPx(getContext(), 8);

            leadingIcon.setLayoutParams(params);
            leadingIcon.setScaleType(ImageView.ScaleType.CENTER);
            leadingIcon.setVisibility(leadingIconVisibility);
        }

        // showLeadingIcon false wins over the visibility attribute and removes the icon from
        // layout, which addSuffixView offsets by widening the suffix's right margin.
        if (!showLeadingIcon) {
            leadingIcon.setVisibility(GONE);
        }

        addView(leadingIcon);
    }

    private void addTrailingIcon() {
        // Skipped without a resource, leaving trailingIcon null for getTrailingIcon and
        // setDotVisible; it is an Icon so it can draw the dot.
        if (trailingIcon == null && trailingIconRes != 0) {
            trailingIcon = new Icon(getContext());
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            trailingIcon.setLayoutParams(params);
            trailingIcon.setImageResource(trailingIconRes);
            trailingIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            addView(trailingIcon);
        }
    }

    private void addEditText() {
        if (editText == null) {
            // A TouchableEditText so touches are dropped while the field is not editable.
            editText = new TouchableEditText(getContext());

            editText.setBackgroundResource(android.R.color.transparent);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 gives the edit text all the width its wrap-content siblings leave.
            params.weight = 1;
            params.leftMargin = DensityUtil.dipToPx(getContext(), 6);
            editText.setPadding(0, 0, 0, 0);
            editText.setEnabled(editable);
            editText.setLayoutParams(params);
            editText.setGravity(gravity);
            editText.setHint(hint);
            editText.setInputType(inputType);
            // textSize is already in pixels from getDimensionPixelSize, so COMPLEX_UNIT_PX keeps
            // it from being scaled a second time.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            editText.setTextColor(textColor);

            int textHintColor = getColorVal(R.color.text_grey_hint);
            editText.setHintTextColor(textHintColor);

            if (maxLength != 0) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
        }

        addView(editText);
    }

    private void addSuffixView() {
        if (suffixView == null) {
            suffixView = new AppCompatTextView(getContext());
            suffixView.setTextSize(TypedValue.COMPLEX_UNIT_PX, suffixSize);
            suffixView.setTextColor(suffixColor);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each side gets a third of gap by integer division, e.g. a 16 px gap gives 5 px
            // margins; without a leading icon the right margin becomes the full gap.
            params.leftMargin = gap/3;
            params.rightMargin = gap/3;

            if (!showLeadingIcon) {
                params.rightMargin = gap;
            }

            suffixView.setEnabled(false);
            suffixView.setGravity(Gravity.CENTER | Gravity.RIGHT);
            suffixView.setLayoutParams(params);
            suffixView.setText(suffix);
        }

        addView(suffixView);
    }

    private void addTitleView() {
        if (titleView == null) {
            titleView = new AppCompatTextView(getContext());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            titleView.setTextColor(titleColor);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = gap;

            titleView.setEnabled(false);
            titleView.setGravity(Gravity.CENTER);
            titleView.setLayoutParams(params);
            titleView.setText(title);

            // Padding of gap across and half of gap up and down is added only with a background,
            // e.g. a 16 px gap gives 16 by 8 px.
            if (titleBackground != null) {
                // setBackground exists from API 16; older versions use setBackgroundDrawable
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    titleView.setBackground(titleBackground);
                } else {
                    titleView.setBackgroundDrawable(titleBackground);
                }

                titleView.setPadding(gap, gap / 2, gap, gap / 2);
            }
        }

        addView(titleView);
    }

    private void addDivider() {
        // With tipShowDivider false the divider is never created and stays null.
        if (!showDivider) {
            return;
        }

        if (divider == null) {
            divider = new ImageView(getContext());

            int defaultMargin3 = getContext().getResources().getDimensionPixelSize(R.dimen.gap_grade_3);
            int defaultMargin2 = getContext().getResources().getDimensionPixelSize(R.dimen.gap_grade_2);

            // A 1 px wide line filling the row's height, inset by gap_grade_2 left and right and
            // gap_grade_3 top and bottom.
            LayoutParams params = new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(defaultMargin2, defaultMargin3, defaultMargin2, defaultMargin3);

            divider.setLayoutParams(params);
            divider.setBackgroundResource(R.color.line);
            divider.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            addView(divider);
        }
    }

////////////////////////////setter && getter////////////////////////////////////

    public void addTextWatcher(TextWatcher textWatcher) {
        // Watchers accumulate: each call adds one more to the edit text.
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Needs the leading icon, which the constructor always creates, even when it is hidden.
     */
    public void setLeadingIcon(@DrawableRes int resId) {
        leadingIcon.setImageResource(resId);
    }

    public String getText() {
        if (editText != null) {
            return editText.getText().toString();
        }

        return null;
    }

    public void setText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    public void setSuffixText(String suffix) {
        if (suffixView != null) {
            suffixView.setText(suffix);
        }
    }

    public void setHint(String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public void setTextColorRes(@ColorRes int resId) {
        // A ColorStateList lets the text color follow the view's states, unlike the single color
        // taken from the attribute.
        ColorStateList csl = getResources().getColorStateList(resId);
        editText.setTextColor(csl);
    }

    public void setLeftDrawable(@DrawableRes int resId) {
        Drawable drawable = getContext().getResources().getDrawable(resId);
        // Replaces all four compound drawables, so this clears any right drawable;
        // setRightDrawable likewise clears the left one.
        editText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setRightDrawable(@DrawableRes int resId) {
        Drawable drawable = getContext().getResources().getDrawable(resId);
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setDotVisible(boolean visible) {
        // The flag is shared by every Icon and DotTextView of this view, but only the trailing
        // icon is redrawn here, so this needs a trailing icon, which exists only when
        // tipTrailingIcon was set.
        dotVisible = visible;
        trailingIcon.invalidate();
    }

    public ImageView getTrailingIcon() {
        return trailingIcon;
    }

    public void clearDrawables() {
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public void setTextRes(@StringRes int resId) {
        editText.setText(resId);
    }

    public void setHintRes(@StringRes int resId) {
        if (editText != null) {
            editText.setHint(resId);
        }
    }

    public void setTextSizeRes(@DimenRes int resId) {
        // Converted to whole pixels first, then applied in px units so no further scaling happens.
        float textSize = getResources().getDimensionPixelSize(resId);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public String getSuffixText() {
        if (suffixView != null) {
            return suffixView.getText().toString();
        }
        // An empty string rather than null when there is no suffix view.
        return "";
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleRes(@StringRes int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
        // the suffix view is already attached once built, so only its text changes
        if (suffixView != null) {
            suffixView.setText(suffix);
            return;
        }
        addSuffixView();
    }

////////////////////////////default////////////////////////////////////

    private int getColorVal(int resId) {
        return getResources().getColor(resId);
    }

    private int getDefaultTextColor() {
        return getContext().getResources().getColor(R.color.text_grey_normal);
    }

    private int getDimensionPixel(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    private int getDefaultGap() {
        return DensityUtil.dipToPx(getContext(), DEFAULT_PADDING);
    }

    private int getDefaultMinHeight() {
        return getResources().getDimensionPixelSize(R.dimen.girdle_min_h);
    }

    private int getDefaultTitleSize() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.G_title);
    }

    /**
     * Outer-class flag read in onDraw of Icon and DotTextView; it changes only through
     * setDotVisible.
     */
    private boolean dotVisible;

    /**
     * Image view that reserves room on its right and draws a red dot of 3 dp radius there while
     * dotVisible is set.
     */
    public class Icon extends AppCompatImageView {
        private int dotRadius;
        private Paint dotPaint;

        public Icon(Context context) {
            super(context);
            dotRadius = DensityUtil.dipToPx(context, 3);
            dotPaint = new Paint();
            dotPaint.setColor(Color.RED);
            dotPaint.setAntiAlias(false);
            dotPaint.setDither(false);

            // Right padding grows by 1.8 times the radius, truncated to int, e.g. a 6 px radius
            // adds 10 px, so the image does not sit under the dot.
            setPadding(getPaddingLeft(), getPaddingTop(), (int) (getPaddingRight() + dotRadius * 1.8), getPaddingBottom());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (dotVisible) {
                // The dot's center is one radius in from the right edge, so the dot touches that
                // edge, and at 27% of the height, truncated, e.g. 12 px down in a 48 px tall view.
                canvas.drawCircle(getWidth() - dotRadius, (int) (getHeight() * 0.27), dotRadius, dotPaint);
            }
        }
    }

    /**
     * Edit text whose touch handling depends on the outer editable flag.
     */
    class TouchableEditText extends AppCompatEditText {
        public TouchableEditText(Context context) {
            super(context);
        }

        public TouchableEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TouchableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false without calling super skips the edit text's own touch handling, such
            // as focusing and moving the cursor, and leaves the event unconsumed.
            if (editable) {
                return super.onTouchEvent(event);
            }

            return false;
        }
    }

    /**
     * Text view counterpart of Icon: it pads its right side by twice the dot radius and draws the
     * dot at 25% of its height.
     */
    private class DotTextView extends AppCompatTextView {

        private int dotRadius;
        private Paint dotPaint;

        public DotTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            dotRadius = DensityUtil.dipToPx(context, 3);
            dotPaint = new Paint();
            dotPaint.setColor(Color.RED);
            dotPaint.setAntiAlias(false);
            dotPaint.setDither(false);

            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + dotRadius * 2, getPaddingBottom());
        }

        public DotTextView(Context context) {
            this(context, null);
        }

        public DotTextView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (dotVisible) {
                canvas.drawCircle(getWidth() - dotRadius, (int) (getHeight() * 0.25), dotRadius, dotPaint);
            }
        }
    }
}
