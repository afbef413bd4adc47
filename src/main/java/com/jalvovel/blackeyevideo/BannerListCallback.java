package com.jalvovel.blackeyevideo;

import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BannerListCallback implements Callback<HttpRequest> {

  final IndexFragment fragment;

  BannerListCallback(IndexFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(HttpRequest req) {
    if (!req.getApiResponse().success) {
      Logger.log("获取横幅数据失败");
      return;
    }

    if (req.getApiResponse().data instanceof JSONArray) {
      JSONArray jsonArray = (JSONArray) req.getApiResponse().data;
      // The array is stored before the images are built, so click positions index the same array
      // the images came from.
      fragment.bannerArray = jsonArray;
      String[] images = new String[jsonArray.length()];

      try {

        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jo = (JSONObject) jsonArray.get(i);
          images[i] = "http://videos.example:8001" + jo.optString("picture");


        }
      } catch (JSONException e) {
        Logger.log(e);
      }

      // The update is skipped when the fragment has no activity or the activity is closing, since
      // the response can arrive after the user has left.
      if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
        fragment.banner.setImages(images);
      }
    }
  }

  @Override
  public void onError(String err) {
    Logger.toast("发送请求失败：" + err);
  }
}
