/*
 * Shows one product's image, name and price from the ProductListObject extra, with no cart
 * actions; filling the views is left to ProductListViewAdapter.showProduct.
 */
package talnonix.com.ui.product;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import talnonix.com.api.product.ProductListObject;
import talnonix.com.controller.ADTopBarView;

/**
 * 非商城模式下浏览商品：图片、名称、价格
 */
public class BrowseProductActivity extends Activity {

	private ImageView iv_product_image;
	private TextView tv_product_name;
	private TextView tv_product_price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_browseproduct);

		// An extra of another type makes the cast throw, and a missing extra passes null on to
		// showProduct.
		ProductListObject product = (ProductListObject) getIntent().getSerializableExtra("ProductListObject");

		ADTopBarView topBarView = new ADTopBarView(this);
		topBarView.btnBack.setVisibility(View.VISIBLE);
		topBarView.tvTitle.setVisibility(View.VISIBLE);
		topBarView.setTitleText(getResources().getString(R.string.browse_title_product));

		iv_product_image = (ImageView) findViewById(R.id.iv_product_image);
		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_product_price = (TextView) findViewById(R.id.tv_product_price);
		// The three views are looked up first because showProduct fills the ones passed to it.
		ProductListViewAdapter.showProduct(this, product, iv_product_image, tv_product_name, tv_product_price);
	}
}
