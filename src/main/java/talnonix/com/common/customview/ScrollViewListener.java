/*
 * Callback that receives an ObservableScrollView's new and previous scroll positions.
 */
package talnonix.com.common.customview;

/**
 * ObservableScrollView 滚动位置变化的回调
 */
public interface ScrollViewListener {

	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

}
