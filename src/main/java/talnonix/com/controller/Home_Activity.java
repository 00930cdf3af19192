/*
 * Shows the site at CommonUtil.HttpURL in a WebView and routes link taps to native screens, system
 * apps or further web pages. onCreate sets the locale and starts a background fetch of site
 * settings via initData, then configures caching by network state and loads the start page.
 * Background threads pass results to the main-thread handler through message codes: 0 and 1 from
 * the HEAD status check in getRespStatus, RESULTSUCCESS and RESULTFAIL from the settings fetch.
 * The link interceptor, the handler and the back handling share the fields WebJump and urlStr,
 * which decide when the top back bar shows and when a back press exits.
 */
package talnonix.com.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yundu.yundushanghui.R;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import talnonix.com.api.navigation.App_Tem_Object;
import talnonix.com.api.navigation.NavigationNetworkData;
import talnonix.com.api.navigation.WebSetObject;
import talnonix.com.common.customview.ScrollSwipeRefreshLayout;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ErrorActivity;
import talnonix.com.common.util.ExitApplication;
import talnonix.com.common.util.FastClickTime;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.common.webview.ADH5WebView;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.content.WebSetSP;
import talnonix.com.controller.react.JumpToActivity;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class Home_Activity extends Activity {

    private UserInfoSharedPreferences usershare; // 存储用户信息和字体导航条颜色
    private WebSetSP webSetSP; // 设置用户首选语言，简体中文为1，英文为2
    /**
     * Written by the settings thread in initData and read on the main thread only after
     * RESULTSUCCESS is posted.
     */
    private WebSetObject result;

    private ScrollSwipeRefreshLayout swipeLayout;

    private ADH5WebView webView;
    private ImageView hh5_back;
    private RelativeLayout hh5_top;

    /**
     * Start page captured in onCreate from CommonUtil.HttpURL; onKeyDown compares the current URL
     * with it to decide when back means exit.
     */
    private String urlString;

    /**
     * Message codes for the handler; they avoid 0 and 1, which getRespStatus uses for a status
     * code and a failed request.
     */
    private final int RESULTSUCCESS = 2;
    private final int RESULTFAIL = 3;

    private JumpToActivity jumpToActivity = JumpToActivity.getInstance();

    /**
     * Raised by the handler each time a checked link is loaded, and lowered by every back press
     * from the bar or the key.
     */
    private int WebJump = 0; // web内跳转的层数，值为0时隐藏顶部back按钮
    private String appCacheDir = "";

    /**
     * Copied from CommonUtil when the activity is created, so it reflects whatever baseURL last
     * set.
     */
    private int lang_id = CommonUtil.CONFIG_LANG_ID; // 语言的编号id，1：简体中文，2：英文

    /**
     * Set by shouldOverrideUrlLoading and read later by the handler after the status check, so a
     * newer tap made before the check returns changes which URL gets loaded.
     */
    private String urlStr = ""; // 当前要跳转的url

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.activity_home);

        usershare = new UserInfoSharedPreferences(this);

        webSetSP = new WebSetSP(this);

        // 先设置的显示语言
        initData();

        // The settings result is handled on the main thread only after onCreate returns, so this
        // always reads HttpURL as baseURL left it, not the server domain.
        urlString = CommonUtil.HttpURL;

        swipeLayout = (ScrollSwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);

        hh5_top = (RelativeLayout) findViewById(R.id.hh5_top);
        hh5_back = (ImageView) findViewById(R.id.hh5_back);
        webView = (ADH5WebView) findViewById(R.id.webview_custom);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());

        //设置WebView缓存
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        webView.init(this);

        // 加上判断网络连接状态是否存在
        boolean isNetCon = CheckNet.checkNetWorkInfo(this);
        if (isNetCon) {
            // With a network, the cache goes to an external H5cache folder when storage is
            // mounted, otherwise to a private app directory; the app cache is capped at
            // 1024*1024*10 = 10,485,760 bytes.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                appCacheDir = Environment.getExternalStorageDirectory() + "/yundu/H5cache";
                File file = new File(appCacheDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } else{
            	  appCacheDir = getApplicationContext().getDir("H5cache", Context.MODE_PRIVATE).getPath();
            }
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setAppCachePath(appCacheDir);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 10);

            webView.loadUrl(urlString);
        } else {
            // Offline, pages come from the cache when available and only otherwise from the
            // network.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.loadUrl(urlString);
        }

        hh5_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same bookkeeping as the back key: the bar hides when the count returns to zero.
                WebJump--;
                webView.goBack();
                if (WebJump == 0) {
                    hh5_top.setVisibility(View.GONE);
                }
            }
        });

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });

        // 把所监控的webview传递给 ScrollSwipeRefreshLayout 判断是否应该刷新
        swipeLayout.setViewGroup(webView);
        webView.setMysetonScrollChanged(new ADH5WebView.MysetonScrollChanged() {
            @Override
            public void myonOverScrolled(Boolean isTop) {
            }

            @Override
            public void getMyonScrollChanged(int l, int t, int oldl, int oldt) {
            }
        });
    }

    /**
     *  Introduction: 数据初始化
     */
    private void initData() {
        
        int webSetLangId = webSetSP.getLang_id();
        if ((!TextUtil.isNull("" + webSetLangId)) && (lang_id == webSetSP.getLang_id())) {
            lang_id = webSetSP.getLang_id();
        }

        Resources resources = getResources(); // 获得res资源对象
        Configuration config = resources.getConfiguration(); // 获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics(); // 获得屏幕参数：主要是分辨率，像素

        // Only ids 1 and 2 change the locale; any other value keeps the current one, and
        // updateConfiguration affects resources fetched afterwards, such as the toast strings.
        if (lang_id == 1) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        }
        if (lang_id == 2) {
            config.locale = Locale.US;
        }
        resources.updateConfiguration(config, dm);

        // 获得网站配置
        new Thread() {
            public void run() {
                boolean isNetCon = CheckNet.checkNetWorkInfo(Home_Activity.this);
                if (isNetCon) {
                    // Runs on a worker thread; only status 1 posts RESULTSUCCESS, any other status
                    // posts nothing, and a missing network posts RESULTFAIL with a localized
                    // message.
                    result = new NavigationNetworkData().getWebSetData(String.valueOf(lang_id));
                    if (result.getStatus() == 1) {
                        handler.obtainMessage(RESULTSUCCESS, "").sendToTarget();
                    } 
                } else {
                    handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_network)).sendToTarget();
                }

            }
        }.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Each back press steps the WebView back and lowers WebJump, even while already on the
            // start page.
            webView.goBack();
            WebJump--;
            if (WebJump == 0) {
                hh5_top.setVisibility(View.GONE);
            }

            if (!TextUtil.isNull(webView.getUrl())) {
                // 用于判断首页url是否以/结尾，是的话末尾加/
                boolean endsWithSlash = webView.getUrl().endsWith("/");
                String baseurlString = urlString;
                if (endsWithSlash) {
                    baseurlString += "/";
                }

                if (webView.getUrl().equals(baseurlString)) {
                    // When FastClickTime.isFastDoubleClick() returns true, the app calls
                    // MobclickAgent.onKillProcess and exits through ExitApplication; otherwise
                    // only the exit hint toast appears.
                    boolean quitApp = FastClickTime.isFastDoubleClick();
                    if (quitApp) {
                        MobclickAgent.onKillProcess(this);
                        new ExitApplication(this);

                    } else {
                        Toast.makeText(this, getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                boolean quitApp = FastClickTime.isFastDoubleClick();
                if (quitApp) {
                    MobclickAgent.onKillProcess(this);
                    new ExitApplication(this);

                } else {
                    Toast.makeText(this, getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
                }
            }
            // The back key is always consumed, so the default back handling never finishes the
            // activity.
            return true;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            urlStr = url;
            // Links to the site's front index path load directly in this WebView, skipping the tap
            // throttle, native routing and status check.
            if (url.indexOf("/Front/Index/index") > -1) {
                webView.loadUrl(url);
            } else {

                // 手机频繁点击时防止崩溃
                boolean isClikeTime = FastClickTime.isFastHomeClick();
                // Taps that FastClickTime.isFastHomeClick() reports as too quick are dropped; true
                // is still returned, so the WebView does not load them either.
                if (!isClikeTime) {

                    // 检测邮件、地图、电话跳转
                    if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {

                        // mailto, geo and tel links go to whichever app handles ACTION_VIEW for
                        // that URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {

                        // 原生跳转，如果原生无法跳转，就访问跳转的url地址，看是否正常访问
                        boolean isJump = jumpToActivity.getJumpType(Home_Activity.this, url);
                        if (!isJump) {
                            getRespStatus(url);
                        }
                    }
                }
            }
            // Returning true means the WebView never loads an intercepted URL itself; every load
            // goes through the branches above.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // java 和js 交互 web页面上的导航颜色发生变化
            // ----------------------------------------------
            view.loadUrl("javascript:mycolor.getNavBarColor($(\".top\").css('background-color'))");
            view.loadUrl("javascript:mycolor.getNavBarTitleColor($('.hTitle').css('color'))");

            // 去掉登录注册的时候多一个遮罩层，js注入去掉
            view.loadUrl("javascript:$('.header_user-modal').removeClass('is-visible')");
            view.loadUrl("javascript:$('.header_signin').removeClass('selected')");

            // 取header的背景色作为导航条颜色
            view.loadUrl("javascript:mycolor.getNavBarColor($('header').css('background-color'))");

            // Stops the pull-to-refresh spinner started by onRefresh or onProgressChanged.
            swipeLayout.setRefreshing(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String data = "";
            // On a load error, the page body is replaced by the empty data string, clearing
            // whatever the WebView had rendered.
            view.loadUrl("javascript:document.body.innerHTML=\"" + data + "\"");
        }
        
    }


    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress above 80 hides the spinner; at 80 or below it is shown if not already, e.g.
            // 50 shows it and 81 hides it.
            if (newProgress > 80) {
                swipeLayout.setRefreshing(false);
            } else {
                if (!swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(true);
                }
            }
        }

    }

    /**
     * 获取主线程里的 Handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // msg.obj is the boxed status code from getRespStatus; any status other than
                    // 404 counts as reachable, so e.g. 500 still loads urlStr and shows the back
                    // bar.
                    int statusCode = Integer.valueOf(msg.obj.toString());
                    if (statusCode != HttpStatus.SC_NOT_FOUND) {
                        WebJump++;
                        hh5_top.setVisibility(View.VISIBLE);
                        webView.loadUrl(urlStr);
                    } else {

                        Intent intent = new Intent();
                        intent.setClass(Home_Activity.this, ErrorActivity.class);
                        startActivity(intent);

                    }
                    break;
                }
                case 1: // 加载失败
                    // what 1 means the HEAD request threw IOException, so the error screen opens
                    // instead of the page.
                    Intent intent = new Intent();
                    intent.setClass(Home_Activity.this, ErrorActivity.class);
                    startActivity(intent);
                    break;
                case RESULTSUCCESS: {
                    // A non-empty server domain is persisted and replaces CommonUtil.HttpURL for
                    // later readers; urlString stays as captured in onCreate.
                    if (!(TextUtil.isNull(result.getDomain()))) {
                        // 保存数据到sharePerferences中
                        usershare.saveDomain(result.getDomain());
                        CommonUtil.HttpURL = result.getDomain();
                    }

                    // 保存app模板字体颜色和导航条颜色
                    App_Tem_Object app_tem = result.getApp_tem();
                    usershare.saveFontNavColor(app_tem.getApp_font_color(), app_tem.getApp_nav_color());

                    // 设置用户首选语言，简体中文为1，英文为2
                    if (!(TextUtil.isNull(result.getLang_id()))) {
                        // The saved value is this activity's lang_id; the server's lang_id only
                        // decides whether the save happens.
                        webSetSP.saveLanguage(lang_id, "");
                    }

                    // 定义的项使用的顶部导航条；这里是设置开屏界面的顶部导航条颜色
                    if(!TextUtil.isNull(app_tem.getApp_nav_color())) {

                        // A color string containing '#' is parsed with Color.parseColor; anything
                        // else, or an empty value, falls back to the top_color resource.
                        if(app_tem.getApp_nav_color().indexOf("#") > -1) {
                            CommonUtil.navBarBgColor = Color.parseColor(app_tem.getApp_nav_color());
                        } else {
                            CommonUtil.navBarBgColor = getResources().getColor(R.color.top_color);
                        }

                    } else {
                        CommonUtil.navBarBgColor = getResources().getColor(R.color.top_color);
                    }

                    // 定义的项使用的顶部导航条字体颜色；这里是设置开屏界面的顶部导航条字体颜色
                    if(!TextUtil.isNull(app_tem.getApp_font_color())) {

                        // Same rule for the title text color, with white as the fallback.
                        if(app_tem.getApp_font_color().indexOf("#") > -1) {
                            CommonUtil.navBarTitleTextColor = Color.parseColor(app_tem.getApp_font_color());
                        } else {
                            CommonUtil.navBarTitleTextColor = getResources().getColor(R.color.white);
                        }

                    } else {
                        CommonUtil.navBarTitleTextColor = getResources().getColor(R.color.white);
                    }

                    CommonUtil.is_article_comment = result.getIs_article_comment();
                    break;
                }
                case RESULTFAIL:
                    // RESULTFAIL carries the no-network message as msg.obj.
                    UiUtil.showToast(Home_Activity.this, msg.obj.toString());
                    break;
                default:
                    break;

            }
        }

    };

    /**
     * 获取要访问url的HTTP响应码
     */
    private void getRespStatus(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // HEAD fetches only the status line and headers; the page itself is loaded
                    // later by the WebView if the status allows.
                    HttpHead head = new HttpHead(url);
                    HttpClient client = new DefaultHttpClient();
                    HttpResponse resp = client.execute(head);
                    int status = resp.getStatusLine().getStatusCode();
                    // The int is boxed into msg.obj and parsed back with Integer.valueOf in the
                    // handler; a thrown IOException posts what 1 with no object.
                    handler.obtainMessage(0, status).sendToTarget();
                } catch (IOException e) {
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        }).start();
    }
}
