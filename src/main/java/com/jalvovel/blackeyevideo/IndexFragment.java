package com.jalvovel.blackeyevideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.jalvovel.android.BaseListFragment;
import com.jalvovel.android.HeaderGridView;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.InjectView;
import com.jalvovel.android.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.youth.banner.Banner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexFragment extends BaseListFragment
    implements AdapterView.OnItemClickListener {

  @InjectView(id = R.id.list) public PullToRefreshGridView gridView;
  @InjectView(id = R.id.pager) public Banner banner;
  @InjectView(id = R.id.return_top) public Button returnTopButton;


  @Override public void initViews() {
    layoutId = R.layout.frag_index;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    returnTopButton.setOnClickListener(new ReturnTopClickListener(this));

    ( (ViewGroup) banner.getParent() ).removeView(banner);

    ( (HeaderGridView) gridView.getRefreshableView() ).addHeaderView(banner);

    // The banner was taken out of its layout parent first, because a view that still has a parent
    // cannot be added as the grid's header.
    banner.setOnBannerClickListener(new BannerClickListener(this));

    getPager().setFragment(this);
    getPager().setPullView(gridView);
    getPager().setMode(PullToRefreshBase.Mode.BOTH);
    getPager().setLayoutId(R.layout.cell_index);
    getPager().setup();
  }

  @Override public void refreshData() {
    // The page number comes from the adapter, so callers such as ReturnTopClickListener must set
    // pageNumber before calling this.
    getPager().load("/api/video_page?page=" + getPager().getAdapter().pageNumber);
  }

  @Override public void onStart() {
    super.onStart();
    // Runs on every start, so the banner list is requested again each time the page becomes
    // visible.
    setupBanner();
  }


  private void setupBanner() {

    banner.setBannerStyle(1);
    banner.setIndicatorGravity(6);

    String url = "http://videos.example:8001/api/banner_list";
    HttpRequest.request(url, "", new BannerListCallback(this));


  }



  /**
   * Null until the first successful banner response. BannerListCallback sets it and
   * BannerClickListener reads it.
   */
  JSONArray bannerArray;

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Subtracting 2 maps the grid position to an index in items, so position 2 reads item 0. A
    // smaller position gives a negative index, which getJSONObject rejects with a JSONException
    // that is logged below.
    position = position - 2;
    try {

      JSONObject item = getPager().getAdapter().items.getJSONObject(position);
      Integer videoId = item.getInt("id");

      Intent intent = new Intent(getActivity(), ActiVideo.class);
      intent.putExtra("id", videoId);
      getActivity().startActivity(intent);
    } catch (JSONException e) {
      com.jalvovel.android.Logger.log(e);
    }
  }
}
