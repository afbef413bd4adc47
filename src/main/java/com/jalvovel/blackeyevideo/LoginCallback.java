package com.jalvovel.blackeyevideo;

import android.content.Intent;

import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;
import com.jalvovel.android.JsonViewBinder;
import com.jalvovel.android.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements Callback<HttpRequest> {

  final MineFragment fragment;

  LoginCallback(MineFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(HttpRequest req) {
    if (req.getApiResponse().success) {
      Object data = req.getApiResponse().data;
      JsonViewBinder binder = new JsonViewBinder();
      binder.bind(fragment.userInfoView, (JSONObject) data);

      try {
        // Binding happens first, so a response without "role" still fills the view and only skips
        // applyRole.
        fragment.applyRole(((JSONObject) data).getString("role"));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {

      fragment.getActivity().startActivity(
          new Intent(fragment.getActivity(), ActiLogin.class));
    }
  }

  @Override
  public void onError(String err) {
    Logger.toast(err);
  }
}
