/*
 * Loads app-wide configuration into static fields and provides URL helpers. baseURL reads the base
 * URL, language id and feature switches from manifest meta-data and mirrors them into WebSetSP. If
 * the package lookup fails, it falls back to WebSetSP's stored values. Other classes then read the
 * public statics directly. getImageUrlString prefixes relative image paths with HttpURL, and
 * getMainColumn splits an in-site link such as Article/index?id=5 into a map, using
 * setPass_argument for the query pairs.
 */
package talnonix.com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.yundu.yundushanghui.R;

import java.util.HashMap;
import java.util.Map;

import talnonix.com.content.WebSetSP;

public class CommonUtil {

    /**
     * Eagerly created single instance; the class holds no instance state, so every method works on
     * the shared statics.
     */
    private final static CommonUtil single = new CommonUtil();

    public static CommonUtil getInstance() {
        return single;
    }
    
    private static final String KEY_BASEURL = "talnonix.com.config.baseurl"; // 请求的基础网址
    private static final String KEY_LANG_ID = "talnonix.com.config.langid";  // 判断打开网址是简体中文，还是英文版本，中文为1，英文为2
    
    /**
     * 功能开关配置，0不启用，1启用
     */
    private static final String KEY_IS_SHOP = "talnonix.com.config.isshop"; // 商城
    private static final String KEY_IS_WEB = "talnonix.com.config.isweb"; // 论坛web
    private static final String KEY_HAS_APPOINTMENT = "talnonix.com.config.hasappointment"; // 线下预约
    private static final String KEY_HAS_SMSCODE = "talnonix.com.config.hassmscode"; // 短信验证码登录
    
    
    private static final String KEY_HAS_REQUEST_LOGIN = "talnonix.com.config.hasrequestlogin"; // 是否需要登录
    

    /**
     * Base URL for requests, empty until baseURL runs; Home_Activity may later overwrite it with
     * the domain from the server settings.
     */
    public static String HttpURL = "";

    public static int CONFIG_LANG_ID = 1; // 语言 1：简体中文，2:英文
    
    public static int CONFIG_IS_SHOP = 1; // 商城
    public static int CONFIG_IS_WEB = 0; // 1 论坛
    public static int CONFIG_HAS_APPOINTMENT = 1; // 1 线下预约
    public static int CONFIG_HAS_SMSCODE = 1; // 1 短信验证码

    public static int CONFIG_HAS_REQUEST_LOGIN = 0; // 是否需要登录

    public static int SCREEN_WIDTH = 640;
    public static int SCREEN_HIGHT = 960;
    
    public static int STATUS_BAR_HEGHIT = 0;
    
    /**
     * Holds a color resource id by default, but Home_Activity stores a resolved color value here
     * once the settings arrive.
     */
    public static int navBarBgColor = R.color.top_color; // 默认背景色 nav_color
	public static int navBarTitleTextColor = R.color.white; //默认字体颜色 font_color
	/**
	 * Stays -1 until Home_Activity copies in the server's value.
	 */
	public static int is_article_comment = -1; // 是否开启文章的评论

    /**
     * 设置请求的url
     *
     * @param mActivity
     */
    public void baseURL(Context mActivity) {
        try {
            ApplicationInfo appInfo = mActivity.getPackageManager()
                    .getApplicationInfo(mActivity.getPackageName(),
                            PackageManager.GET_META_DATA);

            HttpURL = appInfo.metaData.getString(KEY_BASEURL);

            // getInt without a default, so a missing key yields 0 rather than the field's initial
            // 1.
            CONFIG_LANG_ID = appInfo.metaData.getInt(KEY_LANG_ID);

            CONFIG_IS_SHOP = appInfo.metaData.getInt(KEY_IS_SHOP, 1);
            CONFIG_IS_WEB = appInfo.metaData.getInt(KEY_IS_WEB, 0);
            CONFIG_HAS_APPOINTMENT = appInfo.metaData.getInt(KEY_HAS_APPOINTMENT, 1);
            CONFIG_HAS_SMSCODE = appInfo.metaData.getInt(KEY_HAS_SMSCODE, 1);

            CONFIG_HAS_REQUEST_LOGIN = appInfo.metaData.getInt(KEY_HAS_REQUEST_LOGIN, 0);
          
            // 将数据保存到sharePreferences中
            WebSetSP webSetSP = new WebSetSP(mActivity);
            // Persisting the values here lets the catch branch restore the same configuration when
            // the manifest cannot be read.
            webSetSP.saveConfig(HttpURL, CONFIG_IS_SHOP, CONFIG_IS_WEB, CONFIG_HAS_APPOINTMENT, CONFIG_HAS_SMSCODE
            		, CONFIG_LANG_ID, CONFIG_HAS_REQUEST_LOGIN);

        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught; every value then comes from the last saved
            // WebSetSP configuration.
            e.printStackTrace();
            WebSetSP webSetSP = new WebSetSP(mActivity);
            HttpURL = webSetSP.getHttpURL();
            CONFIG_LANG_ID = webSetSP.getLang_id();
            CONFIG_IS_SHOP = webSetSP.isShop();
            CONFIG_IS_WEB = webSetSP.isWeb();
            CONFIG_HAS_APPOINTMENT = webSetSP.hasAppointment();
            CONFIG_HAS_SMSCODE = webSetSP.hasSmsCode();
            CONFIG_HAS_REQUEST_LOGIN = webSetSP.hasRequestLogin();
          
        }
    }

