/*
 * Builds one list row as a frame that stacks a horizontal strip of menu buttons under the content
 * view. Sliding uses translations: setOffset moves the content left by the offset and slides the
 * menu in from the right by the same amount. SwipeMenuListView calls setOffset while dragging and
 * settle on release. A click on a button goes back to that list with the button's index.
 */
package talnonix.com.common.slidedelete;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 列表的一行：内容在上，菜单藏在右侧；左滑时内容左移，菜单随之移入
 */
public class SwipeMenuLayout extends FrameLayout {

	private View mContentView;
	private LinearLayout mMenuView;
	private SwipeMenu mMenu;
	private int mMenuWidth;
	private int mOffset;
	private int mPosition;

	public SwipeMenuLayout(View contentView, SwipeMenu menu,
			final SwipeMenuListView listView) {
		super(contentView.getContext());
		mContentView = contentView;
		mMenu = menu;
		mMenuView = new LinearLayout(getContext());
		mMenuView.setOrientation(LinearLayout.HORIZONTAL);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			mMenuView.addView(createItemView(getContext(), items.get(i)));
			mMenuView.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.onMenuItemClick(SwipeMenuLayout.this, index);
				}
			});
			// The menu width is the sum of the item widths, e.g. two 180 px items give 360, and it
			// also caps the offset.
			mMenuWidth += items.get(i).getWidth();
		}
		addView(mMenuView, new LayoutParams(mMenuWidth,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		ViewGroup.LayoutParams lp = contentView.getLayoutParams();
		// A fixed content height is kept, while match-parent or missing parameters fall back to
		// wrap-content so the row sizes to its content.
		int height = lp != null && lp.height >= 0 ? lp.height
				: ViewGroup.LayoutParams.WRAP_CONTENT;
		// Added after the menu so that it is drawn on top.
		addView(contentView, new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));
		setOffset(0);
	}

	private static View createItemView(Context context, SwipeMenuItem item) {
		LinearLayout itemView = new LinearLayout(context);
		itemView.setOrientation(LinearLayout.VERTICAL);
		itemView.setGravity(Gravity.CENTER);
		itemView.setBackground(item.getBackground());
		itemView.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(),
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (item.getIcon() != null) {
			ImageView iv = new ImageView(context);
			iv.setImageDrawable(item.getIcon());
			itemView.addView(iv);
		}
		if (item.getTitle() != null) {
			TextView tv = new TextView(context);
			tv.setText(item.getTitle());
			tv.setTextColor(item.getTitleColor());
			tv.setTextSize(item.getTitleSize());
			tv.setGravity(Gravity.CENTER);
			itemView.addView(tv);
		}
		return itemView;
	}

	public View getContentView() {
		return mContentView;
	}

	public LinearLayout getMenuView() {
		return mMenuView;
	}

	public SwipeMenu getMenu() {
		return mMenu;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	public int getOffset() {
		return mOffset;
	}

	/** 内容左移 offset 像素（0 到菜单宽度之间） */
	public void setOffset(int offset) {
		// Clamped to the range 0 to the menu width; e.g. with a width of 360, an offset of 400
		// stores 360 and -20 stores 0, and the menu then sits at 360 minus the offset.
		mOffset = Math.max(0, Math.min(offset, mMenuWidth));
		mContentView.setTranslationX(-mOffset);
		mMenuView.setTranslationX(mMenuWidth - mOffset);
	}

	public boolean isOpen() {
		return mMenuWidth > 0 && mOffset == mMenuWidth;
	}

	/** 松手时：滑过菜单一半则打开，否则关上 */
	public void settle() {
		// E.g. with a width of 360, an offset of 200 opens fully, while 180 closes because 360 is
		// not more than the width.
		setOffset(mOffset * 2 > mMenuWidth ? mMenuWidth : 0);
	}

	public void close() {
		setOffset(0);
	}
}
