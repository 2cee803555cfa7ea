/*
 * A ListView that measures its height to fit every row instead of its parent's limit.
 */
package com.milalio.shipper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 在ScrollView中全部展开的列表
 */
public class MyExpandListView extends ListView {

	public MyExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size it
		// can carry.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
