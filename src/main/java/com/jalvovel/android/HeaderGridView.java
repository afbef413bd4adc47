package com.jalvovel.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部的GridView<br>
 * 头部占满一行，占用 numColumns 个位置；头部须在 setAdapter 之前加入
 */
public class HeaderGridView extends GridView {

	final List<View> headers = new ArrayList<View>();

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View header) {
		headers.add(header);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(headers.isEmpty() ? adapter : new HeaderGridAdapter(this, adapter));
	}
}
