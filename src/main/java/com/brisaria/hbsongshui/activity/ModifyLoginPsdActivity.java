/*
 * Shows the login password change screen in portrait with a dark gray title, a back button and a
 * light title bar; no view gets a click handler, so onClick is never reached.
 */
package com.brisaria.hbsongshui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.brisaria.hbsongshui.R;

/**
 * 修改登录密码
 */
public class ModifyLoginPsdActivity extends BaseFragActivity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.fragment_modify_loginpsd);
        initTitle();
        initView();
    }
    
    private void initView(){
        
    }
    
    private void initTitle(){
        setTitle("修改登录密码", getResources().getColor(R.color.txt_dark_gray));
        // Tag 1 is given to the back button, and since this class does not override
        // onTitleClicked, its handling is inherited.
        addLeftTitleButton(R.drawable.back, 1);
        setTitleBarBackgroundColor("#F8F8F8");
    }

    @Override
    public void onClick(View v) {
    }
}
