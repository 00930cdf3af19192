/*
 * Builds a fixed-height ad carousel: a FrameLayout wrapping a ViewPager whose pages are created on
 * demand from the ad list, one page per ad. setDataAndShow pulls the list from an ADLoopPageData,
 * installs a fresh adapter and calls show. show makes the frame visible and restarts a Handler
 * loop that advances one page every four seconds, wrapping back to the first page. hide stops the
 * loop and removes the frame from layout. Tapping a page passes that page's ad to the registered
 * click callback, if one is set.
 */
package talnonix.com.common.viewflow;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.List;

import talnonix.com.api.ad.AdListObject;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

/**
 * 轮播广告位：每页显示一条广告的标题（有图时连同图片），定时翻到下一页，点击时回调当前广告
 */
public class ADViewFlowTopAdv {

	/**
	 * Delay between automatic page turns, in milliseconds.
	 */
	private static final long TURN_TIME = 4000;

	private Activity activity;
	private FrameLayout pageView;
	private ViewPager viewPager;
	/**
	 * Starts as an empty list, so calling show before any data only keeps the loop posting without
	 * turning; setDataAndShow replaces it wholesale.
	 */
	private List<AdListObject> advertisings = new ArrayList<AdListObject>();
	private selectLoopViewItemInterface selectInterface;
	/**
	 * Bound to the looper of the thread that constructs this object; the turn loop runs there.
	 */
	private Handler handler = new Handler();

	private Runnable turnRunnable = new Runnable() {
		@Override
		public void run() {
			// With zero or one ad there is no other page to turn to, so the step is skipped but
			// the loop keeps running.
			if (advertisings.size() > 1) {
				// Wraps around: with 3 ads, page 2 goes to (2 + 1) % 3 = 0, the first page.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1)
						% advertisings.size());
			}
			// Reposts itself every time, so the loop only ends when hide or show removes it.
			handler.postDelayed(this, TURN_TIME);
		}
	};

	/**
	 * @param height 广告位高度（dp）
	 */
	public ADViewFlowTopAdv(Activity activity, int height) {
		this.activity = activity;
		pageView = new FrameLayout(activity);
		// Height is given in dp and converted to pixels; for example, 150 dp at density 2.0 gives
		// 300 px.
		pageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (height
						* activity.getResources().getDisplayMetrics().density)));
		viewPager = new ViewPager(activity);
		pageView.addView(viewPager, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// Stays out of layout until show is called.
		pageView.setVisibility(View.GONE);
	}

	public View getPageView() {
		return pageView;
	}

	/**
	 * 取数据，显示并开始轮播
	 */
	public void setDataAndShow(ADLoopPageData loopPageData) {
		// The adapter reads this field on every getCount and instantiateItem call, so it always
		// reflects the latest list.
		advertisings = loopPageData.loopPageData();
		// A new adapter makes the ViewPager drop its old pages and build pages for the new list.
		viewPager.setAdapter(new AdvPagerAdapter());
		show();
	}

	public void setSelectInterface(selectLoopViewItemInterface selectInterface) {
		this.selectInterface = selectInterface;
	}

	public void show() {
		pageView.setVisibility(View.VISIBLE);
		// Removing any pending turn first keeps a single loop alive, so repeated show calls do not
		// speed up rotation.
		handler.removeCallbacks(turnRunnable);
		handler.postDelayed(turnRunnable, TURN_TIME);
	}

	public void hide() {
		handler.removeCallbacks(turnRunnable);
		pageView.setVisibility(View.GONE);
	}

	private class AdvPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return advertisings.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Held final so the click listener below reports the ad of this page, not whichever
			// page is current at click time.
			final AdListObject advertising = advertisings.get(position);
			FrameLayout page = new FrameLayout(activity);
			page.setBackgroundColor(activity.getResources().getColor(R.color.gray4));
			// The image view is only added when the ad has a thumbnail; otherwise the page is the
			// gray background with the title.
			if (!TextUtil.isNull(advertising.getThumb())) {
				ImageView iv_image = new ImageView(activity);
				iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				page.addView(iv_image, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				ImageManager2.from(activity).displayImage(iv_image,
						CommonUtil.getInstance().getImageUrlString(advertising.getThumb()),
						0, false, 0, 0);
			}
			TextView tv_title = new TextView(activity);
			tv_title.setGravity(Gravity.CENTER);
			tv_title.setTextSize(18);
			tv_title.setTextColor(activity.getResources().getColor(R.color.white));
			tv_title.setText(advertising.getTitle());
			// Added after the image so the title is drawn on top of it, anchored to the bottom
			// edge.
			page.addView(tv_title, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectInterface != null) {
						selectInterface.selectLoopViewItemOnClick(advertising);
					}
				}
			});
			// PagerAdapter requires the page to be attached to the container here; destroyItem
			// detaches it again.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 广告点击回调
	 */
	public interface selectLoopViewItemInterface {
		public void selectLoopViewItemOnClick(AdListObject currentClickAdv);
	}
}
