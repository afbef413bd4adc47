package com.jalvovel.android;

import android.content.Intent;
import android.os.Handler;

import com.jalvovel.blackeyevideo.CheckNewWorkService;
import com.jalvovel.net.ApiResponse;
import com.jalvovel.net.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest implements Callable {

  /** 所有接口主机是同一个服务端，共用一个会话Cookie */
  public static final String COOKIE = "session_Cookie";
  private static ExecutorService executor = Executors.newCachedThreadPool();
  public String url;
  public byte[] body, response;
  public String charset = "UTF-8";
  public Callback<HttpRequest> callback;
  private String text;
  private Handler handler;
  private String contentType = "application/x-www-form-urlencoded";

  @Override public Object call() {
    return execute();
  }

  public String getText() {
    if (text == null) {
      try {
        if (response == null) return null;
        text = new String(response, charset);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
    return text;
  }

  JSONObject json;

  public JSONObject getJson() {
    if (json == null) {
      String text = getText();
      try {
        if (text == null) return null;
        json = new JSONObject(text);
      } catch (JSONException e) {
        Logger.log(text);
        Logger.log(e);
        return null;
      }
    }
    return json;
  }

  private ApiResponse apiResponse;

  public ApiResponse getApiResponse() {
    if (apiResponse == null) {
      apiResponse = new ApiResponse();
      try {
        if (getJson() == null) return apiResponse;
        apiResponse.code = getJson().getInt("status");
        apiResponse.success = getJson().getBoolean("success");
        apiResponse.message = getJson().getString("message");
        apiResponse.data = getJson().get("res");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return apiResponse;
  }

  public byte[] getResponse() {
    return response;
  }

  private void send() {
    if (callback != null) {
      handler = new Handler();
    }
    executor.submit(this);
  }

  public HttpRequest execute() {
    if (body == null) body = new byte[0];
    if (!url.startsWith("http://") && !url.startsWith("https://")) url = "http://a.server.example:8001" + url;

    HttpURLConnection conn = null;
    try {
      URL _url = new URL(url);
      conn = (HttpURLConnection)_url.openConnection();

      conn.setConnectTimeout(10000);
      conn.setReadTimeout(20000);
      conn.setUseCaches(false);
      conn.setRequestProperty("Connection", "Keep-Alive");
      conn.setRequestProperty("Content-Type", contentType);
      conn.setRequestProperty("Charset", charset);
      conn.setRequestProperty("Content-Length", String.valueOf(body.length));

      //COOKIE
      PrefStore store = new PrefStore();
      applyCookies(conn, _url, store);

      if (body.length == 0) {
        conn.setDoOutput(false);
        conn.setDoInput(true);
        conn.setRequestMethod("GET");

      } else {
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestMethod("POST");

        //send
        OutputStream os = conn.getOutputStream();
        os.write(body);
        os.flush();
        os.close();

        Logger.log(url + " -> " + new String(body));
      }

      //COOKIE
      saveCookies(conn, _url, store);
      //receive
      int clength = conn.getHeaderFieldInt("Content-Length", -1);
      try (InputStream is = conn.getInputStream()) {
        response = readStream(is, clength);
      }
      if (response.length < 1024) {
        Logger.log(url + " <- " + new String(response));
      } else {
        Logger.log(url + " LENGTH <- " + response.length);
      }

      conn.disconnect();
    } catch (Exception e) {
      if (conn != null) conn.disconnect();
      if (handler != null) {
        handler.post(new TimeoutNotifier(this));
      }
      return this;
    }

    if (handler != null) {
      handler.post(new ResponseNotifier(this));
    }

    return this;
  }

  public static byte[] readStream(InputStream inStream, int length) throws IOException

  {
    byte[] result;
    if (length > 0) //长度已知，读满该长度
    {
      result = new byte[length];
      int offset = 0;
      while (offset < length) {
        int count = inStream.read(result, offset, length - offset);
        if (count == -1) break; //到了流的结尾
        offset += count;
      }
    } else if (length < 0) {
      ByteArrayOutputStream outStream = new ByteArrayOutputStream(64 * 1024);
      byte[] buffer = new byte[32 * 1024];
      int len = 0;
      while ((len = inStream.read(buffer)) != -1) {
        outStream.write(buffer, 0, len);
      }
      result = outStream.toByteArray();
    } else {
      result = new byte[0];
    }

    return result;

  }

  public static void applyCookies(HttpURLConnection conn, URL url, PrefStore store) {
    String cookie = store.get(COOKIE);
    if (cookie != null) {
      conn.setRequestProperty("Cookie", cookie);
    }
  }

  public static void saveCookies(HttpURLConnection conn, URL url, PrefStore store) {
    Map<String, List<String>> headers = conn.getHeaderFields();
    for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
      if (entry.getKey() != null && entry.getKey().toLowerCase().equals("set-cookie")) {
        List<String> values = entry.getValue();
        for (String c : values) {
          String[] vs = c.split(";");
          String v = vs[0];
          if (v.startsWith("R")) {
            store.put(COOKIE, v);
          }
        }
      }
    }
  }

  public static void request(String url, String body, Callback<HttpRequest> callback) {
    HttpRequest request = new HttpRequest();
    request.url = url;
    request.body = body == null ? new byte[0] : body.getBytes();
    request.callback = callback;
    if (!NetworkUtils.isConnected()) {
      AppContext.application.startService(new Intent(AppContext.application, CheckNewWorkService.class));
      request.callback.onError("网络未连接，请打开网络！");
    } else {
      request.send();
    }
  }

  public static void request(String url, Callback<HttpRequest> callback) {
    request(url, "", callback);
  }

  //==========Upload Files
  public static HttpRequest uploadForm(String path, MultipartForm form, Callback<HttpRequest> callback) {
    return uploadForm(path, form, callback, true);
  }

  public static HttpRequest uploadForm(String path, MultipartForm form, boolean async) {
    return uploadForm(path, form, null, async);
  }

  public static HttpRequest uploadForm(String path, MultipartForm form, Callback<HttpRequest> callback, boolean async) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    StreamWriter writer = new StreamWriter(os, "UTF-8");
    try {
      form.writeTo(writer);
    } catch (Exception e) {
      Logger.log(e);
      if (callback != null) callback.onError(e.getMessage());
      return new HttpRequest();
    }

    HttpRequest request = new HttpRequest();
    request.url = path;
    request.body = os.toByteArray();
    request.callback = callback;
    request.contentType = "multipart/form-data;boundary=" + MultipartForm.BOUNDARY;
    if (!async) {
      request.execute();
    } else {
      request.send();
    }
    return request;
  }
}
