package com.jalvovel.blackeyevideo;

import android.view.View;

import com.jalvovel.android.BaseListFragment;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.InjectView;
import com.jalvovel.api.ApiUrls;

/** 我的：登录信息，按角色显示代理入口 */
public class MineFragment extends BaseListFragment {

	@InjectView(id = R.id.user_info)
	public View userInfoView;
	@InjectView(id = R.id.agent)
	public View agentView;

	@Override
	protected void initViews() {
		layoutId = R.layout.frag_mine;
	}

	@Override
	public void refreshData() {
		HttpRequest.request(ApiUrls.loginInfoUrl, new LoginCallback(this));
	}

	void applyRole(String role) {
		agentView.setVisibility("agent".equals(role) ? View.VISIBLE : View.GONE);
	}
}
