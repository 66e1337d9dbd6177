/*
 * Signs a user in by phone number and password through two chained web calls. A tap on the login
 * button checks the number, shows a progress dialog and asks for an MD5 key for that number.
 * md5Adapter passes the key on to the login call, whose result loginAdapter handles. On success,
 * the returned token pair and the phone number go into shared preferences, refresh broadcasts are
 * sent, result 1 is set and the screen closes, while errors at either step dismiss the dialog.
 */
package com.brisaria.hbsongshui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.LoginBean;
import com.brisaria.hbsongshui.bean.MD5Bean;
import com.brisaria.hbsongshui.fragment.OrderFrag;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

public class LoginActivity extends BaseFragActivity implements OnClickListener,OnTitleClickListner{
    
    public static final int TAG_TITLE = 2;
    private Button btn_login;
    //手机号
    private EditText et_account;
    //密码
    private EditText et_password;
    private TextView tv_find_password;
    
    /**
     * These fields are kept because the callbacks read them after onClick returns: the login call
     * reuses both, and the phone number is saved on success.
     */
    private String password;
    
    private String phone_num;
    
    private BroadcastReceiver receiver;
    
    private WebGetData webGetData;
    
    
    private LongTimeTaskAdapter<LoginBean> loginAdapter=new LongTimeTaskAdapter<LoginBean>() {

        @Override
        public void OnComplete(LoginBean... result) {
            
            MyUtil.dismisProgressDialog();
            // Only the first result is read; an error text from the server is shown as it is, and
            // the screen stays open for another try.
            LoginBean loginBean=result[0];
            if(loginBean.getErrorInfo()!=null){
                mToast.showToast(loginBean.getErrorInfo());
            }else{
                String token=loginBean.getAccess_token();
                String token_secret=loginBean.getAccess_token_secret();
                CommonUtils.setSharedPreference(getApplicationContext(), "token", token);
                CommonUtils.setSharedPreference(getApplicationContext(), "token_secret", token_secret);
                CommonUtils.setSharedPreference(getApplicationContext(), "phone_num", phone_num);
                mToast.showToast("登录成功");
                sendBroadCast();
                // Result code 1 tells a caller that started this screen for a result that login
                // succeeded.
                LoginActivity.this.setResult(1);
                LoginActivity.this.finish();
            }
        }

        @Override
        public void OnError(String message) {
            MyUtil.dismisProgressDialog();
            mToast.showToast("网络不好，请重新登录");
        }
        
    };
    
    private LongTimeTaskAdapter<MD5Bean> md5Adapter=new LongTimeTaskAdapter<MD5Bean>() {

        @Override
        public void OnComplete(final MD5Bean... result) {
            // On an MD5 error the dialog is closed here; on success it stays up until loginAdapter
            // finishes the login call.
            if(result[0].getErrorInfo()!=null){
               MyUtil.dismisProgressDialog();
               mToast.showToast(result[0].getErrorInfo());
            }else{
                String md5=result[0].getMd5_keyStr();
                webGetData.Userlogin(phone_num, password, md5, loginAdapter).execute();
            }
        }

        @Override
        public void OnError(String message) {
            // A failed MD5 request closes the dialog without showing a message.
            MyUtil.dismisProgressDialog();
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.fragment_login);
        
        initTitle();
        initView();
        webGetData=new WebGetData();
    }
    
    /*发送广播*/
    private void sendBroadCast(){
        // Two broadcasts follow a login: goods_delete with type refresh, and OrderFrag's default
        // address refresh action, for receivers of those actions to reload.
        Intent intent=new Intent();
        intent.setAction("goods_delete");
        intent.putExtra("type", "refresh");
        sendBroadcast(intent);
        
        Intent intent_defalt_address=new Intent();
        intent_defalt_address.setAction(OrderFrag.defalt_address_refresh);
        sendBroadcast(intent_defalt_address);
    }
    
    private void initView(){
        tv_find_password = (TextView) findViewById(R.id.tv_find_password);
        tv_find_password.setOnClickListener(this);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
    }
    
    private void initTitle(){
        setTitle("登录", Color.BLACK);
        addLeftTitleButton(R.drawable.nav_btn_back, 1);
        setRightTitleText("注册",TAG_TITLE);
        setTitleBarBackgroundColor("#F8F8F8");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTitleClicked(View view, int tagId) {
        // The base handler runs first; tag 2 then opens registration and finishes login, so going
        // back from registration does not return here.
        super.onTitleClicked(view, tagId);
        switch(tagId){
            case TAG_TITLE:
                startActivity(new Intent(this, RegisterActivity.class));
                this.finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_find_password:
                Intent intent=new Intent();
                intent.setClass(this, FindLoginPsdActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                // Spaces at both ends and every hyphen are removed from both inputs, so "12-34" is
                // sent as "1234".
                phone_num = et_account.getText().toString().trim().replaceAll("-", "");
                password = et_password.getText().toString().trim().replaceAll("-", "");
                // Only the phone number is checked before the request: an empty number gets one
                // message, and a number rejected by MyUtil.isPhoneNumberValid gets another.
                if (phone_num.equals("")) {
                    mToast.showToast("请输入手机号");
                } else if (!MyUtil.isPhoneNumberValid(phone_num)) {
                    mToast.showToast("输入的手机号不对");
                } else {
                    MyUtil.showProgressDialog(this);
                    webGetData.getMD5(phone_num,md5Adapter).execute();
                }
                break;
        }
    }
    
}
