/*
 * Describes one menu entry as SwipeMenuLayout draws it: a pixel width, an optional background,
 * icon and title, and a title color and size fixed at white and 16.
 */
package talnonix.com.common.slidedelete;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：背景、标题、图标、宽度
 */
public class SwipeMenuItem {

	private Context mContext;
	private String title;
	private Drawable icon;
	private Drawable background;
	private int titleColor = Color.WHITE;
	/**
	 * Passed to TextView.setTextSize, which treats it as scaled pixels.
	 */
	private int titleSize = 16;
	/**
	 * Defaults to 0, which gives the item no width and adds nothing to the menu width.
	 */
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(int resId) {
		this.icon = mContext.getResources().getDrawable(resId);
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
