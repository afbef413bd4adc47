package com.jalvovel.android;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageLoader {

  public static void loadImage(ImageView imv, String path) {
    if (path.startsWith("/")) {
      path = "http://a.server.example:8001" + path;
    }
    Picasso.with(AppContext.application).load(path).into(imv);
  }

  public static void loadLocalImage(ImageView imv, String path) {
    Picasso.with(AppContext.application).load(new File(path)).into(imv);
  }

  public static void loadImage(ImageView imv, File path) {
    Picasso.with(AppContext.application).load(path).into(imv);
  }
}
