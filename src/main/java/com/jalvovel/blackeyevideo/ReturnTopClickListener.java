package com.jalvovel.blackeyevideo;

import android.view.View;

import com.jalvovel.android.HeaderGridView;

class ReturnTopClickListener implements View.OnClickListener {

  final IndexFragment fragment;

  ReturnTopClickListener(IndexFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    ((HeaderGridView)fragment.gridView.getRefreshableView()).setSelection(0);
    ((HeaderGridView)fragment.gridView.getRefreshableView()).smoothScrollToPosition(0);
    fragment.gridView.setRefreshing(false);
    // Set before refreshData, which reads pageNumber into the request URL, so page 1 is the one
    // fetched.
    fragment.getPager().getAdapter().pageNumber = 1;
    fragment.refreshData();
  }
}
