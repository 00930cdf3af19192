/*
 * Shows the signed-in user's cart grouped by shop and lets them change a quantity or remove an
 * item. initData fetches the cart on a worker thread and posts RESULTSUCCESS or RESULTFAIL to the
 * handler. On success, showCarts flattens the response into one shop-ordered list for
 * CartsList_Adapter. Quantity and removal clicks from the adapter go through change, which runs
 * the request off the main thread and reports back through sendChangeResult. A CHANGESUCCESS
 * message calls initData again, so the list is refetched from the server after each successful
 * edit rather than patched locally.
 */
package talnonix.com.ui.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talnonix.com.api.cart.CartNetworkData;
import talnonix.com.api.cart.CartsListObject;
import talnonix.com.api.cart.Carts_Object;
import talnonix.com.api.cart.Carts_carts_Object;
import talnonix.com.api.cart.ResultCartStatusObject;
import talnonix.com.api.cart.Shop_Object;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.ADTopBarView;

/**
 * 购物车：按店铺列出登录用户的商品，可修改数量和删除，每次修改后重新加载
 */
public class CartsListViewActivity extends Activity {

	/**
	 * Message codes for the handler; for RESULTFAIL, msg.obj holds the text shown as a toast, and
	 * the handler reads no payload for the other two.
	 */
	private final int RESULTSUCCESS = 0;
	private final int RESULTFAIL = 1;
	private final int CHANGESUCCESS = 2;

	private ListView lv_carts;
	private CartsList_Adapter adapter;
	/**
	 * Parsed once in onCreate from the stored user id and sent with every cart request; a
	 * non-numeric stored id makes Integer.parseInt throw before the UI is built.
	 */
	private int uid;
	/**
	 * Latest cart response, written by the loader thread before it posts RESULTSUCCESS and read by
	 * showCarts on the main thread when that message arrives; it starts as an empty object so
	 * there is always one to read.
	 */
	private CartsListObject result_obj = new CartsListObject();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_cartslist);
		uid = Integer.parseInt(new UserInfoSharedPreferences(this).getUid());

		// initUI must run first, because the success path of initData ends in showCarts, which
		// uses the adapter created there.
		initUI();
		initData();
	}

	private void initUI() {
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		adTopBarView.tvTitle.setVisibility(View.VISIBLE);
		adTopBarView.setTitleText(getResources().getString(R.string.cart_list_title));

		lv_carts = (ListView) findViewById(R.id.lv_carts);
		adapter = new CartsList_Adapter(this);
		// Both callbacks pass their request to change, so they share its network check and
		// progress dialog, and each ends in sendChangeResult.
		adapter.setCartItemOnclick(new CartsList_Adapter.CartItemOnclick() {
			@Override
			public void changeNum(final String cart, final int num) {
				change(new Runnable() {
					@Override
					public void run() {
						sendChangeResult(new CartNetworkData().setChangeProductNumber(cart, num, uid));
					}
				});
			}

			@Override
			public void remove(final String cart) {
				change(new Runnable() {
					@Override
					public void run() {
						sendChangeResult(new CartNetworkData().removeCartProduct(cart, uid));
					}
				});
			}
		});
		lv_carts.setAdapter(adapter);
	}

	/**
	 * Loads the whole cart, both at start and after each successful change; a status of 1 counts
	 * as success, and any other status shows the server's msg.
	 */
	private void initData() {
		ProgressDialogUtil.showProgress(this);
		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(CartsListViewActivity.this)) {
					result_obj = new CartNetworkData().getCartData(uid);
					if (result_obj.getStatus() == 1) {
						handler.obtainMessage(RESULTSUCCESS).sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL, result_obj.getMsg()).sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_network)).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * Runs call on a new worker thread only when a network is present; otherwise it posts
	 * RESULTFAIL with the no-network text, so the progress dialog is still dismissed.
	 */
	private void change(final Runnable call) {
		ProgressDialogUtil.showProgress(this);
		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(CartsListViewActivity.this)) {
					call.run();
				} else {
					handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_network)).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * Status 1 becomes CHANGESUCCESS, which reloads the cart; any other status becomes RESULTFAIL
	 * and shows the msg.
	 */
	private void sendChangeResult(ResultCartStatusObject result) {
		handler.obtainMessage(result.getStatus() == 1 ? CHANGESUCCESS : RESULTFAIL, result.getMsg()).sendToTarget();
	}

	/** 商品按店铺顺序排列 */
	private void showCarts() {
		// Walks the shops in response order and, for each one, picks the items with a matching
		// web_shopid; e.g. shops A,B with items b1,a1,a2 give a1,a2,b1. Items whose shop id
		// matches no listed shop are dropped, and a Carts_Object missing either list is skipped.
		List<Carts_carts_Object> list_carts = new ArrayList<Carts_carts_Object>();
		Map<String, String> shop_names = new HashMap<String, String>();
		if (result_obj.getList_Carts_Object() != null) {
			for (Carts_Object carts : result_obj.getList_Carts_Object()) {
				if (carts.getList_Shop_Object() == null || carts.getList_Carts_carts_Object() == null) {
					continue;
				}
				for (Shop_Object shop : carts.getList_Shop_Object()) {
					// Maps each shop id to its name, so the adapter can print the name above the
					// first item of that shop.
					shop_names.put(shop.getWeb_shopid(), shop.getShop_name());
					for (Carts_carts_Object item : carts.getList_Carts_carts_Object()) {
						if (shop.getWeb_shopid().equals(item.getWeb_shopid())) {
							list_carts.add(item);
						}
					}
				}
			}
		}
		// setData only replaces the adapter's references; notifyDataSetChanged is what makes the
		// ListView redraw with them.
		adapter.setData(list_carts, shop_names);
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, so all view updates requested by the worker threads happen
			// here.
			switch (msg.what) {
			case RESULTSUCCESS:
				ProgressDialogUtil.dismiss();
				showCarts();
				break;
			case RESULTFAIL:
				ProgressDialogUtil.dismiss();
				// String.valueOf keeps a null msg from throwing; a null msg shows as the text
				// null.
				UiUtil.showToast(CartsListViewActivity.this, String.valueOf(msg.obj));
				break;
			case CHANGESUCCESS:
				ProgressDialogUtil.dismiss();
				// The edit is not applied on screen directly; the cart is fetched again, which
				// opens a new progress dialog.
				initData();
				break;
			default:
				break;
			}
		}
	};
}
