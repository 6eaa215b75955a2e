package com.demo.qihoo.adsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.qihoo.gamead.lightapp.CpsAdManager;

public class LMainActivity extends Activity
{
    private static String TAG = TMainActivity.class.getSimpleName();
    Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        {
            // The layout must be set before the findViewById calls below, or they return null.
            setContentView(LayoutIds.l_main);
            // Every listener reads activity.context at click time, so it is set before any button
            // is wired.
            context = this;

            CpsAdManager.init(context);

            //开放应用墙界面
            Button btn_ad_wall = this.findViewById(ButtonIds.open_adwall_activity);
            btn_ad_wall.setOnClickListener(new OpenAdWallListener(this));
            //2获取sdk信息
            Button btn_sdk_info = this.findViewById(ButtonIds.sdk_info);
            btn_sdk_info.setOnClickListener(new SdkInfoListener(this));
            //3开放Banner广告
            Button btn_init_Banner = this.findViewById(ButtonIds.initBanner);
            btn_init_Banner.setOnClickListener(new InitBannerListener(this));
            //4 开放插屏广告 带逻辑
            Button btn_init_Insert = this.findViewById(ButtonIds.initInsert);
            // The listener gets the button so it can disable it after the first tap.
            btn_init_Insert.setOnClickListener(new InitInsertListener(this, btn_init_Insert));
            //5 刷新广告数据
            Button btn_refresh = this.findViewById(ButtonIds.refresh);
            btn_refresh.setOnClickListener(new RefreshListener(this));
            //6 打开（点击无操作）
            Button btn_open = this.findViewById(ButtonIds.open);
            btn_open.setOnClickListener(new OpenListener(this));

        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Ends the whole process, together with anything it started, when this screen is
        // destroyed.
        android.os.Process.killProcess(android.os.Process.myPid());
        CpsAdManager.unregisterRefresh();
    }
}
