/*
 * Shows one product's detail screen: onCreate reads the product id, a background thread fetches
 * its ProductDetailObject into result, and a message to the main-thread handler fills the header
 * image, title, prices, HTML content, stock-dependent buttons and score. Click handlers hand the
 * loaded result to the add-to-cart screen as an "addcart" or "fastbuy" request, or open the cart
 * or login screen depending on whether a uid is stored. The stored uid decides whether the
 * instant-buy button shows, and that check is repeated when the add-to-cart screen returns
 * cancelled. Scroll callbacks fade the top bar in over the first 100 units of vertical scroll.
 */
package talnonix.com.ui.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.HashMap;
import java.util.Map;

import talnonix.com.api.product.ProductDetailObject;
import talnonix.com.api.product.ProductNetworkData;
import talnonix.com.common.customview.ObservableScrollView;
import talnonix.com.common.customview.ScrollViewListener;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.common.webview.DetailWebView;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.ui.cart.AddShoppingCartViewActivity;
import talnonix.com.ui.cart.CartsListViewActivity;
import talnonix.com.ui.user.UserLoginActivity;

/**
 * 加载图文详情应该用webview
 */
public class ProductDetailViewActivity extends Activity implements ScrollViewListener{


    private ObservableScrollView scrollview;
    private RelativeLayout rl_top_bar;
    private ImageView iv_heard_image ;
    private ImageView iv_back,iv_carts ;
    private TextView tv_title ;
    private TextView tv_new_price ;
    private TextView tv_old_price ;
    private TextView tv_instant_buy;
    private TextView tv_score;
    private Button btn_add_shoppingcart ;
    private Button btn_instant_shopping ;
    private TextView tv_yuan;

    private DetailWebView web_image_text_datail ;

    /**
     * Product id from the launching intent, read by the fetch thread in initData.
     */
    private int id ;
    /**
     * Written by the fetch thread and read on the main thread by the handler and the click paths;
     * it stays null until the fetch finishes.
     */
    private ProductDetailObject result ;

