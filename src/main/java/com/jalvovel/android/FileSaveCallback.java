package com.jalvovel.android;

import java.io.File;
import java.io.IOException;

class FileSaveCallback implements Callback<HttpRequest> {

  File file;
  Callback callback;
  Runnable request;

  @Override public void onSuccess(HttpRequest r) throws IOException {
    byte[] bytes = r.getResponse();
    if (bytes == null || bytes.length == 0) {
      onError("请求数据为空!");
    } else if (!FileUtils.writeFile(file, bytes)) {
      onError("文件写入SD卡失败！");
    } else {

      Process p = null;
      try {
        //设置可执行权限 
        p = Runtime.getRuntime().exec(new String[] { "chmod", "0755", file.getAbsolutePath() });
        p.waitFor();
      } catch (InterruptedException e) {
        e.printStackTrace();
        onError(e.getMessage());
        return ;
      } catch (IOException e) {
        e.printStackTrace();
        onError(e.getMessage());
        return ;
      }

      if (callback != null) {
        callback.onSuccess(file);
      }
    }
  }

  @Override public void onError(String message) {
    if (callback != null) {
      callback.onError(message);
    }
  }
}
