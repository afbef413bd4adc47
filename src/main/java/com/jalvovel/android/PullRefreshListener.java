/*
 * Turns pull gestures into page changes. Pulling down resets to page 1 and reloads. Pulling up
 * advances pageNumber and reloads, with WechatVideoFragment routed to reloadWechatVideos instead
 * of refreshData. ResponseHandler steps the counter back when a later page fails or comes back
 * empty.
 */
package com.jalvovel.android;

import com.jalvovel.blackeyevideo.WechatVideoFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<HeaderGridView> 
{
	final PullListController owner;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) 
	{
		owner.adapter.pageNumber = 1;
		owner.fragment.refreshData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) 
	{
		owner.adapter.pageNumber++;
		
		if (owner.fragment instanceof WechatVideoFragment) {
		    ((WechatVideoFragment) owner.fragment).reloadWechatVideos();
        } else {
            owner.fragment.refreshData();
        }
		
	}

	PullRefreshListener(PullListController owner)
	{
		super();
		
		this.owner = owner;
	}

}
