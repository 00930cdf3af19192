/*
 * Pull-to-refresh container where an attached view decides when a refresh may start. After
 * setViewGroup is called, the refresh starts only when that view's own scroll offset is zero.
 * Otherwise the default child check applies.
 */
package talnonix.com.common.customview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 下拉刷新布局：只有所监控的 view 滚动到顶部时才允许下拉刷新
 */
public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {

	private ViewGroup viewGroup; // 所监控的 view，如 webview

	public ScrollSwipeRefreshLayout(Context context) {
		super(context);
	}

	public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewGroup(ViewGroup viewGroup) {
		this.viewGroup = viewGroup;
	}

	@Override
	public boolean canChildScrollUp() {
		// A positive getScrollY means the watched view is away from its top, so returning true
		// leaves the drag to it instead of refreshing.
		if (viewGroup != null) {
			// 没有滚动到顶部时不刷新
			return viewGroup.getScrollY() > 0;
		}
		return super.canChildScrollUp();
	}
}
