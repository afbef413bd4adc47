/*
 * Handles the edit request's reply: an API success closes the activity with RESULT_OK, and
 * anything else shows a toast.
 */
package com.jalvovel.blackeyevideo;

import android.app.Activity;

import com.jalvovel.android.Callback;
import com.jalvovel.android.HttpRequest;

class EditResultCallback implements Callback<HttpRequest> {

  final ActiEdit activity;

  EditResultCallback(ActiEdit activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(HttpRequest req) {
    // A delivered response can still report failure; its message is then shown.
    if (req.getApiResponse().success) {
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
    } else {
      activity.showToast(req.getApiResponse().message);
    }
  }

  @Override
  public void onError(String err) {
    activity.showToast(err);
  }
}
