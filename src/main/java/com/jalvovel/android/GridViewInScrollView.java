/*
 * A GridView that measures itself at its full content height so a surrounding ScrollView can
 * scroll all of it.
 */
package com.jalvovel.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌套在ScrollView里面的GridView 
 * 
 * */
public class GridViewInScrollView extends GridView {

	/**
	 * 构造方法
	 * @param context
	 * @param attrs
	 */
	public GridViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 构造方法
	 * @param context
	 */
	public GridViewInScrollView(Context context) {
		super(context);
	}

	
	/**
	 * 构造方法
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public GridViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// 以最大可用高度测量，使GridView完全展开
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is the largest size an AT_MOST spec can carry, because the top
		// two bits hold the mode; the grid then reports every row's height and never scrolls on
		// its own.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
