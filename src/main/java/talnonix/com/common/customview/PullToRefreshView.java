/*
 * Vertical LinearLayout that stacks a header bar, the layout's content view and a footer bar, then
 * scrolls itself to reveal the header above or the footer below. onInterceptTouchEvent takes over
 * a drag once isRefreshViewScroll finds the content at an edge and records the direction in
 * mPullState; onTouchEvent scrolls and relabels, and a release past a bar's height starts
 * refreshing and notifies the listener. Pulls stay blocked until the matching complete method
 * resets the state.
 */
package talnonix.com.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

/**
 * 包住一个列表(ListView/GridView)或ScrollView：到顶部后下拉刷新，到底部后上拉加载更多
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Bar states: PULL_TO_REFRESH while the bar is partly revealed, RELEASE_TO_REFRESH once fully
	 * revealed, REFRESHING until the matching complete method resets it.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	/**
	 * Values of mPullState, which starts at 0 (PULL_UP_STATE) and is set by isRefreshViewScroll
	 * before onTouchEvent and changingOffset read it.
	 */
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	private View mHeaderView;
	public View mFooterView;
	private TextView mHeaderTextView, mFooterTextView;
	private ProgressBar mHeaderProgressBar, mFooterProgressBar;
	/**
	 * 60dp in pixels, set in init; each is both the full reveal distance and the release
	 * threshold.
	 */
	private int mHeaderViewHeight, mFooterViewHeight;

	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;

	/**
	 * onInterceptTouchEvent keeps the ACTION_DOWN value until it takes over, so its deltas run
	 * from the touch start; onTouchEvent resets it on each MOVE.
	 */
	private int mLastMotionY;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	private int mPullState;
	/**
	 * When true, isRefreshViewScroll never picks PULL_UP_STATE, so the footer cannot be pulled.
	 */
	private boolean mFooterHidden = false;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		mHeaderViewHeight = (int) (60 * density);
		mFooterViewHeight = (int) (60 * density);

		mHeaderProgressBar = new ProgressBar(getContext());
		mHeaderTextView = new TextView(getContext());
		mHeaderView = makeBar(mHeaderProgressBar, mHeaderTextView, R.string.pull_to_refresh_product);
		// With a negative top margin equal to its height, the header shows in full only at scrollY
		// -mHeaderViewHeight, where headerRefreshing parks.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// 头部放在可见区域的上方
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
	}

	/**
	 * Shared by header and footer; it sizes the spinner from mHeaderViewHeight, so init sets that
	 * first.
	 */
	private LinearLayout makeBar(ProgressBar progressBar, TextView textView, int textRes) {
		LinearLayout bar = new LinearLayout(getContext());
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER);
		int size = mHeaderViewHeight / 2;
		progressBar.setVisibility(View.GONE);
		bar.addView(progressBar, new LayoutParams(size, size));
		textView.setText(textRes);
		bar.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局里写的内容控件在头部之后，尾部加在最后
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			// The last matching AdapterView and ScrollView are kept; if both exist,
			// isRefreshViewScroll tries the AdapterView first.
			if (view instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) view;
			} else if (view instanceof ScrollView) {
				mScrollView = (ScrollView) view;
			}
		}
		mFooterProgressBar = new ProgressBar(getContext());
		mFooterTextView = new TextView(getContext());
		mFooterView = makeBar(mFooterProgressBar, mFooterTextView, R.string.pull_to_load_product);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			if (isRefreshViewScroll(deltaY)) {
				mLastMotionY = y;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			mLastMotionY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullState == PULL_DOWN_STATE) {
				// -getScrollY() is how far the header shows; e.g. with a 120 px header, scrollY
				// -130 refreshes and -100 snaps back to 0.
				if (-getScrollY() >= mHeaderViewHeight) {
					headerRefreshing();
				} else {
					scrollTo(0, 0);
				}
			} else if (mPullState == PULL_UP_STATE) {
				if (getScrollY() >= mFooterViewHeight) {
					footerRefreshing();
				} else {
					scrollTo(0, 0);
				}
			}
			return true;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 内容在顶部并向下拉，或在底部并向上拉时，由本控件处理滑动
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// No takeover during any refresh or before the finger has moved, so a load cannot start
		// while a refresh runs.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || deltaY == 0) {
			return false;
		}
		if (mAdapterView != null) {
			if (deltaY > 0) {
				// An empty view counts as at the top; otherwise position 0 must be first visible
				// and not scrolled above the top padding.
				View child = mAdapterView.getChildAt(0);
				if (child == null
						|| (mAdapterView.getFirstVisiblePosition() == 0 && child.getTop() >= mAdapterView.getPaddingTop())) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
			} else if (!mFooterHidden) {
				// An empty view never qualifies; otherwise the last child must end inside the
				// bottom padding and be the final item, e.g. position 19 of 20.
				View lastChild = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
				if (lastChild != null && lastChild.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom()
						&& mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			}
		}
		if (mScrollView != null) {
			// Reached when the AdapterView test did not return; e.g. child 2000, view 800 and
			// scrollY 1200 give 2000 <= 2000, so at the bottom.
			View child = mScrollView.getChildAt(0);
			if (deltaY > 0 && mScrollView.getScrollY() == 0) {
				mPullState = PULL_DOWN_STATE;
				return true;
			} else if (deltaY < 0 && !mFooterHidden && child != null
					&& child.getMeasuredHeight() <= mScrollView.getHeight() + mScrollView.getScrollY()) {
				mPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	/**
	 * Negates changingOffset's scrollY to get the revealed header height and changes the label
	 * only on crossing mHeaderViewHeight, not on every MOVE.
	 */
	private void headerPrepareToRefresh(int deltaY) {
		int offset = -changingOffset(deltaY);
		if (offset >= mHeaderViewHeight && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.release_to_refresh_product);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (offset < mHeaderViewHeight && mHeaderState != PULL_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_product);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int offset = changingOffset(deltaY);
		if (offset >= mFooterViewHeight && mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.release_to_load_product);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (offset < mFooterViewHeight && mFooterState != PULL_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_load_product);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/**
	 * 按手指移动距离的一半滚动本控件，露出上方的头部或下方的尾部
	 */
	private int changingOffset(int deltaY) {
		// Integer division truncates toward zero, so a 1 px move gives 0 and does not scroll; a
		// finger moving down lowers scrollY.
		int scrollY = getScrollY() - deltaY / 2;
		if (mPullState == PULL_DOWN_STATE) {
			// Clamps to [-2×header, 0] or [0, 2×footer]; e.g. header 120, scrollY -200 and deltaY
			// 100 give -250, clamped to -240.
			scrollY = Math.max(Math.min(scrollY, 0), -mHeaderViewHeight * 2);
		} else {
			scrollY = Math.min(Math.max(scrollY, 0), mFooterViewHeight * 2);
		}
		scrollTo(0, scrollY);
		return scrollY;
	}

	private void headerRefreshing() {
		// State is set before the listener runs, so a listener that calls onHeaderRefreshComplete
		// at once leaves the view reset.
		mHeaderState = REFRESHING;
		scrollTo(0, -mHeaderViewHeight);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.refreshing_product);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		scrollTo(0, mFooterViewHeight);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.loading_product);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/**
	 * 下拉刷新结束，收起头部
	 */
	public void onHeaderRefreshComplete() {
		// Both bars share this layout's single scroll offset, so this also closes a visible
		// footer.
		scrollTo(0, 0);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText(R.string.pull_to_refresh_product);
		mHeaderState = PULL_TO_REFRESH;
	}

	/**
	 * 加载更多结束，收起尾部
	 */
	public void onFooterRefreshComplete() {
		scrollTo(0, 0);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText(R.string.pull_to_load_product);
		mFooterState = PULL_TO_REFRESH;
	}

	/**
	 * true：没有更多数据，不能再上拉加载
	 */
	public void hideFooterView(boolean hide) {
		// Only blocks future pulls; it neither hides mFooterView nor ends a load in progress.
		mFooterHidden = hide;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

}
