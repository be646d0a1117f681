/*
 * Draws the current image as an anti-aliased disc inside an optional stroked ring, center-cropped
 * to the view. Each image setter and each size change stores a bitmap and calls updateShader.
 * updateShader rebuilds the BitmapShader, both paints and the two radii, then has updateMatrix
 * scale and center the bitmap in the inner rectangle. onDraw only paints the two circles from that
 * cached state. Calls made while the superclass constructor runs are held back by the initialized
 * and pendingUpdate flags and replayed once the border attributes are read.
 */
package com.talvefen.deluyi.heater.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView.ScaleType;

import com.talvefen.deluyi.heater.graphene.R;

import com.talvefen.sdk.volley.toolbox.NetworkImageView;

public class CircleNetworkImageView extends NetworkImageView {

	private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
	private static final Config BITMAP_CONFIG = Config.ARGB_8888;
	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

	private final RectF imageRect = new RectF();
	private final RectF viewRect = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	private final Paint imagePaint = new Paint();
	private final Paint borderPaint = new Paint();

	private int borderColor = DEFAULT_BORDER_COLOR;
	private int borderWidth = 0;

	private int bitmapWidth;
	private int bitmapHeight;

	/**
	 * Last bitmap handed to or built by a setter; when it is null, updateShader returns early and
	 * the earlier shader stays in place.
	 */
	private Bitmap bitmap;
	private BitmapShader shader;
	/**
	 * borderRadius is the center line of the stroke and imageRadius the radius of the disc;
	 * updateShader derives both from the view size.
	 */
	private float borderRadius;
	private float imageRadius;

	/**
	 * Becomes true only at the end of the (Context, AttributeSet, int) constructor, which every
	 * constructor ends in. Until then updateShader just sets pendingUpdate, because border
	 * attributes are not read yet.
	 */
	private boolean initialized;
	/**
	 * Set when updateShader is called before initialization. Neither this field nor initialized
	 * has an initializer, so a value written during the superclass constructor survives.
	 */
	private boolean pendingUpdate;

	public CircleNetworkImageView(Context context) {
		this(context, null);
	}

	public CircleNetworkImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleNetworkImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		// initialize scale type
		super.setScaleType(DEFAULT_SCALE_TYPE);

		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.circleNetworkImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(
				R.styleable.circleNetworkImageView_circleBorderWidth, 0);
		borderColor = a.getColor(
				R.styleable.circleNetworkImageView_circleBorderColor, DEFAULT_BORDER_COLOR);
		a.recycle();

		// Set only after the border width and color are read, so the deferred updateShader below
		// sees them.
		initialized = true;

		if (pendingUpdate) {
			updateShader();
			pendingUpdate = false;
		}
	}

	public int getBorderColor() {
		return borderColor;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	@Override
	public ScaleType getScaleType() {
		return DEFAULT_SCALE_TYPE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null) {
			return;
		}

		// Integer halves place both centers; for an odd width such as 101 the center is at 50.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius,
				imagePaint);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2,
				borderRadius, borderPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The radii and the matrix depend on the view size, so they are recomputed for every new
		// size.
		updateShader();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm;
		updateShader();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		bitmap = toBitmap(drawable);
		updateShader();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// Reads back the drawable the superclass built from the resource id.
		bitmap = toBitmap(getDrawable());
		updateShader();
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// Accepts only center-crop and then does nothing, since the constructor already set that
		// type.
		if (scaleType != DEFAULT_SCALE_TYPE) {
			throw new IllegalArgumentException(String.format(
					"ScaleType %s not supported.", scaleType));
		}
	}

	public void setBorderColor(int borderColor) {
		if (borderColor == this.borderColor) {
			return;
		}

		this.borderColor = borderColor;
		// A color change alters no geometry, so only the paint is updated before the redraw.
		borderPaint.setColor(this.borderColor);
		invalidate();
	}

	public void setBorderWidth(int borderWidth) {
		if (borderWidth == this.borderWidth) {
			return;
		}

		this.borderWidth = borderWidth;
		// A width change moves both radii and the image offset, so the full rebuild runs.
		updateShader();
	}

	/**
	 * A BitmapDrawable yields its own bitmap. A ColorDrawable, or one without an intrinsic size, is
	 * drawn into 1x1 pixels, which the CLAMP shader spreads over the circle. Other drawables are
	 * drawn at their intrinsic size. On OutOfMemoryError this returns null, and updateShader then
	 * keeps the previous shader.
	 */
	private Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		} else if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		try {
			Bitmap bitmap;

			if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0
					|| drawable.getIntrinsicHeight() <= 0) {
				bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
			} else {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(), BITMAP_CONFIG);
			}

			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private void updateShader() {
		// While the superclass constructor runs, the rects, matrix and paints are not yet
		// assigned, so the work is deferred.
		if (!initialized) {
			pendingUpdate = true;
			return;
		}

		if (bitmap == null) {
			return;
		}

		shader = new BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP);

		imagePaint.setAntiAlias(true);
		imagePaint.setShader(shader);

		borderPaint.setStyle(Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		bitmapHeight = bitmap.getHeight();
		bitmapWidth = bitmap.getWidth();

		viewRect.set(0, 0, getWidth(), getHeight());
		// The stroke is centered on borderRadius, so half its width lies inside it. With a 100x100
		// view and borderWidth 4, borderRadius is 48 and the ring covers 46 to 50.
		borderRadius = Math.min((viewRect.height() - borderWidth) / 2,
				(viewRect.width() - borderWidth) / 2);

		// Insetting by the full width makes the disc end where the ring begins: the same example
		// gives a 92x92 rect and an imageRadius of 46.
		imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth,
				viewRect.height() - borderWidth);
		imageRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);

		updateMatrix();
		invalidate();
	}

	private void updateMatrix() {
		// Resets to identity so scales and translations do not pile up across rebuilds.
		shaderMatrix.set(null);

		float scale;
		float xTranslate, yTranslate;

		// Cross-multiplied aspect test. It is true when the bitmap is wider than the rect, so
		// height sets the scale and the overflow is split left and right. Otherwise width sets the
		// scale and the overflow is split top and bottom.
		if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
			scale = imageRect.height() / (float) bitmapHeight;
			xTranslate = (imageRect.width() - bitmapWidth * scale) * 0.5f;
			yTranslate = 0;
		} else {
			scale = imageRect.width() / (float) bitmapWidth;
			xTranslate = 0;
			yTranslate = (imageRect.height() - bitmapHeight * scale) * 0.5f;
		}

		shaderMatrix.setScale(scale, scale);
		// Offsets are rounded to whole pixels and shifted by borderWidth to the rect's origin. A
		// 200x100 bitmap in a 92x92 rect gets a scale of 0.92 and an xTranslate of -46;
		// (int)(-45.5) gives -45, so the x offset is -41.
		shaderMatrix.postTranslate((int) (xTranslate + 0.5f) + borderWidth,
				(int) (yTranslate + 0.5f) + borderWidth);

		shader.setLocalMatrix(shaderMatrix);
	}
}
