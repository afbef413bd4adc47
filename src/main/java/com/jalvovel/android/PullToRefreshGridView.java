/*
 * A pull-to-refresh wrapper around a vertically scrolling HeaderGridView. The library base calls
 * createRefreshableView to build the inner grid, choosing an overscroll-aware subclass when the
 * platform supports it. The inner grid reports overscroll to OverscrollHelper and routes
 * empty-view handling through the wrapper, which is what ties the grid's scrolling to the refresh
 * gesture.
 */
package com.jalvovel.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.jalvovel.blackeyevideo.R;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	 @Override
	 protected View createRefreshableView(Context context, AttributeSet attrs) {

	  // The base class calls this to build the inner view it wraps.
	  return createGridView(context, attrs);

	 }

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public PullToRefreshGridView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.VERTICAL;
	}
	
	

	protected final HeaderGridView createGridView(Context context, AttributeSet attrs) {
		final HeaderGridView gv;
		// Overscroll callbacks exist from API 9 (GINGERBREAD) onwards, so newer devices get the
		// subclass that forwards them, and older ones get the plain compat grid.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			gv = new OverScrollGridView(context, attrs);
		} else {
			gv = new CompatGridView(context, attrs);
		}
		// A fixed id lets the framework match the inner grid's saved view state across recreation.
		gv.setId(R.id.gridview);

		return gv;
	}

	@TargetApi(9)
	final class OverScrollGridView extends CompatGridView {

		public OverScrollGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			// The grid's own result is returned unchanged; the helper call only adds
			// pull-to-refresh overscroll handling on top of it.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY,
					scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);

			// Does all of the hard work...
			OverscrollHelper.overScrollBy(PullToRefreshGridView.this, deltaX, scrollX, deltaY, scrollY,
					isTouchEvent);

			return returnValue;
		}
	}

	class CompatGridView extends HeaderGridView implements com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor {

		public CompatGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Public callers are sent to the wrapper, while setEmptyViewInternal reaches
			// GridView's own setEmptyView directly, bypassing this redirect so the wrapper can
			// install the view without recursion.
			PullToRefreshGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
