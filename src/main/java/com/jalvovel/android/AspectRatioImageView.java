/*
 * An ImageView whose height follows its drawable's aspect ratio at the width it is offered.
 */
package com.jalvovel.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView keeps the aspect ratio when adjusting its size. */
public class AspectRatioImageView extends ImageView {

  public AspectRatioImageView(Context context) {
	  super(context);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs) {
	  super(context, attrs);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
	  super(context, attrs, defStyle);
	}

	@Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	Drawable drawable = getDrawable();
	 // Drawables without a positive intrinsic width, which would divide by zero below, fall back
	 // to normal ImageView measuring.
	 if (drawable != null && drawable.getIntrinsicWidth() > 0) {
	   int width = MeasureSpec.getSize(widthMeasureSpec);
	   // Height ignores heightMeasureSpec and truncates: width 1080 with a 400x300 drawable gives
	   // 1080*300/400 = 810.
	   int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
      setMeasuredDimension(width, height);
    }else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	}
	
	

}
