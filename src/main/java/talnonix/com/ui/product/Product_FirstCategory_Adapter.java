/*
 * Reuses the product list adapter's binding unchanged and supplies only the grid row layout, so
 * grid cells show the same image, name and price as list rows.
 */
package talnonix.com.ui.product;

import android.content.Context;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.product.ProductListObject;

/**
 * 商品宫格：图片、名称、价格，与列表同样显示，只是行布局不同
 */
public class Product_FirstCategory_Adapter extends ProductListViewAdapter {

	public Product_FirstCategory_Adapter(Context mContext, List<ProductListObject> list_product) {
		super(mContext, list_product, R.layout.item_productgrid_product);
	}
}
