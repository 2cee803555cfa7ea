/*
 * Builds one TextView per icon and text, measures itself as a square and lays the items out evenly
 * on a circle, starting at the top and going clockwise. A tap on an item reports its index to the
 * listener; taps made before a listener is set are ignored.
 */
package com.milalio.shipper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 圆形菜单：菜单项均匀排列在圆周上
 */
public class CircleMenuLayout extends ViewGroup {

	private OnMenuItemClickListener mListener;

	public CircleMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces all items; texts must have at least as many entries as resIds, since both are
	 * indexed by i.
	 */
	public void setMenuItemIconsAndTexts(int[] resIds, String[] texts) {
		removeAllViews();
		for (int i = 0; i < resIds.length; i++) {
			final int pos = i;
			TextView item = new TextView(getContext());
			item.setGravity(Gravity.CENTER);
			item.setText(texts[i]);
			item.setCompoundDrawablesWithIntrinsicBounds(0, resIds[i], 0, 0);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.itemClick(v, pos);
					}
				}
			});
			addView(item);
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// An unspecified height, as inside a scroll view, falls back to the width; otherwise the
		// smaller side wins, so 900×1200 gives 900.
		int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
		setMeasuredDimension(size, size);
		// Each item may take at most a third of the side, 300 px for a 900 px square.
		int childSpec = MeasureSpec.makeMeasureSpec(size / 3, MeasureSpec.AT_MOST);
		measureChildren(childSpec, childSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int cx = (r - l) / 2, cy = (b - t) / 2;
		// Items sit on a circle of 0.65 of half the smaller side, 292.5 px for a 900 px square.
		float radius = Math.min(cx, cy) * 0.65f;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Shifting by -90° puts item 0 at the top; screen y grows downward, so four items sit
			// at top, right, bottom and left.
			double angle = Math.toRadians(360.0 * i / count - 90);
			int left = cx + (int) (radius * Math.cos(angle)) - child.getMeasuredWidth() / 2;
			int top = cy + (int) (radius * Math.sin(angle)) - child.getMeasuredHeight() / 2;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	public interface OnMenuItemClickListener {
		void itemClick(View view, int pos);

		void itemCenterClick(View view);
	}
}
