// Stand-in for the banner view library, written from the app's callers only: it shows its images
// side by side, loaded with the app's image loader, and reports taps with 1-based positions.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvovel.android.ImageLoader;

public class Banner extends LinearLayout {

    public interface OnBannerClickListener {
        void onBannerClick(View view, int position);
    }

    private OnBannerClickListener listener;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** This stand-in draws no indicator, so the style and its gravity change nothing. */
    public void setBannerStyle(int style) {
    }

    public void setIndicatorGravity(int gravity) {
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public void setImages(String[] images) {
        removeAllViews();
        for (int i = 0; i < images.length; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i + 1;
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onBannerClick(v, position);
                }
            });
            addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            ImageLoader.loadImage(image, images[i]);
        }
    }
}
