/*
 * Shows a pull-to-refresh list of link entries, with a looping ad bar in the list header, built
 * from request parameters passed in a Bundle under the "map" extra. onCreate copies those
 * parameters and starts two background threads: one fetches the ad entries and the other fetches
 * the list page. Each thread reports back to the shared handler with a message code. The handler
 * runs on the main thread, where it fills the adapter, settles the refresh header and footer, and
 * shows or hides the ad bar. A header pull restarts from ten rows, and a footer pull widens the
 * "rows" parameter and fetches again.
 */
package talnonix.com.ui.friendLinks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talnonix.com.api.ad.AdListObject;
import talnonix.com.api.friendLinks.FriendLinksNetworkData;
import talnonix.com.api.friendLinks.LinksListObject;
import talnonix.com.api.friendLinks.LinksPoteObject;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.common.customview.PullToRefreshView.OnFooterRefreshListener;
import talnonix.com.common.customview.PullToRefreshView.OnHeaderRefreshListener;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.viewflow.ADLoopPageData;
import talnonix.com.common.viewflow.ADViewFlowTopAdv;
import talnonix.com.common.viewflow.ADViewFlowTopAdv.selectLoopViewItemInterface;
import talnonix.com.controller.ADTopBarView;

public class FriendLinks_first_ListViewActivity extends Activity implements
		OnFooterRefreshListener, OnHeaderRefreshListener {

	/**
	 * Message codes the fetch threads post to handler; the two ad codes come only from
	 * initAdvData, while RESULTFAIL can come from either thread.
	 */
	private final int RESULTSUCCESS = 0;
	private final int RESULTFAIL = 1;
	private final int ADVRESULTSUCCESS = 2;
	private final int ADVRESULTFAIL = 3;

	/**
	 * Written by the fetch thread and read only inside handler, where it is copied into
	 * all_result_list, the list the adapter was given.
	 */
	private List<LinksListObject> result_list;
	private List<LinksListObject> all_result_list;

	private PullToRefreshView pull_refresh_view;
	private ListView lv_friendlinks;
	private FriendLinks_first_ListView_Adapter adapter;

	private LinearLayout adv_bar;
	private ADViewFlowTopAdv loopView;
	private List<LinksPoteObject> list_linkspote = new ArrayList<LinksPoteObject>();

	private Map<String, String> map;
	/**
	 * Number of rows requested per fetch, sent as the "rows" parameter; it starts at 10 and is
	 * also the divisor that decides whether the footer stays.
	 */
	private int rows = 10;
	private String title;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_friendlinks_first_list_view);

		result_list = new ArrayList<LinksListObject>();
		all_result_list = new ArrayList<LinksListObject>();

		// Each key of the "map" extra is read back with getString, so the caller must store string
		// values, since any other type comes back null; the extra itself must be present or keySet
		// fails.
		map = new HashMap<String, String>();
		Bundle bundle = getIntent().getBundleExtra("map");
		Set<String> keySet = bundle.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			map.put(key, bundle.getString(key));
		}
		// Put after the copy so it overrides any "rows" the caller sent.
		map.put("rows", String.valueOf(rows));

		title = map.get("title");

		// The fetches start before initUI assigns the views, which works because handler's
		// messages are processed on the main thread only after onCreate has returned.
		initAdvData();
		initData();
		initUI();
	}

	private void initUI() {
		ADTopBarView adtopBarView = new ADTopBarView(this);
		adtopBarView.btnBack.setVisibility(View.VISIBLE);
		adtopBarView.tvTitle.setVisibility(View.VISIBLE);
		adtopBarView.setTitleText(title);

		// The ad bar sits inside a list header view, so it scrolls with the rows and takes list
		// position 0.
		View view = LayoutInflater.from(this).inflate(
				R.layout.onepagelistview_adv, null);
		adv_bar = (LinearLayout) view.findViewById(R.id.onepage_adv_bar);

		pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		pull_refresh_view.setOnHeaderRefreshListener(this);
		pull_refresh_view.setOnFooterRefreshListener(this);

		lv_friendlinks = (ListView) findViewById(R.id.lv_friendlinks);
		lv_friendlinks.addHeaderView(view);
		adapter = new FriendLinks_first_ListView_Adapter(this, all_result_list);
		lv_friendlinks.setAdapter(adapter);

		lv_friendlinks.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// position 0 is the ad header view
				Intent intent = new Intent(FriendLinks_first_ListViewActivity.this,FriendLinks_first_DetailViewActivity.class);
				intent.putExtra("url", all_result_list.get(position - 1).getUrl());
				startActivity(intent);
			}
		});
	}

	/**
	 * Created on the main thread, so every message from the fetch threads is handled there, where
	 * views may be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULTSUCCESS:
				// Each fetch answers from the first row, so it replaces the list, here on the main thread.
				all_result_list.clear();
				all_result_list.addAll(result_list);
				adapter.setData(all_result_list);
				adapter.notifyDataSetChanged();

				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();

				// A full page (a size that is a multiple of rows) means more rows may exist, so
				// the footer stays; a short page hides it. With rows 20 and 15 results, 15 % 20 =
				// 15 and the footer goes; with 20 results it stays.
				if (all_result_list.size() % rows != 0) {
					pull_refresh_view.hideFooterView(true);
					pull_refresh_view.mFooterView.setVisibility(View.GONE);
				} else {
					pull_refresh_view.hideFooterView(false);
					pull_refresh_view.mFooterView.setVisibility(View.VISIBLE);

				}
				ProgressDialogUtil.dismiss();
				break;
			// msg.obj holds the no_network or no_data string. Refreshing the adapter matters after
			// a header pull, which has already cleared all_result_list, so the emptied list is
			// drawn.
			case RESULTFAIL:
				Toast.makeText(FriendLinks_first_ListViewActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();
				ProgressDialogUtil.dismiss();
				break;
			case ADVRESULTSUCCESS:

				// A fresh loop view replaces whatever the bar held, so a repeated ad result does
				// not stack pages.
				loopView = new ADViewFlowTopAdv(
						FriendLinks_first_ListViewActivity.this, 150);
				adv_bar.removeAllViews();
				adv_bar.addView(loopView.getPageView());
				if (list_linkspote.size() > 0) {
					loopView.setDataAndShow(new ADLoopPageData() {

						@Override
						public List<AdListObject> loopPageData() {
							// Only each entry's name is carried over, as the ad title; nothing
							// else is set on the AdListObject.
							List<AdListObject> advertisings = new ArrayList<AdListObject>();
							for (LinksPoteObject pote : list_linkspote) {
								AdListObject advertising = new AdListObject();
								advertising.setTitle(pote.getName());
								advertisings.add(advertising);
							}
							if (advertisings.size() > 0) {
								loopView.show();
							}
							return advertisings;
						}
					});
					loopView.setSelectInterface(new selectAvdOnClcik());
				} else {
					loopView.hide();
					adv_bar.setVisibility(View.GONE);
				}
				break;
			// No ad entries came back, so the header bar collapses and only the list shows.
			case ADVRESULTFAIL:
				adv_bar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};

	private void initAdvData() {
		new Thread() {
			public void run() {
				if (CheckNet
						.checkNetWorkInfo(FriendLinks_first_ListViewActivity.this)) {
					list_linkspote = new FriendLinksNetworkData().getLinksPoteData();
					if (list_linkspote.size() > 0) {
						handler.obtainMessage(ADVRESULTSUCCESS, "")
								.sendToTarget();
					} else {
						handler.obtainMessage(ADVRESULTFAIL, "").sendToTarget();
					}
				} else {
					// With no network this thread also posts RESULTFAIL, so the list path's toast
					// and progress-dialog dismissal run for the ad fetch too.
					handler.obtainMessage(RESULTFAIL,
							getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			};
		}.start();

	}

	private void initData() {
		// Only handler dismisses this dialog, on RESULTSUCCESS or RESULTFAIL, and every branch of
		// the thread below posts one of them.
		ProgressDialogUtil.showProgress(this, getResources().getString(
				R.string.add_data));
		new Thread() {
			public void run() {
				if (CheckNet
						.checkNetWorkInfo(FriendLinks_first_ListViewActivity.this)) {
					result_list = new FriendLinksNetworkData()
							.getLinksListData(map);
					// An empty answer is reported as no_data and leaves all_result_list untouched,
					// so a footer pull that finds nothing keeps the rows already shown.
					if (result_list.size() > 0) {
						handler.obtainMessage(RESULTSUCCESS, "").sendToTarget();
					} else {
						handler.obtainMessage(
								RESULTFAIL,
								getResources().getString(R.string.no_data))
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL,
							getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			};
		}.start();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clear and reset before fetching, so the reload starts again from a first page of 10.
		all_result_list.clear();
		rows = 10;
		map.put("rows", String.valueOf(rows));
		initData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next request asks for the current rows plus everything shown, and the reply replaces
		// the whole list: from rows 10 with 10 shown it asks for 20, then with 20 shown it asks
		// for 40.
		rows = rows + all_result_list.size();
		map.put("rows", String.valueOf(rows));
		initData();
	}

	class selectAvdOnClcik implements selectLoopViewItemInterface {

		@Override
		public void selectLoopViewItemOnClick(AdListObject currentClickAdv) {

		}

	}
}
