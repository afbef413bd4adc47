/*
 * Opens the web page tied to a tapped home-page banner. The banner's reported position becomes an
 * index into the fragment's bannerArray, and that entry's "url" is handed to ActiWebView.
 */
package com.jalvovel.blackeyevideo;

import android.content.Intent;
import android.view.View;

import com.jalvovel.android.Logger;
import com.youth.banner.Banner;

import org.json.JSONException;
import org.json.JSONObject;

class BannerClickListener implements Banner.OnBannerClickListener {

  final IndexFragment fragment;

  BannerClickListener(IndexFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onBannerClick(View view, int position) {

    Logger.log("position " + position);

    if (fragment.bannerArray != null) {
      try {
        // The position is treated as one-based, so position 1 reads entry 0. An entry without
        // "url" throws a JSONException, which is printed and opens nothing.
        JSONObject json = fragment.bannerArray.getJSONObject(position - 1);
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
