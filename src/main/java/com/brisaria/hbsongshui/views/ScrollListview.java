/*
 * ListView that measures itself tall enough to hold every row at once, so it never needs to scroll
 * itself.
 */
package com.brisaria.hbsongshui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：高度撑开到全部条目，可放在ScrollView里
 */
public class ScrollListview extends ListView {

	public ScrollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a measure spec can carry, because the mode
		// uses the top two bits; AT_MOST lets the list take its full content height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
