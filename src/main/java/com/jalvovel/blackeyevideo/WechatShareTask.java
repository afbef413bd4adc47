package com.jalvovel.blackeyevideo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.jalvovel.android.Logger;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.InputStream;
import java.net.URL;

/** 取缩略图放入消息后发送到微信，scene 0 好友 1 朋友圈 */
class WechatShareTask extends AsyncTask<String, Void, Bitmap> {
	final IWXAPI api;
	final WXMediaMessage message;
	final int scene;
	final String transaction;

	WechatShareTask(ActiMain activity, WXMediaMessage message, int scene) {
		this(activity.wxApi, message, scene, activity.withTimestamp("webpage"));
	}

	WechatShareTask(IWXAPI api, WXMediaMessage message, int scene, String transaction) {
		this.api = api;
		this.message = message;
		this.scene = scene;
		this.transaction = transaction;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try (InputStream in = new URL(urls[0]).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Logger.log(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap thumb) {
		if (thumb != null) {
			message.setThumbImage(Bitmap.createScaledBitmap(thumb, 100, 100, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = transaction;
		req.message = message;
		req.scene = scene;
		api.sendReq(req);
	}
}
