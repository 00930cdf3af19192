/*
 * Feeds category names to a popup list and highlights at most one row. setSelecterItem records a
 * position that getView compares with each row. The matching row gets the selected background and
 * price colour. Every other row gets a transparent background with gray text. The initial value of
 * -1 matches no row.
 */
package talnonix.com.ui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.product.ProductCategoryObject;

/**
 * 分类弹出菜单：分类名称，选中的一行高亮
 */
public class Productcategory_PopupWindow_Adapter extends BaseAdapter {
	private List<ProductCategoryObject> list_category;
	private Context mContext;
	private int selectedPosition = -1;

	public Productcategory_PopupWindow_Adapter(Context mContext, List<ProductCategoryObject> list_category) {
		this.mContext = mContext;
		this.list_category = list_category;
	}

	public void setData(List<ProductCategoryObject> list_category) {
		this.list_category = list_category;
	}

	/**
	 * Only stores the position; rows are repainted only when the list redraws, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelecterItem(int position) {
		this.selectedPosition = position;
	}

	@Override
	public int getCount() {
		return list_category.size();
	}

	@Override
	public Object getItem(int position) {
		return list_category.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row layout's root is itself the TextView, so a recycled view is cast directly and no
		// holder is needed.
		TextView tv_name = (TextView) convertView;
		if (tv_name == null) {
			tv_name = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_productcategory_popup_product, null);
		}
		tv_name.setText(list_category.get(position).getName());
		// Both branches set the background and the text colour, so a recycled row that was
		// highlighted earlier is fully reset.
		if (position == selectedPosition) {
			tv_name.setBackgroundColor(mContext.getResources().getColor(R.color.popup_selected_product));
			tv_name.setTextColor(mContext.getResources().getColor(R.color.price_product));
		} else {
			tv_name.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			tv_name.setTextColor(mContext.getResources().getColor(R.color.gray4));
		}
		return tv_name;
	}
}
