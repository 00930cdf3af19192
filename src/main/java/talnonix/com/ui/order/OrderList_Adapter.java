/*
 * Binds one order per row: shop, order number, status text, a line per product and the total, with
 * action buttons shown according to status and apply_status. The buttons only pass the order's
 * fields to the OrderListItemOnclick listener, which must be set before any click. For payment, it
 * builds a subject from the product names, falling back to the shop name.
 */
package talnonix.com.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.order.OrderListStoreObject;
import talnonix.com.api.order.OrderListStoreProductObject;
import talnonix.com.common.util.TextUtil;

/**
 * 订单列表：每行一个订单（店铺、订单号、商品、总价、状态），
 * 付款、申请售后、查看售后、删除通过 OrderListItemOnclick 交给界面
 */
public class OrderList_Adapter extends BaseAdapter {
	private Context mContext;
	/**
	 * May be null, in which case getCount reports 0.
	 */
	private List<OrderListStoreObject> list_order;
	private OrderListItemOnclick orderListItemOnclick;

	public OrderList_Adapter(Context mContext, List<OrderListStoreObject> list_order) {
		this.mContext = mContext;
		this.list_order = list_order;
	}

	public void setData(List<OrderListStoreObject> list_order) {
		this.list_order = list_order;
	}

	public void setOrderListItemOnclick(OrderListItemOnclick orderListItemOnclick) {
		this.orderListItemOnclick = orderListItemOnclick;
	}

	@Override
	public int getCount() {
		return list_order == null ? 0 : list_order.size();
	}

	@Override
	public Object getItem(int position) {
		return list_order.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.orderlist_item, null);
			holder = new ViewHolder();
			holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_order_shop_name);
			holder.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_order_status);
			holder.ll_products = (LinearLayout) convertView.findViewById(R.id.ll_order_products);
			holder.tv_total = (TextView) convertView.findViewById(R.id.tv_order_total);
			holder.btn_pay = (Button) convertView.findViewById(R.id.btn_order_pay);
			holder.btn_apply = (Button) convertView.findViewById(R.id.btn_order_apply_service);
			holder.btn_look = (Button) convertView.findViewById(R.id.btn_order_look_service);
			holder.btn_del = (Button) convertView.findViewById(R.id.btn_order_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OrderListStoreObject order = list_order.get(position);
		holder.tv_shop_name.setText(order.getShop_name());
		holder.tv_order_no.setText(mContext.getString(R.string.order_no_order) + order.getOrder_no());
		holder.tv_status.setText(statusText(order.getStatus()));
		holder.tv_total.setText(mContext.getString(R.string.total_order) + order.getTotal());

		// 商品：名称 ×数量 单价
		StringBuilder subject = new StringBuilder();
		// The product container is cleared on every bind, since a recycled row still holds the
		// previous order's product views.
		holder.ll_products.removeAllViews();
		List<OrderListStoreProductObject> products = order.getList_OrderListStoreProduct();
		if (products != null) {
			for (OrderListStoreProductObject product : products) {
				TextView tv = new TextView(mContext);
				tv.setText(product.getName() + "  ×" + product.getNum() + "  ¥" + product.getPrice());
				holder.ll_products.addView(tv);
				// Names are joined with commas, e.g. products Tea and Cup give Tea,Cup as the
				// payment subject.
				if (subject.length() > 0)
					subject.append(",");
				subject.append(product.getName());
			}
		}
		// An order with no products uses the shop name as the payment subject.
		final String pay_subject = subject.length() > 0 ? subject.toString() : order.getShop_name();

		// 待付款可付款；待收货、已完成可申请售后；已申请的可查看售后
		boolean applied = !TextUtil.isNull(order.getApply_status()) && !"0".equals(order.getApply_status());
		// applied uses the same rule as ApplyCustomerServiceActivity. For example, status 4 with
		// apply_status "0" shows only the apply button, while status 5 with apply_status "1" shows
		// the look and delete buttons.
		holder.btn_pay.setVisibility(order.getStatus() == 0 ? View.VISIBLE : View.GONE);
		holder.btn_apply.setVisibility(!applied && (order.getStatus() == 4 || order.getStatus() == 5)
				? View.VISIBLE : View.GONE);
		holder.btn_look.setVisibility(applied ? View.VISIBLE : View.GONE);
		// 待付款、已完成的订单可删除
		holder.btn_del.setVisibility(order.getStatus() == 0 || order.getStatus() == 5 ? View.VISIBLE : View.GONE);

		// Listeners are set again on each bind, so they act on the order now shown rather than on
		// a recycled row's earlier order.
		holder.btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderListItemOnclick.Onclickpay(order.getOrder_no(), order.getTotal(), pay_subject);
			}
		});
		holder.btn_apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Apply and look pass the same five fields, with the id converted to a String;
				// delete passes the id as an int.
				orderListItemOnclick.OnclickApply_customerservice(String.valueOf(order.getId()),
						order.getOrder_list(), order.getService_no(), order.getApply_status(), order.getTotal());
			}
		});
		holder.btn_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderListItemOnclick.OnclickLook_customerservice(String.valueOf(order.getId()),
						order.getOrder_list(), order.getService_no(), order.getApply_status(), order.getTotal());
			}
		});
		holder.btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderListItemOnclick.OnclickDelOrther(order.getId());
			}
		});
		return convertView;
	}

	/**
	 * Any status without a case, such as 1 or 2, shows no text.
	 */
	private String statusText(int status) {
		switch (status) {
		case 0:
			return mContext.getString(R.string.wait_paymoney_order);
		case 3:
			return mContext.getString(R.string.wait_sendgoods_order);
		case 4:
			return mContext.getString(R.string.wait_receivegoods_order);
		case 5:
			return mContext.getString(R.string.alreadycomplete_order);
		default:
			return "";
		}
	}

	private static class ViewHolder {
		TextView tv_shop_name;
		TextView tv_order_no;
		TextView tv_status;
		LinearLayout ll_products;
		TextView tv_total;
		Button btn_pay;
		Button btn_apply;
		Button btn_look;
		Button btn_del;
	}

	/**
	 * Each method receives the fields of the clicked order as given; the adapter does no network
	 * work of its own.
	 */
	public interface OrderListItemOnclick {
		/** 付款 */
		void Onclickpay(String order_no, String total, String subject);

		/** 申请售后 */
		void OnclickApply_customerservice(String order_id, String order_list, String service_no,
				String apply_status, String total);

		/** 查看售后 */
		void OnclickLook_customerservice(String order_id, String order_list, String service_no,
				String apply_status, String total);

		/** 删除订单 */
		void OnclickDelOrther(int order_id);
	}
}
