package com.jalvovel.android;

import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/** HeaderGridView的适配器：每个头部占一行 numColumns 个位置，其后是原适配器的项目 */
class HeaderGridAdapter extends BaseAdapter {
	final HeaderGridView grid;
	final ListAdapter adapter;
	/** 头部行的格子，每个位置一个，重复使用 */
	final SparseArray<HeaderCell> cells = new SparseArray<HeaderCell>();

	HeaderGridAdapter(HeaderGridView grid, ListAdapter adapter) {
		this.grid = grid;
		this.adapter = adapter;
	}

	/** 头部占用的位置数 */
	int headerPositions() {
		return grid.headers.size() * Math.max(1, grid.getNumColumns());
	}

	@Override
	public int getCount() {
		return headerPositions() + adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		int p = position - headerPositions();
		return p < 0 ? null : adapter.getItem(p);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		int p = position - headerPositions();
		return p >= 0 && adapter.isEnabled(p);
	}

	@Override
	public int getItemViewType(int position) {
		int p = position - headerPositions();
		return p < 0 ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(p);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int p = position - headerPositions();
		if (p >= 0) return adapter.getView(p, convertView, parent);
		if (cells.get(position) == null) {
			int columns = Math.max(1, grid.getNumColumns());
			cells.put(position, new HeaderCell(grid, grid.headers.get(position / columns), position % columns == 0));
		}
		return cells.get(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}
}
