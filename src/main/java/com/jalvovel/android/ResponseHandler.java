/*
 * Applies one page reply to a pull-to-refresh list. Page 1 replaces the adapter's items, and later
 * pages are appended. Failures and empty pages step pageNumber back, so the next pull asks for the
 * same page again. The display refresh is posted to the pull view through ListRefresher.
 */
package com.jalvovel.android;

import com.jalvovel.net.ApiResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下拉列表回应处理<br><br>
 */
public class ResponseHandler implements Callback<HttpRequest> {

    PullToRefreshBase pullView;
    JsonListAdapter adapter;
    
    public ResponseHandler(PullToRefreshBase pullView, JsonListAdapter adapter) {
        this.pullView = pullView;
        this.adapter = adapter;
        
    }

    @Override
    public void onSuccess(HttpRequest net) {

        try {
            ApiResponse response = net.getApiResponse();
            // 返回失败时
            if (!(response.data instanceof JSONArray)) {
                // A reply whose data isn't an array counts as failure: on page 3 the counter
                // returns to 2, while page 1 stays at 1.
                if (adapter.pageNumber > 1) adapter.pageNumber--;
                pullView.onRefreshComplete();

            } else {
                JSONArray newItems = (JSONArray) response.data;
                if (adapter.pageNumber == 1) {
                    // Page 1 replaces the list outright, so a pull-down discards the earlier
                    // pages.
                    adapter.items = newItems;

                } else {
                    try {
                        // An empty later page means the end was reached. Returning early skips
                        // ListRefresher, so onRefreshComplete is called here instead.
                        if (newItems.length() == 0) {
                            adapter.pageNumber--;
                            pullView.onRefreshComplete();
                            Logger.toast("没有更多数据了");
                            return;
                        }
                        
                        for (int i = 0; i < newItems.length(); i++) {
                            JSONObject item = newItems.getJSONObject(i);
                            // Appends into the existing array, so items from page 1 must already
                            // exist.
                            adapter.items.put(item);

                        }

                    } catch (JSONException e) {
                        // On a malformed element, the rows appended before it stay, the rest are
                        // skipped, and the list is still refreshed.
                        Logger.log(e);

                    }

                }

                pullView.post(new ListRefresher(this));
            }

        } catch (Exception e) {
            Logger.log(e);
            // Unexpected errors take the error path, which also rolls the page counter back.
            onError("服务端数据异常，请重试！");

        }

    }

    @Override
    public void onError(String errorMessage) {
        if (adapter.pageNumber > 1) adapter.pageNumber--;
        pullView.onRefreshComplete();
        Logger.toast("发送请求失败:" + errorMessage);
        
    }

}
