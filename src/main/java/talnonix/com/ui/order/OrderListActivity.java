/*
 * Shows the signed-in user's orders in a list filtered by one of five status tabs, and sends each
 * order's actions to payment, after-sales or delete. onCreate reads the user id and the starting
 * status, builds the tabs and the list adapter, then loads data. Each tab tap changes the shared
 * status field, recolors the tabs and reloads. Loads and deletes run on plain background threads
 * that post a message to the handler, which updates the adapter or shows a toast on the main
 * thread. Coming back from a launched screen with result code 0 also reloads.
 */
package talnonix.com.ui.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import talnonix.com.api.order.OrderListObject;
import talnonix.com.api.order.OrderListStoreObject;
import talnonix.com.api.order.OrderNetworkData;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.content.WebSetSP;
import talnonix.com.controller.ADTopBarView;
import talnonix.com.controller.libController.YLLibController;

/**
 * 订单列表
 * 
 */
public class OrderListActivity extends Activity {

	/**
	 * Each tab has a clickable row, a label and an underline view, and setHideShow colors all five
	 * as a group.
	 */
	private LinearLayout ll_all, ll_wait_paymoney, ll_wait_sendgoods,
			ll_wait_receivegoods, ll_alreadycomplete;
	private TextView tv_all, tv_wait_paymoney, tv_wait_sendgoods,
			tv_wait_receivegoods, tv_alreadycomplete;
	private View view_all, view_wait_paymoney, view_wait_sendgoods,
			view_wait_receivegoods, view_alreadycomplete;
	private ListView lv_myallorder;
	private OrderList_Adapter adapter;

	private UserInfoSharedPreferences uisp;
	private WebSetSP webSetSP;

	/**
	 * Message codes sent as msg.what to the handler; RESULTFAIL and DELSUCCESS messages carry
	 * their toast text in msg.obj.
	 */
	private final int RESULTSUCCESS = 0;
	private final int RESULTFAIL = 1;
	private final int DELSUCCESS = 2;
	
