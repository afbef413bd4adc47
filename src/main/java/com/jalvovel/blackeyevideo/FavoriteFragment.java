package com.jalvovel.blackeyevideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvovel.android.AppContext;
import com.jalvovel.android.BaseListFragment;
import com.jalvovel.android.InjectView;
import com.jalvovel.android.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteFragment extends BaseListFragment
    implements AdapterView.OnItemClickListener {

  @InjectView(id = R.id.list) public PullToRefreshGridView gridView;


  @Override public void initViews() {
    layoutId = R.layout.frag_favorite;
  }

  @Override public void refreshData() {
    // The class name marks that the list has been loaded. While that key stays in the cache, later
    // pulls only end the refresh indicator and send no request.
    if (AppContext.cache.containsKey(getClass().getName())) {
      gridView.onRefreshComplete();
    } else {
      AppContext.cache.put(getClass().getName(), System.currentTimeMillis());
      getPager().load("/api/favorite_list");
    }
  }




  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getPager().setFragment(this);
    getPager().setPullView(gridView);
    getPager().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    getPager().setLayoutId(R.layout.cell_index);
    getPager().setup();
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    try {
      // No header sits above the items in this grid, so the position indexes items directly.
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
