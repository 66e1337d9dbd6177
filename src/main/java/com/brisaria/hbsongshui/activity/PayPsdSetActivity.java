/*
 * Collects a payment password twice through a custom number keyboard and compares the two entries.
 * initView gives KeyboardUtil the password-dot layout, the KeyboardView and finishListener, and
 * KeyboardUtil calls inputFinish with each completed entry. The inputNum counter decides what an
 * entry means: the first is stored and the keyboard cleared for the second. On the second, a
 * mismatch shows a toast and clears the keyboard for another try.
 */
package com.brisaria.hbsongshui.activity;

import android.content.pm.ActivityInfo;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.utils.KeyboardUtil;

/**
 * 
 * 支付密码设置界面。
 * 以圆点显示已输入的密码位数，并显示密码输入的数字键盘。
 * 通过InputFinishListener得到所输入的密码，便于后面做相关验证处理
 */

public class PayPsdSetActivity extends BaseFragActivity implements View.OnClickListener  
{  
	protected String str_input;//输入的密码
	private LinearLayout layout_psd;// 输入密码框整体
	private KeyboardUtil keyboardUtil;// 密码键盘
	/**
	 * Starts at 1 and stops rising at totalNums (2). After a mismatch, every new entry is compared
	 * against the stored first entry again, not against a fresh first entry.
	 */
	private int inputNum = 1;//当前第几次输入密码
	private int totalNums = 2;//需要输入密码的次数
	private String new_password_agin = "",new_password = "";
	private String str_code = "";

	
    @Override  
    protected void onCreate(Bundle savedInstanceState)  
    {  
        super.onCreate(savedInstanceState);  
        
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        setContentView(R.layout.act_paypsd_set);
        initTitle();  
        initView();
    }
    
	private void initTitle() {
		hideTitleBar();
	}
	
	@Override
	public void onClick(View v) {
		
	}  
	
    /**
     * 初始化视图控件  
     */  
	  
    private void initView()  
    {  
    	
    	 layout_psd = (LinearLayout) findViewById(R.id.paypsd_set_layout_inputPwd);
		  KeyboardView keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
		  // finishListener is set by a field initializer, so it already exists when it is passed
		  // here.
		  keyboardUtil = new KeyboardUtil(this, keyboardView, layout_psd, finishListener);
		  keyboardUtil.showKeyboard();
		  
    }  
    private void setTitleView() {
		
	}
    KeyboardUtil.InputFinishListener finishListener = new KeyboardUtil.InputFinishListener() {

		@Override
		public void inputFinish(String psdResult) {
			str_input = psdResult;
			// The first entry is kept as the new password; the second is compared with it.
			if (inputNum < totalNums) {
				new_password = psdResult;
				inputNum++;
				setTitleView();
				keyboardUtil.clear();
			} else {
				new_password_agin = psdResult;
				if (new_password.equals(new_password_agin)) {
					str_code.equals("");
				}else{
					mToast.showToast("两次密码不一致！");
					keyboardUtil.clear();
				}
			}
			
		}
	};

	
}
