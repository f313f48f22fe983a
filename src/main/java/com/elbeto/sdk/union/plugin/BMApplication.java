/*
 * Application subclass that starts two SDKs at process start: BmHostInit gets the base context as
 * soon as it is attached, and JzUnionSDK gets the application later in onCreate.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Application;
import android.content.Context;

import com.elbeto.sdk.union.api.JzUnionSDK;
import com.joke.sdk.BmHostInit;

/**
 * 自定义的Application类，在其中初始化八门SDK和聚合SDK
 */
public class BMApplication extends Application {
    public BMApplication() {
    }

    /**
     * The int argument is ignored; this behaves like the no-argument constructor.
     */
    public BMApplication(int i) {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 初始化八门SDK
        BmHostInit.initBm(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //此方法的调用在super.onCreate()的下面、BmHostInit.initBm()之后

        JzUnionSDK.onApplicationCreate(this);
    }
}
