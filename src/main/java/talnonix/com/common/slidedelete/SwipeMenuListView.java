/*
 * ListView that turns horizontal drags on a row into menu swipes, and setAdapter wraps each
 * adapter in SwipeMenuAdapter. Both touch handlers feed events to track, which remembers the
 * touched row and decides once per gesture between a swipe and a scroll. Only swipes are consumed:
 * they move the row's offset and settle it on release. The row last settled open is kept in
 * mOpenView and closed when another row is touched.
 */
package talnonix.com.common.slidedelete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可左滑显示菜单（如删除）的 ListView：每行的菜单由 SwipeMenuCreator 创建，
 * 点击菜单项回调 OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {

	/**
	 * Gesture direction, decided once per touch: not yet known, horizontal swipe, or vertical
	 * scroll.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_X = 1;
	private static final int TOUCH_Y = 2;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private int mTouchSlop;
	private int mTouchState = TOUCH_NONE;
	private float mDownX;
	private float mDownY;
	/**
	 * Row offset at touch-down, so a drag continues from an open menu instead of jumping back to
	 * zero.
	 */
	private int mDownOffset;
	private SwipeMenuLayout mTouchView;
	private SwipeMenuLayout mOpenView;

	public SwipeMenuListView(Context context) {
		super(context);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public SwipeMenuCreator getMenuCreator() {
		return mMenuCreator;
	}

	public void setOnMenuItemClickListener(
			OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	void onMenuItemClick(SwipeMenuLayout layout, int index) {
		layout.close();
		mOpenView = null;
		if (mOnMenuItemClickListener != null) {
			mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(),
					layout.getMenu(), index);
		}
	}

	/** 记录按下的行，判断是横向滑动还是纵向滚动；返回是否在横向滑动 */
	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchState = TOUCH_NONE;
			int position = pointToPosition((int) mDownX, (int) mDownY);
			// Off-row touches give INVALID_POSITION, so getChildAt returns null. Rows that are not
			// SwipeMenuLayouts are not tracked either.
			View view = getChildAt(position - getFirstVisiblePosition());
			mTouchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
			if (mOpenView != null && mOpenView != mTouchView) {
				mOpenView.close();
				mOpenView = null;
			}
			mDownOffset = mTouchView == null ? 0 : mTouchView.getOffset();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			if (mTouchState == TOUCH_NONE && mTouchView != null) {
				// Horizontal wins only if it passes the slop and outweighs the vertical motion. A
				// vertical move past the slop locks the gesture into scrolling for the rest of the
				// touch.
				if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
					mTouchState = TOUCH_X;
					// 横向滑动开始：取消列表自己的点击、长按
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					// Calling super directly keeps the cancel out of this class's own
					// onTouchEvent.
					super.onTouchEvent(cancel);
					cancel.recycle();
				} else if (Math.abs(dy) > mTouchSlop) {
					mTouchState = TOUCH_Y;
				}
			}
			break;
		default:
			break;
		}
		return mTouchState == TOUCH_X;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (track(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!track(ev)) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Dragging left increases the offset: from a start of 0, moving 100 px left sets 100,
			// and moving right clamps to 0.
			mTouchView.setOffset(mDownOffset + (int) (mDownX - ev.getX()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchView.settle();
			// Only a row that settled fully open is remembered, so the next touch on another row
			// knows to close it.
			mOpenView = mTouchView.isOpen() ? mTouchView : null;
			mTouchState = TOUCH_NONE;
			break;
		default:
			break;
		}
		return true;
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}
}
