/*
 * Draws the image clipped to a centered circle whose diameter is the smaller side, by compositing
 * the image onto a circle mask in offscreen layers.
 */
package com.milalio.shipper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：先画圆，再以SRC_IN叠加图片
 */
public class RoundImageViewByXfermode extends ImageView {

	private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mSrcInPaint = new Paint();

	public RoundImageViewByXfermode(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSrcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		int count = canvas.saveLayer(0, 0, w, h, null);
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mCirclePaint);
		// This second layer is merged with SRC_IN on restore, keeping image pixels only where the
		// circle was drawn.
		canvas.saveLayer(0, 0, w, h, mSrcInPaint);
		super.onDraw(canvas);
		// Pops both layers: the image onto the mask, then the masked result onto the canvas.
		canvas.restoreToCount(count);
	}
}
