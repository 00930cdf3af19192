/*
 * Binds a list of products to rows that each show a thumbnail, a name and a formatted price. The
 * row layout is chosen at construction, so a subclass can reuse the same binding with a different
 * layout. getView inflates a row only when there is none to recycle and caches its three child
 * views in a ViewHolder kept as the row's tag. It then hands them to showProduct, which is static
 * and package-visible so other code in this package can fill the same three views. The list is
 * held by reference and swapped by setData.
 */
package talnonix.com.ui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.product.ProductListObject;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

/**
 * 商品列表：图片、名称、价格
 */
public class ProductListViewAdapter extends BaseAdapter {
	private List<ProductListObject> list_product;
	private Context mContext;
	/**
	 * Layout resource inflated for each new row; it needs views with ids iv_product_image,
	 * tv_product_name and tv_product_price, since findViewById returns null for any id the layout
	 * lacks and the holder would keep that null.
	 */
	private int itemLayout; // 行布局：列表或宫格

	public ProductListViewAdapter(Context mContext, List<ProductListObject> list_product) {
		this(mContext, list_product, R.layout.item_productlist_product);
	}

	protected ProductListViewAdapter(Context mContext, List<ProductListObject> list_product, int itemLayout) {
		this.mContext = mContext;
		this.list_product = list_product;
		this.itemLayout = itemLayout;
	}

	/**
	 * Replaces the backing list without notifying observers, so the list view shows the new data
	 * only after notifyDataSetChanged is called.
	 */
	public void setData(List<ProductListObject> list_product) {
		this.list_product = list_product;
	}

	@Override
	public int getCount() {
		return list_product.size();
	}

	@Override
	public Object getItem(int position) {
		return list_product.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot in the current list and not a
		// particular product across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle, so one is inflated and its lookups
		// are cached in the tag. Otherwise the cached holder is reused, which relies on every
		// recycled row having come from this adapter's own layout.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(itemLayout, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_image = (ImageView) view.findViewById(R.id.iv_product_image);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_product_name);
			viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_product_price);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		ProductListObject obj = list_product.get(position);
		showProduct(mContext, obj, viewHolder.iv_image, viewHolder.tv_name, viewHolder.tv_price);
		return view;
	}

	/**
	 * 商品的图片、名称、价格，列表、宫格和浏览页共用
	 */
	static void showProduct(Context context, ProductListObject obj, ImageView iv_image, TextView tv_name, TextView tv_price) {
		// The thumb path goes through getImageUrlString, which, as the CommonUtil test shows, puts
		// the site address in front of a relative path such as /Uploads/a.png and leaves absolute
		// URLs alone.
		if (!TextUtil.isNull(obj.getThumb())) {
			ImageManager2.from(context).displayImage(iv_image,
					CommonUtil.getInstance().getImageUrlString(obj.getThumb()),
					R.drawable.default_image_product, false, 0, 0);
		} else {
			// Without a thumbnail, the view's tag is cleared and the default image is set directly
			// instead of being requested.
			iv_image.setTag(null);
			iv_image.setImageResource(R.drawable.default_image_product);
		}
		tv_name.setText(obj.getName());
		// The unit price is substituted into the price_product format string, so the currency sign
		// and the number format come from that resource and not from this code.
		tv_price.setText(context.getResources().getString(R.string.price_product, obj.getUnit_price()));
	}

	private static class ViewHolder {
		private ImageView iv_image;
		private TextView tv_name;
		private TextView tv_price;
	}
}
