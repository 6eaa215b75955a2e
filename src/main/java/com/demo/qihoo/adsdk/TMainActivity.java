package com.demo.qihoo.adsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.qihoo.gamead.anmob.AnmobAgent;

public class TMainActivity extends Activity
{
    private static String TAG = TMainActivity.class.getSimpleName();
    
    Context context = null;
    
    Button initButton;
    
    Button bannerButton;
    
    Button insertButton;
    
    EditText wallTypeInput;
    
    Button wallButton;
    
    /**
     * Written by WallClickListener on each tap, before the wall is shown.
     */
    int wallType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This layout must hold every id looked up below; a missing one gives null and fails at
        // setOnClickListener.
        setContentView(LayoutIds.isw_main);
        
        // Listeners read context when clicked, so it is set before they are attached.
        context = this;
        
        initButton = this.findViewById(ButtonIds.init);
        bannerButton = this.findViewById(ButtonIds.showbanner);
        insertButton = this.findViewById(ButtonIds.showinsert);
        // Kept as a field because WallClickListener reads the typed text from it.
        wallTypeInput = this.findViewById(ButtonIds.wall_type);
        wallButton = this.findViewById(ButtonIds.showwall);
        
        initButton.setOnClickListener(new InitClickListener(this));
        
        bannerButton.setOnClickListener(new BannerClickListener(this));
        
        insertButton.setOnClickListener(new InsertClickListener(this));
        
        wallButton.setOnClickListener(new WallClickListener(this));
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // 取消注册下载完成广播接收器
        android.os.Process.killProcess(android.os.Process.myPid());
        
        AnmobAgent.unregisterAdImageDownReceivers();
    }
}