    /**
     * 获取当前屏幕的宽和高
     *
     * @param mActivity
     */
    public void getWidth_Hight(Activity mActivity) {
        SCREEN_WIDTH = UiUtil.getDisplayWidth(mActivity);
        SCREEN_HIGHT = UiUtil.getDisplayHight(mActivity);
    }

    /**
     * 获取图片全路径
     */
    public String getImageUrlString(String imageName) {
        String imageUrl = imageName;
        String superString = "http://";
        // An http or https prefix in any of the listed letter cases, found anywhere in the string,
        // marks an absolute URL, which is returned as is.
        if (imageName.indexOf(superString) > - 1 
        		|| imageName.indexOf("https://") > -1 || imageName.indexOf("HTTP://") > -1 
        		|| imageName.indexOf("HTTPS://") > -1 || imageName.indexOf("Http://") > -1 
        		|| imageName.indexOf("Https://") > -1) {
            return imageUrl;
        } else {
        	// A path that already contains the base URL is left alone; otherwise the base is
        	// prepended with no separator added, e.g. with HttpURL B, img/a.jpg becomes B +
        	// img/a.jpg.
        	if(imageName.indexOf(HttpURL) > - 1) {
                return imageUrl;
        	} else {
                imageUrl = HttpURL + imageName;
        	}
            return imageUrl;
        }
    }

    /**
     * 获取网页跳转里的？数据
     */
    public Map<String, String> setPass_argument(String sa, String title) {
        // Counts '&' to learn how many pairs follow the '?': 0 means one pair, 1 means two, 2
        // means three; with three or more ampersands the map stays empty, without even the title.
        int x = 0;
        for (int i = 0; i <= sa.length() - 1; i++) {
            String s = sa.substring(i, i + 1);
            if (s.equals("&")) {
                x++;
            }
        }
        int first_wenhao = sa.indexOf("?"); // 第一个问号的位置
        int first_denghao = sa.indexOf("="); // 第一个等号的位置
        Map<String, String> map = new HashMap<String, String>();
        if (x == 0) {
            map.put("title", title);
            // With no '?', first_wenhao is -1, so the key starts at index 0; the string needs an
            // '=' or substring throws.
            map.put(sa.substring(first_wenhao + 1, first_denghao), sa.substring(first_denghao + 1));
        } else if (x == 1) {
            int second_denghao = sa.lastIndexOf("="); // 第2个等号的位置
            int first_and = sa.indexOf("&"); // 第一个&符号的位置
            map.put("title", title);
            // Example: Article/index?id=5&p=2 gives title, id=5 and p=2; lastIndexOf finds the
            // second '=' because only two exist.
            map.put(sa.substring(first_wenhao + 1, first_denghao), sa.substring(first_denghao + 1, first_and));
            map.put(sa.substring(first_and + 1, second_denghao), sa.substring(second_denghao + 1));

        } else if (x == 2) {
            int three_denghao = sa.lastIndexOf("="); // 第3个等号的位置
            int first_and = sa.indexOf("&"); // 第一个&符号的位置
            int two_and = sa.lastIndexOf("&"); // 第2个&符号的位置

            map.put("title", title);

            map.put(sa.substring(first_wenhao + 1, first_denghao), sa.substring(first_denghao + 1, first_and));
            String temp = sa.substring(first_and + 1, two_and);

            // The middle pair is split on '=', so a value holding another '=' keeps only the text
            // before it.
            map.put(temp.split("=")[0], temp.split("=")[1]);
            map.put(sa.substring(two_and + 1, three_denghao), sa.substring(three_denghao + 1));

        }

        return map;
    }

    /**
     * 解析网址
     */
    public Map<String, String> getMainColumn(String sa, String title) {
        int first_xiegang = 0;
        int first_wenhao = 0;
        String main_column = "";
        String page_column = "";

        Map<String, String> map = null;

        String superString = "http://";
        // Absolute http links and strings without '/' are not treated as in-site column links, so
        // null is returned.
        if (sa.indexOf(superString) > - 1) {
        	return map;
        }
        
        if(sa.indexOf("/") == - 1) {
        	return map;
        }
        first_xiegang = sa.indexOf("/"); // 第一个斜杠的位置
        first_wenhao = sa.indexOf("?"); // 第一个问号的位置

        main_column = sa.substring(0, first_xiegang); // 第一个字段
        // Requires a '?' after the first '/'; without one, first_wenhao is -1 and substring
        // throws.
        page_column = sa.substring(first_xiegang + 1, first_wenhao); // 第二个字段

        // Query pairs are parsed before the column is checked; the map is then dropped by setting
        // null when the column is unknown.
        map = setPass_argument(sa, title);

        // Only Links, Product, Pages and Article with page index are accepted, each adding its
        // lowercased column, e.g. Product/index?id=3 yields title, id=3 and main_column=product.
        if (main_column.equals("Links")) {
            if (page_column.equals("index")) {
                map.put("main_column", "links");
            } else {
                map = null;
            }

        } else if (main_column.equals("Product")) {
            if (page_column.equals("index")) {
                map.put("main_column", "product");
            } else {
                map = null;
            }

        } else if (main_column.equals("Pages")) {
            if (page_column.equals("index")) {
                map.put("main_column", "pages");
            } else {
                map = null;
            }

        } else if (main_column.equals("Article")) {
            if (page_column.equals("index")) {
                map.put("main_column", "article");
            } else {
                map = null;
            }
        } else {
            map = null;
        }

        return map;
    }

}
