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

/**
 * 商品宫格：图片、名称、价格
 */
public class Product_FirstCategory_Adapter extends BaseAdapter {
	private List<ProductListObject> list_product;
	private Context mContext;

	public Product_FirstCategory_Adapter(Context mContext, List<ProductListObject> list_product) {
		this.mContext = mContext;
		this.list_product = list_product;
	}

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_productgrid_product, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_image = (ImageView) view.findViewById(R.id.iv_product_image);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_product_name);
			viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_product_price);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		ProductListViewAdapter.showProduct(mContext, list_product.get(position),
				viewHolder.iv_image, viewHolder.tv_name, viewHolder.tv_price);
		return view;
	}

	private static class ViewHolder {
		private ImageView iv_image;
		private TextView tv_name;
		private TextView tv_price;
	}
}
