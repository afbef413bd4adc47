/*
 * Fetches a file through FileCache off the UI thread and shows it with ImageLoader when done.
 * JsonListAdapter.bindImage starts it for uncached video images. doInBackground passes the first
 * string to FileCache.load, and onPostExecute forwards the resulting File to onLoaded.
 */
package com.jalvovel.android;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalvovel.data.FileCache;

import java.io.File;

class ImageLoadTask extends AsyncTask {
    final JsonListAdapter adapter;
    final ImageView imageView;

    ImageLoadTask(JsonListAdapter adapter, ImageView imageView) {
        super();
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        // The raw Object[] is cast, so execute must be given a String[]; only element 0 is used.
        return loadFile((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onLoaded((File) result);
    }

    /** 加载图片 */
    protected File loadFile(String... httpPath) {
        return FileCache.load(httpPath[0]);
    }

    /** 视图加载完毕 */
    protected void onLoaded(File result) {
        super.onPostExecute(result);

        // A null result leaves the image view as it was.
        if (null != result) {
            ImageLoader.loadLocalImage(imageView, result.getAbsolutePath());
        }

    }
}
