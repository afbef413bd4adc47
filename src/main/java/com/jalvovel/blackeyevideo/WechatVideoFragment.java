package com.jalvovel.blackeyevideo;

import com.jalvovel.blackeyevideo.cache.LocalVideoDatabase;

import org.json.JSONArray;

/** 微信收藏的视频，分页取自 LocalVideoDatabase */
public class WechatVideoFragment extends LocalVideoFragment {
	static final int pageSize = 12;

	@Override
	public JSONArray queryLocalVideos() {
		String limit = String.valueOf(getPager().getAdapter().pageNumber * pageSize);
		return LocalVideoDatabase.getInstance(getActivity()).listRecent(limit, new JSONArray());
	}

	/** 加载到当前页 */
	public void reloadWechatVideos() {
		refreshData();
	}
}