	private int uid;
	/**
	 * The loading thread writes this field before it posts RESULTSUCCESS, and only the handler
	 * reads it after that message arrives, so sending the message orders the write before the
	 * read.
	 */
	private OrderListObject result_obj = new OrderListObject();
	/**
	 * This empty list is given to the adapter at start; later loads hand their data to
	 * adapter.setData instead of changing this list.
	 */
	private List<OrderListStoreObject> list_orderproduct = new ArrayList<OrderListStoreObject>();
	/**
	 * Tab clicks, setHideShow and initData all share this field, and initData sends it to the
	 * server as the filter.
	 */
	private int status = -1;// 订单状态（全部=-1，待付款=0 ，待发货=3，待收货=4，完成=5）
	private CommonUtil comm = CommonUtil.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_orderlist);
		uisp = new UserInfoSharedPreferences(this);
		webSetSP = new WebSetSP(this);
		// parseInt throws if the stored uid is null or not numeric, so this screen expects a user
		// who is already signed in.
		uid = Integer.parseInt(uisp.getUid());
		// Callers must pass "status" as a numeric string such as "-1" or "3"; if the extra is
		// missing or not numeric, Integer.valueOf throws and onCreate fails.
		status = Integer.valueOf(getIntent().getStringExtra("status"));

		// initUI must run before initData because the handler's success branch uses the adapter
		// that initUI creates.
		initUI();
		initData();
	}

	private void initUI() {
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		adTopBarView.tvTitle.setVisibility(View.VISIBLE);
		adTopBarView.setTitleText(getResources()
				.getString(R.string.my_order));

		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		tv_all = (TextView) findViewById(R.id.tv_all);
		view_all = findViewById(R.id.view_all);

		ll_wait_paymoney = (LinearLayout) findViewById(R.id.ll_wait_paymoney);
		tv_wait_paymoney = (TextView) findViewById(R.id.tv_wait_paymoney);
		view_wait_paymoney = findViewById(R.id.view_wait_paymoney);

		ll_wait_sendgoods = (LinearLayout) findViewById(R.id.ll_wait_sendgoods);
		tv_wait_sendgoods = (TextView) findViewById(R.id.tv_wait_sendgoods);
		view_wait_sendgoods = findViewById(R.id.view_wait_sendgoods);

		ll_wait_receivegoods = (LinearLayout) findViewById(R.id.ll_wait_receivegoods);
		tv_wait_receivegoods = (TextView) findViewById(R.id.tv_wait_receivegoods);
		view_wait_receivegoods = findViewById(R.id.view_wait_receivegoods);

		ll_alreadycomplete = (LinearLayout) findViewById(R.id.ll_alreadycomplete);
		tv_alreadycomplete = (TextView) findViewById(R.id.tv_alreadycomplete);
		view_alreadycomplete = findViewById(R.id.view_alreadycomplete);

		lv_myallorder = (ListView) findViewById(R.id.lv_myallorder);
		adapter = new OrderList_Adapter(this, list_orderproduct);
		// Button taps inside list rows come back through ItemOnclick, which opens payment,
		// after-sales or delete.
		adapter.setOrderListItemOnclick(new ItemOnclick());
		lv_myallorder.setAdapter(adapter);

		ll_all.setOnClickListener(listener);
		ll_wait_paymoney.setOnClickListener(listener);
		ll_wait_sendgoods.setOnClickListener(listener);
		ll_wait_receivegoods.setOnClickListener(listener);
		ll_alreadycomplete.setOnClickListener(listener);

		// Highlights the tab that matches the status passed in the intent, before any data has
		// loaded.
		setHideShow(status);
	}

	/**
	 * Highlights exactly one tab: its label and underline take top_color, and the other four get
	 * black labels and gray underlines. For example, status 3 colors the send-goods tab. A status
	 * outside -1, 0, 3, 4 and 5 falls to default and leaves the current colors unchanged.
	 */
	private void setHideShow(int status) {
		switch (status) {
		case -1:
			tv_all.setTextColor(getResources().getColor(R.color.top_color));
			view_all.setBackgroundColor(getResources()
					.getColor(R.color.top_color));
			tv_wait_paymoney.setTextColor(getResources().getColor(
					adrian.util.adimageutil.R.color.black));
			view_wait_paymoney.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_wait_sendgoods.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_wait_sendgoods.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_wait_receivegoods.setTextColor(getResources().getColor(
					adrian.util.adimageutil.R.color.black));
			view_wait_receivegoods.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_alreadycomplete.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_alreadycomplete.setBackgroundColor(getResources().getColor(
					R.color.gray));
			break;
		case 0:
			tv_all.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_all.setBackgroundColor(getResources().getColor(R.color.gray));
			tv_wait_paymoney.setTextColor(getResources().getColor(
					R.color.top_color));
			view_wait_paymoney.setBackgroundColor(getResources().getColor(
					R.color.top_color));
			tv_wait_sendgoods.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_wait_sendgoods.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_wait_receivegoods.setTextColor(getResources().getColor(
					adrian.util.adimageutil.R.color.black));
			view_wait_receivegoods.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_alreadycomplete.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_alreadycomplete.setBackgroundColor(getResources().getColor(
					R.color.gray));
			break;
		case 3:
			tv_all.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_all.setBackgroundColor(getResources().getColor(R.color.gray));
			tv_wait_paymoney.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_wait_paymoney.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_wait_sendgoods.setTextColor(getResources().getColor(
					R.color.top_color));
			view_wait_sendgoods.setBackgroundColor(getResources().getColor(
					R.color.top_color));
			tv_wait_receivegoods.setTextColor(getResources().getColor(
					adrian.util.adimageutil.R.color.black));
			view_wait_receivegoods.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_alreadycomplete.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_alreadycomplete.setBackgroundColor(getResources().getColor(
					R.color.gray));
			break;
		case 4:
			tv_all.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_all.setBackgroundColor(getResources().getColor(R.color.gray));
			tv_wait_paymoney.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_wait_paymoney.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_wait_sendgoods.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_wait_sendgoods.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_wait_receivegoods.setTextColor(getResources().getColor(
					R.color.top_color));
			view_wait_receivegoods.setBackgroundColor(getResources().getColor(
					R.color.top_color));
			tv_alreadycomplete.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_alreadycomplete.setBackgroundColor(getResources().getColor(
					R.color.gray));
			break;
		case 5:
			tv_all.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_all.setBackgroundColor(getResources().getColor(R.color.gray));
			tv_wait_paymoney.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_wait_paymoney.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_wait_sendgoods.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_wait_sendgoods.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_wait_receivegoods.setTextColor(getResources().getColor(adrian.util.adimageutil.R.color.black));
			view_wait_receivegoods.setBackgroundColor(getResources().getColor(
					R.color.gray));
			tv_alreadycomplete.setTextColor(getResources().getColor(
					R.color.top_color));
			view_alreadycomplete.setBackgroundColor(getResources().getColor(
					R.color.top_color));
			break;

		default:
			break;
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Maps the tapped row to its server status code; a view that matches no row keeps the
			// old status, so the same filter reloads.
			if (v == ll_all) {
				status = -1;
			} else if (v == ll_wait_paymoney) {
				status = 0;
			} else if (v == ll_wait_sendgoods) {
				status = 3;
			} else if (v == ll_wait_receivegoods) {
				status = 4;
			} else if (v == ll_alreadycomplete) {
				status = 5;
			}
			setHideShow(status);
			initData();
		}
	};

	private void initData() {
		// The progress dialog is shown on the main thread before the worker starts, and both load
		// branches in the handler dismiss it.
		ProgressDialogUtil.showProgress(this, getResources().getString(R.string.add_data));
		Thread thread = new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(OrderListActivity.this)) {
					result_obj = new OrderNetworkData().getOrderListData(uid,
							status);
					// Only a status of 1 counts as success; any other value shows the no_data
					// toast and leaves the current list on screen.
					if (result_obj.getStatus() == 1) {
						handler.obtainMessage(RESULTSUCCESS, "")
								.sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL,
								getResources().getString(R.string.no_data))
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL,
							getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			}
		};
		thread.start();
	}

	/**
	 * The handler is created in a field initializer while the activity is built on the main
	 * thread, so the no-argument Handler binds to the main looper and handleMessage can touch
	 * views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULTSUCCESS:// initData()加载成功
				// Replaces the adapter's rows with the list from the latest response, then
				// redraws.
				adapter.setData(result_obj.getList_orderproduct());
				adapter.notifyDataSetChanged();
				ProgressDialogUtil.dismiss();
				break;
			case RESULTFAIL:
				UiUtil.showToast(OrderListActivity.this, msg.obj.toString());
				ProgressDialogUtil.dismiss();
				break;
			// After a delete, shows the message and reloads the current tab so the removed order
			// is gone; initData shows the progress dialog again.
			case DELSUCCESS:
				UiUtil.showToast(OrderListActivity.this, msg.obj.toString());
				initData();
				break;
			default:
				break;
			}
		};
	};

	private class ItemOnclick implements OrderList_Adapter.OrderListItemOnclick {
		@Override
		public void Onclickpay(String order_no, String total, String subject) {
			// Payment needs all three stored settings to be non-empty; if any one is missing, the
			// please_applypay toast shows and nothing launches.
			if (TextUtil.isNull(webSetSP.getNotify_url())
					|| TextUtil.isNull(webSetSP.getPrivate_keys())
					|| TextUtil.isNull(webSetSP.getAlipay_partner())) {
				UiUtil.showToast(OrderListActivity.this, getResources()
						.getString(R.string.please_applypay));
			} else {
				// The payment screen class comes from YLLibController at runtime; if it is null,
				// the same please_applypay toast is shown.
				Class payClass = new YLLibController().getAliPayClass();
				if (payClass != null) {
					// total must parse as a float, or parseFloat throws. A total of zero or less
					// returns with no message, so "0.00" becomes 0.0 and nothing opens.
					if (Float.parseFloat(total) <= 0) {
						return;
					}
					Intent intent = new Intent(OrderListActivity.this, payClass);// 提交商家
					intent.putExtra("subject", subject);
					intent.putExtra("order_no", order_no);
					intent.putExtra("total", total);
					intent.putExtra("notify_url", webSetSP.getNotify_url());
					intent.putExtra("private_keys", webSetSP.getPrivate_keys());
					intent.putExtra("SellerID", webSetSP.getAlipay_partner());// 与合作者ID相同
					intent.putExtra("PartnerID", webSetSP.getAlipay_partner());// 合作者ID
					// Request code 0 is not checked later; onActivityResult looks only at the
					// result code.
					startActivityForResult(intent, 0);
				} else {
					UiUtil.showToast(OrderListActivity.this, getResources()
							.getString(R.string.please_applypay));
				}
			}
		}

		@Override
		public void OnclickApply_customerservice(String order_id,
				String order_list, String service_no, String apply_status,
				String total) {
			// Applying and viewing open the same screen with the same extras; they differ only in
			// which adapter callback fires.
			Intent intent = new Intent(OrderListActivity.this,
					ApplyCustomerServiceActivity.class);
			intent.putExtra("order_id", order_id);
			intent.putExtra("order_list", order_list);
			intent.putExtra("service_no", service_no);
			intent.putExtra("apply_status", apply_status);
			intent.putExtra("total", total);
			startActivityForResult(intent, 0);
		}

		@Override
		public void OnclickLook_customerservice(String order_id,
				String order_list, String service_no, String apply_status,
				String total) {
			Intent intent = new Intent(OrderListActivity.this,
					ApplyCustomerServiceActivity.class);
			intent.putExtra("order_id", order_id);
			intent.putExtra("order_list", order_list);
			intent.putExtra("service_no", service_no);
			intent.putExtra("apply_status", apply_status);
			intent.putExtra("total", total);
			startActivityForResult(intent, 0);
		}

		@Override
		public void OnclickDelOrther(int order_id) {
			// The delete call sends the order id together with the current uid.
			delOrtherData(order_id);
		}
	}

	/**
	 * id is final so the anonymous thread can read it. Unlike initData, this path does not show a
	 * progress dialog.
	 */
	private void delOrtherData(final int id) {
		final Thread thread = new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(OrderListActivity.this)) {
					Map<String, Object> result_del = new OrderNetworkData()
							.getdelUserOrder(id, uid);
					// Success needs a non-null map whose "status" entry is the Integer 1; the cast
					// and unboxing throw if that entry is missing or holds another type.
					if (result_del != null
							&& (Integer) result_del.get("status") == 1) {
						handler.obtainMessage(
								DELSUCCESS,
								getResources().getString(
										R.string.remove_success))
								.sendToTarget();
					} else {
						// Failure reuses RESULTFAIL, so the handler shows remove_fail as a toast
						// and calls the progress dismiss even though delete showed no dialog.
						handler.obtainMessage(
								RESULTFAIL,
								getResources()
										.getString(R.string.remove_fail))
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL,
							getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			}
		};
		thread.start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0 equals Activity.RESULT_CANCELED, which a launched activity returns when it finishes
		// without setting a result, such as on back press, so that case reloads the list; any
		// other result code leaves the list as it is.
		if(resultCode == 0){
			initData();
		}
	}

}
