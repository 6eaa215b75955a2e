package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo360.accounts.R;

/**
 * Finding the password by phone (view 6).
 */
public class FindPwdByMobileView extends LinearLayout {
    private EditText phoneEdit;

    public FindPwdByMobileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        phoneEdit = (EditText) findViewById(R.id.find_pwd_by_mobile_phone);
    }

    public void setPhone(String phone) {
        phoneEdit.setText(phone);
    }
}
