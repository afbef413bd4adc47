package com.jalvovel.android;

import android.view.View;
import android.widget.FrameLayout;

/** 头部所在行的格子：第一格放头部并撑满整行，其余格子为与头部等高的空位 */
class HeaderCell extends FrameLayout {
	final HeaderGridView grid;
	final View header;

	HeaderCell(HeaderGridView grid, View header, boolean holdsHeader) {
		super(grid.getContext());
		this.grid = grid;
		this.header = header;
		if (holdsHeader) {
			addView(header);
		} else {
			setVisibility(INVISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getChildCount() > 0) {
			int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		} else {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
		}
	}
}
