/*
 * Loads the next page when scrolling stops at the bottom. onScroll records in the controller how
 * many items lie below the visible window. onScrollStateChanged, on reaching idle with none left,
 * advances pageNumber and triggers the fragment's reload.
 */
package com.jalvovel.android;

import android.widget.AbsListView;

import com.jalvovel.blackeyevideo.LocalVideoFragment;
import com.jalvovel.blackeyevideo.WechatVideoFragment;

class ListScrollListener implements AbsListView.OnScrollListener 
{
	final PullListController owner;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		owner.scrollState = scrollState;
		
		// Example: 40 items, first visible 32 and 8 visible give 0 remaining, so going idle
		// requests the next page. A LocalVideoFragment gets the page increment but no reload.
		if (owner.scrollState == SCROLL_STATE_IDLE && owner.remainingItems == 0) {
			owner.adapter.pageNumber++;
            
            if (owner.fragment instanceof WechatVideoFragment) {
                ((WechatVideoFragment) owner.fragment).reloadWechatVideos();
            } else if (!(owner.fragment instanceof LocalVideoFragment)) {
                owner.fragment.refreshData();
            }
			
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, 
			int visibleItemCount, int totalItemCount) 
	{
		owner.remainingItems = totalItemCount - (firstVisibleItem + visibleItemCount);
		
	}

	ListScrollListener(PullListController owner)
	{
		super();
		
		this.owner = owner;
	}

}
