package com.zb.wxhbzs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zb.wxhbzs.ui.widget.TitleView;

/**
 * The account password screen of the user menu: its title bar's close button finishes it.
 */
public class PassChangeActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, PassChangeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleView titleView = new TitleView(this);
        titleView.setTitle("账号密码修改");
        titleView.showLeftBtn();
        titleView.setLeftClick(new PassChangeFinishListener(this));
        setContentView(titleView);
    }
}
