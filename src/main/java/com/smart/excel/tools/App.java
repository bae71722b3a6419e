package com.smart.excel.tools;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

public class App extends Application {
    public static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
    }
}
