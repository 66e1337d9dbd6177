/*
 * Shows the verification code entry screen in portrait with a light title bar and a back button,
 * and opens the password setting screen when the next button is tapped.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.brisaria.hbsongshui.R;

/**
 * 填写校验码
 */
public class IdentifyActivity extends BaseFragActivity implements OnClickListener{
    
    private Button bt_next;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.fragment_identify);
        // The title is set up before the views, and the next button is the only view given this
        // click handler, so onClick sees only its id.
        initTitle();
        initView();
        initEvent();
    }
    
    private void initEvent() {

    }
    
    private void initView(){
        bt_next = (Button) findViewById(R.id.btn_identify_next);
        bt_next.setOnClickListener(this);
    }
    
    private void initTitle(){                                                                                                                   
        setTitle("填写校验码", Color.BLACK);
        addLeftTitleButton(R.drawable.back, 1);
        setTitleBarBackgroundColor("#F8F8F8");
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_identify_next:
                // SetPsdActivity is started without finishing this screen, so going back from it
                // returns here.
                Intent intent=new Intent();
                intent.setClass(this, SetPsdActivity.class);
                startActivity(intent);
                break;
        }
    }
    
}
