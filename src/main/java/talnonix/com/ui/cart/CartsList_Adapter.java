/*
 * Binds the flat, shop-ordered cart list from CartsListViewActivity to rows showing name,
 * attributes, price and quantity, with a shop header on the first row of each shop. Beyond the
 * list and the shop-name map given to setData, it keeps no cart state. The minus, plus and remove
 * buttons only call the CartItemOnclick listener, which must be set before any row is clicked. A
 * quantity changes on screen only after the owner reloads and calls setData again.
 */
package talnonix.com.ui.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talnonix.com.api.cart.Carts_carts_Object;

/**
 * 购物车商品列表，商品按店铺排列，店铺名显示在该店第一件商品上方。
 * 加、减、删除通过CartItemOnclick交给页面处理。
 */
public class CartsList_Adapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts empty, so getCount works before setData is first called.
	 */
	private List<Carts_carts_Object> list_carts = new ArrayList<Carts_carts_Object>();
	private Map<String, String> shop_names = new HashMap<String, String>();
	private CartItemOnclick cartItemOnclick;

	public CartsList_Adapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setCartItemOnclick(CartItemOnclick cartItemOnclick) {
		this.cartItemOnclick = cartItemOnclick;
	}

	/**
	 * Stores the given references as they are; the caller must call notifyDataSetChanged
	 * afterwards for the list to redraw.
	 */
	public void setData(List<Carts_carts_Object> list_carts, Map<String, String> shop_names) {
		this.list_carts = list_carts;
		this.shop_names = shop_names;
	}

	@Override
	public int getCount() {
		return list_carts.size();
	}

	@Override
	public Object getItem(int position) {
		return list_carts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cartslist, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_shop = (TextView) convertView.findViewById(R.id.tv_cartitem_shop);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_cartitem_name);
			viewHolder.tv_attr = (TextView) convertView.findViewById(R.id.tv_cartitem_attr);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_cartitem_price);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_cartitem_num);
			viewHolder.btn_minus = (Button) convertView.findViewById(R.id.btn_cartitem_minus);
			viewHolder.btn_plus = (Button) convertView.findViewById(R.id.btn_cartitem_plus);
			viewHolder.btn_remove = (Button) convertView.findViewById(R.id.btn_cartitem_remove);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Carts_carts_Object item = list_carts.get(position);
		String shopid = item.getWeb_shopid();
		// The header shows when the shop id differs from the previous row's; e.g. ids A,A,B show
		// it on rows 0 and 2. This depends on the list being grouped by shop, and visibility is
		// set in both branches because recycled rows keep their old state.
		if (position == 0 || !shopid.equals(list_carts.get(position - 1).getWeb_shopid())) {
			viewHolder.tv_shop.setVisibility(View.VISIBLE);
			viewHolder.tv_shop.setText(shop_names.get(shopid));
		} else {
			viewHolder.tv_shop.setVisibility(View.GONE);
		}
		viewHolder.tv_name.setText(item.getName());
		StringBuilder attr = new StringBuilder();
		if (item.getAttr_name() != null) {
			// Attributes are joined as key:value pairs separated by one space, e.g. color:red
			// size:L, in the map's iteration order; a null map leaves the field empty.
			for (Map.Entry<Object, Object> entry : item.getAttr_name().entrySet()) {
				attr.append(attr.length() == 0 ? "" : " ").append(entry.getKey()).append(":").append(entry.getValue());
			}
		}
		viewHolder.tv_attr.setText(attr.toString());
		// The price is inserted into the cart_price string resource, so its format lives in the
		// resources.
		viewHolder.tv_price.setText(mContext.getResources().getString(R.string.cart_price, item.getPrice()));
		viewHolder.tv_num.setText(String.valueOf(item.getNum()));
		// Listeners are set again on every bind, so a recycled row's buttons act on the item now
		// shown, captured here as the final item.
		viewHolder.btn_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 数量最少为1
				if (item.getNum() > 1) {
					cartItemOnclick.changeNum(item.getKey(), item.getNum() - 1);
				}
			}
		});
		viewHolder.btn_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the current count plus one as the full new quantity; this adapter checks
				// no upper bound.
				cartItemOnclick.changeNum(item.getKey(), item.getNum() + 1);
			}
		});
		viewHolder.btn_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cartItemOnclick.remove(item.getKey());
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tv_shop, tv_name, tv_attr, tv_price, tv_num;
		Button btn_minus, btn_plus, btn_remove;
	}

	/**
	 * Implemented by the page; cart is the item's key, and num is the full new quantity rather
	 * than a difference.
	 */
	public interface CartItemOnclick {
		void changeNum(String cart, int num);

		void remove(String cart);
	}
}
