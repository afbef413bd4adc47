/*
 * Loading dialog that plays an image animation in the loadingDialogStyle theme, and a touch
 * outside it does not cancel it. onCreate sets up the layout and the animation once. show restarts
 * the animation on every call, because showing a hidden dialog again does not run onCreate.
 */
package com.jalvovel.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jalvovel.blackeyevideo.R;

public class LoadingDialog extends Dialog {
	private ImageView loadingImage;
	private Animation animation;
	Context context;

	public LoadingDialog(Context context) {
		super(context, R.style.loadingDialogStyle);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_loading);
		this.setCanceledOnTouchOutside(false);
		loadingImage = (ImageView) findViewById(R.id.dialog_loading_iv);
		animation = AnimationUtils.loadAnimation(context, R.anim.loading);
		loadingImage.startAnimation(animation);

	}

	@Override
	public void show() {
		super.show();
		// On the first call, super.show runs onCreate, so loadingImage is set by this line. The
		// restart keeps the animation running on later shows.
		loadingImage.startAnimation(animation);
	}
}
