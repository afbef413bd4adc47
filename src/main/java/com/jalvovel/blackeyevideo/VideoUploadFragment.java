package com.jalvovel.blackeyevideo;

import android.os.Bundle;

import com.jalvovel.android.BaseListFragment;

/** 视频：相册视频与微信收藏视频两个列表 */
public class VideoUploadFragment extends BaseListFragment {

	public DcimVideoFragment dcimFragment = new DcimVideoFragment();
	public WechatVideoFragment wechatFragment = new WechatVideoFragment();

	@Override
	protected void initViews() {
		layoutId = R.layout.frag_video_upload;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getChildFragmentManager().beginTransaction().add(R.id.dcim, dcimFragment).add(R.id.wechat, wechatFragment)
				.commit();
	}

	@Override
	public void refreshData() {
		dcimFragment.refreshData();
		wechatFragment.refreshData();
	}
}
