/*
 * Lets the user pick one attribute combination and a quantity for the product passed in the
 * intent. On confirm it adds to the cart, books an appointment when stock is zero or below, or
 * runs an instant purchase that confirms and then saves an order. Each combination becomes a radio
 * button whose id is its list index plus 1, and the checked one sets group, which drives the
 * displayed and submitted price. With no stored uid, login starts first, and the screen closes
 * unless login returns RESULT_OK.
 */
package talnonix.com.ui.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talnonix.com.api.article.ResultStatusObject;
import talnonix.com.api.cart.CartNetworkData;
import talnonix.com.api.cart.Carts_Object;
import talnonix.com.api.cart.Carts_carts_Object;
import talnonix.com.api.cart.ResultCartStatusObject;
import talnonix.com.api.cart.Shop_Object;
import talnonix.com.api.order.OrderNetworkData;
import talnonix.com.api.order.SaveOrderObject;
import talnonix.com.api.order.SureOrderObject;
import talnonix.com.api.product.AttrSaleObject;
import talnonix.com.api.product.Group_attrObject;
import talnonix.com.api.product.ProductAppointmentData;
import talnonix.com.api.product.ProductDetailObject;
import talnonix.com.api.product.valsObject;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.ADTopBarView;
import talnonix.com.ui.user.UserLoginActivity;

/**
 * 加入购物车 / 立即购买：选择属性组合和数量。
 * type "addcart" 加入购物车；"fastbuy" 立即购买并下单，库存为0时改为预约。
 */
public class AddShoppingCartViewActivity extends Activity {

	/**
	 * Request code for the login screen, matched in onActivityResult.
	 */
	private static final int REQUEST_LOGIN = 1;
	private final int RESULTSUCCESS = 0;
	private final int RESULTFAIL = 1;

	private TextView tv_name, tv_price, tv_num;
	private RadioGroup rg_group;
	private Button btn_minus, btn_plus, btn_confirm;

