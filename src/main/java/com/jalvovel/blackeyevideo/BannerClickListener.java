package com.jalvovel.blackeyevideo;

import android.content.Intent;
import android.view.View;

import com.jalvovel.android.Logger;
import com.youth.banner.Banner;

import org.json.JSONException;
import org.json.JSONObject;

class BannerClickListener implements Banner.b {

  final IndexFragment fragment;

  BannerClickListener(IndexFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(View view, int i) {

    Logger.log("position " + i);

    if (fragment.bannerArray != null) {
      try {
        int k = i - 1;

        JSONObject json = fragment.bannerArray.getJSONObject(k);
        String url = json.getString("url");
        if (url != null && url.length() != 0) {
          Intent intent = new Intent(fragment.getActivity(), ActiWebView.class);
          intent.putExtra("url", url);
          fragment.startActivity(intent);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
