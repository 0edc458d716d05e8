package com.lorvavo.lyreco.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * GridView whose cells grow to the height of the tallest cell of their row, so that cells of
 * uneven content line up.
 */
public class AutoGridView extends GridView {

	/** Minimum heights that cells had before this view raised them. */
	private final Map<View, Integer> mOwnMinHeights = new WeakHashMap<View, Integer>();

	public AutoGridView(Context context) {
		super(context);
	}

	public AutoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int columns = Math.max(1, getNumColumns());
		// The first child always starts a row. Only shorter cells are raised, and a row whose tallest
		// cells were all raised here gets their own minimum heights back, so the next layout pass
		// leaves a settled row as it is.
		for (int start = 0; start < getChildCount(); start += columns) {
			int end = Math.min(start + columns, getChildCount());
			int rowHeight = 0;
			for (int i = start; i < end; i++) {
				rowHeight = Math.max(rowHeight, getChildAt(i).getHeight());
			}
			boolean anchored = false;
			for (int i = start; i < end; i++) {
				View child = getChildAt(i);
				if (child.getHeight() == rowHeight && !mOwnMinHeights.containsKey(child)) {
					anchored = true;
				}
			}
			for (int i = start; i < end; i++) {
				View child = getChildAt(i);
				if (!anchored) {
					if (child.getHeight() == rowHeight && mOwnMinHeights.containsKey(child)) {
						child.setMinimumHeight(mOwnMinHeights.remove(child));
					}
				} else if (child.getHeight() < rowHeight) {
					if (!mOwnMinHeights.containsKey(child)) {
						mOwnMinHeights.put(child, child.getMinimumHeight());
					}
					child.setMinimumHeight(rowHeight);
				}
			}
		}
	}
}