    private Map<String, String[]> map = new HashMap<String, String[]>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_productdetailview);

        //获取上页传递过来的ID
        Intent intent = getIntent();
        // The id must arrive as a string extra holding an integer; a missing or non-numeric value
        // makes parseInt throw here.
        id = Integer.parseInt(intent.getStringExtra("id"));

        // Starting the fetch before initView works because the handler's message is processed by
        // the main looper only after onCreate returns, so every view field is assigned by the time
        // handleMessage reads it.
        initData();

        initView();

    }

    @SuppressLint("NewApi")
    private void initView() {
        //初始化视图
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_carts = (ImageView)findViewById(R.id.iv_carts);
        iv_heard_image = (ImageView)findViewById(R.id.iv_heard_image);
        scrollview = (ObservableScrollView)findViewById(R.id.scrollview);
        rl_top_bar = (RelativeLayout)findViewById(R.id.rl_top_bar);
        ViewGroup.LayoutParams layoutParams = iv_heard_image.getLayoutParams();
        // The header image is made 80% as tall as the display width, e.g. a width of 1080 gives
        // 864; the params object is changed in place and then set back so the layout applies it.
        layoutParams.height =(int) (UiUtil.getDisplayWidth(ProductDetailViewActivity.this)*0.8);
        iv_heard_image.setLayoutParams(iv_heard_image.getLayoutParams());
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_new_price = (TextView)findViewById(R.id.tv_new_price);
        tv_old_price = (TextView)findViewById(R.id.tv_old_price);
        // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
        // market price shows crossed out.
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        tv_instant_buy = (TextView)findViewById(R.id.tv_instant_buy);
        tv_score = (TextView)findViewById(R.id.tv_score);
        tv_yuan = (TextView)findViewById(R.id.tv_yuan);
        btn_add_shoppingcart = (Button)findViewById(R.id.btn_add_shoppingcart);
        btn_instant_shopping = (Button)findViewById(R.id.btn_instant_shopping);
        web_image_text_datail = (DetailWebView)findViewById(R.id.web_image_text_datail);

        //获取UID, 区分"商品详情"展示样式
        UserInfoSharedPreferences userSP = new UserInfoSharedPreferences(ProductDetailViewActivity.this);
        String uid = userSP.getUid();

        // Instant-buy is offered only when a uid is stored; onActivityResult repeats the same
        // test.
        if (TextUtil.isNull(uid)) {//未登陆
            btn_instant_shopping.setVisibility(View.GONE);
        } else {//已经登陆
            btn_instant_shopping.setVisibility(View.VISIBLE);
        }

        iv_back.setOnClickListener(listener);
        iv_carts.setOnClickListener(listener);
        tv_instant_buy.setOnClickListener(listener);
        btn_add_shoppingcart.setOnClickListener(listener);
        btn_instant_shopping.setOnClickListener(listener);
        scrollview.setScrollViewListener(this);



    }

    //添加购物车
    private void gotoAddShoppingCart(String type){
        // Until the fetch has filled result, taps on the buy and add-to-cart controls do nothing.
        if (result != null){
            Intent intent = new Intent(ProductDetailViewActivity.this , AddShoppingCartViewActivity.class);
            Bundle bundle = new Bundle();
            // The whole product object travels as a Serializable extra beside the type, and
            // request code 0 brings the answer back to onActivityResult.
            bundle.putSerializable("productDetailObject", result);
            bundle.putString("type" , type);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        }
    }

    private void initData() {
        new Thread() {
            public void run() {
                ProductNetworkData data = new ProductNetworkData();
                result = data.getProductDetailData(id);
                // Message 0 carries no payload; the handler reads the shared result field instead.
                handler.obtainMessage(0, "").sendToTarget();
            }
        }.start();

    }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                if (v == iv_back) {
                    ProductDetailViewActivity.this.finish();
                }
                //加入购物车
                else if (v == btn_add_shoppingcart) {
                    gotoAddShoppingCart("addcart");
                }
                //立即购买
                else if (v == btn_instant_shopping){
                    gotoAddShoppingCart("fastbuy");
                }
                //快速购买
                else if (v == tv_instant_buy){
                    gotoAddShoppingCart("fastbuy");
                }
                //进入购物车
                else if (v == iv_carts){

                    // With no stored uid the cart icon leads to the login screen instead of the
                    // cart list.
                    if (TextUtil.isNull(new UserInfoSharedPreferences(ProductDetailViewActivity.this).getUid())) {
                        Intent intent = new Intent(ProductDetailViewActivity.this, UserLoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent =new Intent(ProductDetailViewActivity.this, CartsListViewActivity.class);
                        startActivity(intent);
                    }
        }
    }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled result re-reads the login state and updates instant-buy visibility as
        // initView does; any other result code leaves the button as it was.
        if (resultCode == RESULT_CANCELED){
            UserInfoSharedPreferences userSP = new UserInfoSharedPreferences(ProductDetailViewActivity.this);
            String uid = userSP.getUid();
            if (TextUtil.isNull(uid)) {
                btn_instant_shopping.setVisibility(View.GONE);
            } else {
                btn_instant_shopping.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The header image loads only when a thumbnail path exists; the path goes
                    // through CommonUtil's getImageUrlString before it reaches the image loader.
                    if (!TextUtil.isNull(result.getThumb())) {
                        ImageManager2.from(ProductDetailViewActivity.this).displayImage(
                                iv_heard_image, CommonUtil.getInstance().getImageUrlString(result.getThumb()), 0, false, 0, 0);

                    }
                    tv_title.setText(result.getName());
                    tv_new_price.setText(result.getUnit_price());
                    tv_old_price.setText(result.getMarket_price());

                    // The content is parsed with Html.fromHtml and its plain-text form is what the
                    // web view loads, so markup tags are dropped before display.
                    if (!TextUtil.isNull(result.getContent())) {
                        //使用fromHtml()解析图文信息
                        web_image_text_datail.loadData(Html.fromHtml(result.getContent()).toString());
                    }

                    //判定库存为0，立即预约~~~
                    if (result.getStock()<=0){
                        // At zero or negative stock the buy button becomes the appointment button
                        // and add-to-cart is hidden; otherwise both return to their buy state.
                        btn_instant_shopping.setText(getResources().getString(R.string.myproduct_appointment));
                        btn_add_shoppingcart.setVisibility(View.GONE);
                    }
                    else {
                        btn_instant_shopping.setText(getResources().getString(R.string.buy));
                        btn_add_shoppingcart.setVisibility(View.VISIBLE);
                    }

                    //判定积分
                    if (result.getScore()>0){
                        // A positive score is shown as the points required, e.g. 50 gives
                        // "需要积分：50"; zero or less hides the score line.
                        tv_score.setText("需要积分："+result.getScore());
                    }
                    else {
                        tv_score.setVisibility(View.GONE);
                    }

                    //价格为0时，隐藏价格栏目
                    if (!TextUtils.isEmpty(result.getUnit_price()) && !TextUtils.isEmpty(result.getMarket_price())) {
                        // Both prices must be numeric text here, since parseFloat throws
                        // otherwise; the price row hides only when both are zero or less, e.g. "0"
                        // and "0.00" hide it while "0" and "12.5" keep it, and an empty price
                        // skips the check.
                        if (Float.parseFloat(result.getUnit_price()) <= 0 && Float.parseFloat(result.getMarket_price()) <= 0) {
                            tv_new_price.setVisibility(View.GONE);
                            tv_old_price.setVisibility(View.GONE);
                            tv_yuan.setVisibility(View.GONE);
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        scrollview.scrollTo(x, y);

        // The bar is transparent at the top, fully in the nav colour past 100, and in between uses
        // the nav colour with alpha y/100, e.g. y=40 gives 0.4; a negative y matches no branch and
        // leaves the bar unchanged.
        if (y==0) {
            rl_top_bar.setAlpha(1);
            rl_top_bar.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        else if (y>100){
            rl_top_bar.setAlpha(1);
            rl_top_bar.setBackgroundColor(CommonUtil.navBarBgColor);

        }
        else if (y>0 &&y<=100){
            rl_top_bar.setBackgroundColor(CommonUtil.navBarBgColor);
            rl_top_bar.setAlpha(y/100f);
        }
    }

}
