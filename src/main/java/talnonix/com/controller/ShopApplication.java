/*
 * At process start, runs CommonUtil's baseURL setup with the application context and then starts
 * WebSetService.
 */
package talnonix.com.controller;

import android.app.Application;
import android.content.Intent;

import talnonix.com.common.util.CommonUtil;
import talnonix.com.controller.service.WebSetService;

/**
 * 应用入口：读取配置并启动网站配置服务
 */
public class ShopApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs synchronously before startService, so this setup is finished before the service
        // starts.
        CommonUtil.getInstance().baseURL(this);
        startService(new Intent(this, WebSetService.class));
    }
}