	private ProductDetailObject product;
	private String type;
	private int uid;
	/**
	 * Quantity to submit; the minus button never takes it below 1.
	 */
	private int num = 1;
	/**
	 * Selected combination; when it is null, the product's own price and an empty group_attr are
	 * used.
	 */
	private Group_attrObject group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_addshoppingcart);
		Bundle bundle = getIntent().getExtras();
		product = (ProductDetailObject) bundle.getSerializable("productDetailObject");
		type = bundle.getString("type");

		// initUI runs before the login check, so the form is built whichever branch follows.
		initUI();

		String sp_uid = new UserInfoSharedPreferences(this).getUid();
		// uid stays 0 until login returns and onActivityResult reads the stored value.
		if (TextUtil.isNull(sp_uid)) {// 未登录先登录
			startActivityForResult(new Intent(this, UserLoginActivity.class), REQUEST_LOGIN);
		} else {
			uid = Integer.parseInt(sp_uid);
		}
	}

	private void initUI() {
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		adTopBarView.tvTitle.setVisibility(View.VISIBLE);
		adTopBarView.setTitleText(getResources().getString(
				"addcart".equals(type) ? R.string.cart_add_title : R.string.cart_fastbuy_title));

		tv_name = (TextView) findViewById(R.id.tv_addcart_name);
		tv_price = (TextView) findViewById(R.id.tv_addcart_price);
		tv_num = (TextView) findViewById(R.id.tv_addcart_num);
		rg_group = (RadioGroup) findViewById(R.id.rg_addcart_group);
		btn_minus = (Button) findViewById(R.id.btn_addcart_minus);
		btn_plus = (Button) findViewById(R.id.btn_addcart_plus);
		btn_confirm = (Button) findViewById(R.id.btn_addcart_confirm);

		tv_name.setText(product.getName());
		// 每个属性组合一个选项，文字为组合中各属性值的名称
		final List<Group_attrObject> groups = product.getList_Group_attrObject();
		if (groups != null) {
			for (int i = 0; i < groups.size(); i++) {
				RadioButton rb = new RadioButton(this);
				// The id is index + 1, so the listener maps it back by subtracting 1; for example,
				// the second combination gets id 2 and maps to groups.get(1).
				rb.setId(i + 1);
				rb.setText(groupName(groups.get(i)));
				rg_group.addView(rb);
			}
			rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
					group = groups.get(checkedId - 1);
					showPrice();
				}
			});
			if (groups.size() > 0) {
				// Checking the first option fires the listener, so group and the price are set
				// before the showPrice call below.
				rg_group.check(1);
			}
		}
		// Covers products without combinations, where the listener never runs and the product
		// price is shown.
		showPrice();
		tv_num.setText(String.valueOf(num));

		btn_minus.setOnClickListener(listener);
		btn_plus.setOnClickListener(listener);
		btn_confirm.setOnClickListener(listener);
	}

	/** group_attr 为属性值id，以逗号分隔，如 "3,5" */
	private String groupName(Group_attrObject group_attr) {
		// Example: for group_attr "3,5", where value 3 is named Red and value 5 is named L, the
		// label is "Red L".
		StringBuilder name = new StringBuilder();
		List<AttrSaleObject> attrs = product.getList_AttrSaleObject();
		if (attrs != null) {
			// Each id is matched against every value of every sale attribute; matches are appended
			// in group_attr order, separated by single spaces.
			for (String val_id : group_attr.getGroup_attr().split(",")) {
				for (AttrSaleObject attr : attrs) {
					if (attr.getList_vals() == null) {
						continue;
					}
					for (valsObject val : attr.getList_vals()) {
						if (String.valueOf(val.getId()).equals(val_id.trim())) {
							name.append(name.length() == 0 ? "" : " ").append(val.getName());
						}
					}
				}
			}
		}
		return name.toString();
	}

	private String price() {
		// Falls back to the product's price when no combination is selected.
		return group != null ? group.getUnit_price() : product.getUnit_price();
	}

	private void showPrice() {
		// Inserts the price text into the cart_price format string.
		tv_price.setText(getResources().getString(R.string.cart_price, price()));
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == btn_minus) {
				if (num > 1) {
					num--;
				}
				tv_num.setText(String.valueOf(num));
			} else if (v == btn_plus) {
				num++;
				tv_num.setText(String.valueOf(num));
			} else if (v == btn_confirm) {
				submit();
			}
		}
	};

	private void submit() {
		ProgressDialogUtil.showProgress(this);
		// Parsed on the main thread before the worker starts, so the price string must be a
		// decimal such as "19.90".
		final float price = Float.parseFloat(price());
		// Copies the current selection into finals so that later clicks cannot change what this
		// request sends.
		final String group_attr = group != null ? group.getGroup_attr() : "";
		new Thread() {
			@Override
			public void run() {
				if (!CheckNet.checkNetWorkInfo(AddShoppingCartViewActivity.this)) {
					handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_network)).sendToTarget();
					return;
				}
				// addcart uses the cart API; any other type goes down the appointment or
				// instant-buy path.
				if ("addcart".equals(type)) {
					ResultCartStatusObject result = new CartNetworkData().addCartData(product.getShop_id(),
							product.getId(), price, group_attr, num, uid, product.getShop_uid());
					// A status of 1 means success for each server call here; the server's message
					// is shown either way.
					handler.obtainMessage(result.getStatus() == 1 ? RESULTSUCCESS : RESULTFAIL, result.getMsg()).sendToTarget();
				} else if (product.getStock() <= 0) {// 库存为0，预约
					ResultStatusObject result = new ProductAppointmentData().addProductAppointment(product.getId(),
							group != null ? group.getId() : 0, uid);
					handler.obtainMessage(result.getStatus() == 1 ? RESULTSUCCESS : RESULTFAIL, result.getMsg()).sendToTarget();
				} else {
					SureOrderObject sure = new CartNetworkData().fastBuyData(product.getShop_id(), product.getId(),
							price, group_attr, num, uid, product.getScore());
					// A failed confirmation stops here, so no order is saved from it.
					if (sure.getStatus() != 1) {
						handler.obtainMessage(RESULTFAIL, sure.getMsg()).sendToTarget();
						return;
					}
					SaveOrderObject order = saveOrder(sure);
					handler.obtainMessage(order.getStatus() == 1 ? RESULTSUCCESS : RESULTFAIL, order.getMsg()).sendToTarget();
				}
			}
		}.start();
	}

	/** 用确认订单中的默认地址（第一个）、购物车商品和各店铺第一种配送方式生成订单 */
	private SaveOrderObject saveOrder(SureOrderObject sure) {
		// 0 is sent when the confirmation lists no address.
		int address_id = 0;
		if (sure.getList_address() != null && sure.getList_address().size() > 0) {
			address_id = sure.getList_address().get(0).getId();
		}
		// Collects every cart item id across all shop groups, later joined as a comma list such as
		// "12,15".
		List<String> cart_ids = new ArrayList<String>();
		Map<String, Object> shipping_way = new HashMap<String, Object>();
		if (sure.getList_Carts_Object() != null) {
			for (Carts_Object carts : sure.getList_Carts_Object()) {
				if (carts.getList_Carts_carts_Object() != null) {
					for (Carts_carts_Object item : carts.getList_Carts_carts_Object()) {
						cart_ids.add(String.valueOf(item.getId()));
					}
				}
				if (carts.getList_Shop_Object() != null) {
					for (Shop_Object shop : carts.getList_Shop_Object()) {
						if (shop.getList_payway() != null) {
							// Keyed by shop id, with the id of that shop's first payway entry as
							// the value; a later entry for the same shop overwrites an earlier
							// one.
							shipping_way.put(shop.getWeb_shopid(), shop.getList_payway().get(0).getId());
						}
					}
				}
			}
		}
		return new OrderNetworkData().getSaveOrderData(TextUtils.join(",", cart_ids), address_id, "", uid, shipping_way);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProgressDialogUtil.dismiss();
			// A null message falls back to the cart_fail text.
			UiUtil.showToast(AddShoppingCartViewActivity.this, msg.obj == null
					? getResources().getString(R.string.cart_fail) : String.valueOf(msg.obj));
			if (msg.what == RESULTSUCCESS) {
				finish();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_LOGIN) {
			if (resultCode == RESULT_OK) {
				// Re-reads the uid that the login screen stored.
				uid = Integer.parseInt(new UserInfoSharedPreferences(this).getUid());
			} else {
				// Leaving login without RESULT_OK closes this screen, since no uid is available to
				// submit with.
				finish();
			}
		}
	}
}
