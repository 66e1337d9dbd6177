/*
 * Shows the account menu and routes each tapped row to its screen. onViewCreated wires every row
 * to onClick, which switches on the view id. Most rows first call CommonUtils.isLoign; when it
 * returns false they start LoginActivity for a result with request code 1 instead of the target
 * screen. refreshLoginView writes either the stored "phone_num" preference or a not-logged-in
 * label into the header. It runs on every onResume, after a result with code 1, and after taps on
 * the header or avatar. The header views it touches are assigned in initView, which runs from
 * onViewCreated before any onResume.
 */
package com.brisaria.hbsongshui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.activity.AppSettingActivity;
import com.brisaria.hbsongshui.activity.BuyerAddressActivity;
import com.brisaria.hbsongshui.activity.CollectActivity;
import com.brisaria.hbsongshui.activity.GeneralActivity;
import com.brisaria.hbsongshui.activity.LoginActivity;
import com.brisaria.hbsongshui.activity.MyVoucher;
import com.brisaria.hbsongshui.activity.MyWater;
import com.brisaria.hbsongshui.activity.OderListUnReceive;
import com.brisaria.hbsongshui.activity.OrderListUnCommond;
import com.brisaria.hbsongshui.activity.OrderListUnPayAct;
import com.brisaria.hbsongshui.activity.ShareActivity;
import com.brisaria.hbsongshui.activity.UserInfoActivity;
import com.brisaria.hbsongshui.utils.CommonUtils;

public class UserInfoFrag extends Fragment implements View.OnClickListener {

    private RelativeLayout mineFrag_layout_myshuipiao,rl_mine_new_tongyong;
    LinearLayout mineFrag_layout_photo; //个人信息栏
    TextView mineFrag_layout_unLogin;
    private TextView tv_loginName,tv,tv_text_kefu;
    private TextView tv_servise_phone, act_redpacgage_invite;
    private RelativeLayout rl_mineFrag_photo, rl_wallet, rl_user_phone, rl_daijinjuan;
    private LinearLayout linearLayout;
    private ImageView iv_photo;
    private TextView tv_nickname;
    private final int REQUEST_INTENT_TO_LOGIN = 50;
    private boolean isLogin = false;
    /**
     * Static, so it is shared by every instance of this fragment. The header text and the jump to
     * UserInfoActivity happen only while it equals 1.
     */
    private static int isLogin_success = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_mine_new,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fields and listeners must be set here, before onResume calls refreshLoginView. That
        // method dereferences mineFrag_layout_unLogin and mineFrag_layout_photo.
        initView(view);

    }

    /**
     * 初始化界面
     * @param view
     */
    private void initView(View view) {

        // Every listener registered here is this fragment, so each id must have a matching case in
        // onClick. An id without one falls to the default branch, and a tap on it does nothing.
        view.findViewById(R.id.rl_daijinjuan).setOnClickListener(this);
        view.findViewById(R.id.rl_wallet).setOnClickListener(this);
        view.findViewById(R.id.rl_unpay).setOnClickListener(this);
        view.findViewById(R.id.rl_fav).setOnClickListener(this);
        view.findViewById(R.id.rl_unreceipt).setOnClickListener(this);
        view.findViewById(R.id.rl_unassess).setOnClickListener(this);
        view.findViewById(R.id.rl_tuihuan).setOnClickListener(this);
        mineFrag_layout_myshuipiao = (RelativeLayout) view.findViewById(R.id.mineFrag_layout_myshuipiao);
        view.findViewById(R.id.rl_tuihuan).setOnClickListener(this);
        mineFrag_layout_myshuipiao = (RelativeLayout) view.findViewById(R.id.mineFrag_layout_myshuipiao);
        mineFrag_layout_myshuipiao.setOnClickListener(this);
        mineFrag_layout_photo = (LinearLayout) view.findViewById(R.id.mineFrag_layout_photo);
        mineFrag_layout_photo.setOnClickListener(this);
        mineFrag_layout_unLogin = (TextView) view.findViewById(R.id.mineFrag_layout_unLogin);
        mineFrag_layout_unLogin.setOnClickListener(this);
        rl_mine_new_tongyong = (RelativeLayout) view.findViewById(R.id.rl_mine_new_tongyong);
        rl_mine_new_tongyong.setOnClickListener(this);
        view.findViewById(R.id.rl_address).setOnClickListener(this);
        view.findViewById(R.id.tv_text_kefu).setOnClickListener(this);
        view.findViewById(R.id.rl_share).setOnClickListener(this);
        view.findViewById(R.id.rl_user_setings).setOnClickListener(this);
        view.findViewById(R.id.mineFrag_img_photo).setOnClickListener(this);
    }
        /* 根据登录状态刷新显示
		 */
    private void refreshLoginView() {
        // The number is read before the login check but shown only when the user counts as logged
        // in and isLogin_success is 1. When logged in with any other flag value, the header text
        // is left as it was.
        String number = CommonUtils.getSharedPreference(getActivity(), "phone_num");
        if (CommonUtils.isLoign(getActivity().getApplicationContext())) {
            if (isLogin_success == 1) {
                mineFrag_layout_unLogin.setText(number);
                mineFrag_layout_photo.setClickable(true);
                mineFrag_layout_photo.setEnabled(true);
            }
        } else {
            mineFrag_layout_unLogin.setText("未登录");
            // Both branches leave the header clickable and enabled, because tapping it is how the
            // user reaches either LoginActivity or UserInfoActivity.
            mineFrag_layout_photo.setClickable(true);
            mineFrag_layout_photo.setEnabled(true);
        }
    }
    @Override
    public void onClick(View view) {
        // Each login-gated case follows one pattern. When not logged in, it starts LoginActivity
        // with request code 1, whose result reaches onActivityResult. When logged in, it starts
        // the target screen with plain startActivity, which returns no result.
        switch (view.getId()) {
            case R.id.rl_wallet://  钱包选项
                // Shows only a notice; no screen is opened and no login check is made.
                Toast.makeText(getActivity(), "此功能敬请期待！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_daijinjuan://  代金券
                if (!CommonUtils.isLoign(getActivity().getApplicationContext())) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                } else {
                    startActivity(new Intent(getActivity(), MyVoucher.class));
                }
                break;
            case R.id.rl_unpay:// 待付款
                if (!CommonUtils.isLoign(getActivity())) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                } else {
                    startActivity(new Intent(getActivity(), OrderListUnPayAct.class));
                }
                break;
            case R.id.rl_fav://  收藏
//                收藏店铺
                if (!CommonUtils.isLoign(getActivity().getApplicationContext())) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                } else {
                    startActivity(new Intent(getActivity(), CollectActivity.class));
                }
                break;
            case R.id.rl_unreceipt://  待收货
                if (!CommonUtils.isLoign(getActivity())) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                } else {
                    startActivity(new Intent(getActivity(), OderListUnReceive.class));
                }
                break;
            case R.id.rl_unassess://  待评价
                if (!CommonUtils.isLoign(getActivity())) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                } else {
                    startActivity(new Intent(getActivity(), OrderListUnCommond.class));
                }
                break;
            case R.id.rl_tuihuan://  退换货
                if (!CommonUtils.isLoign(getActivity().getApplicationContext())) {
                    startActivityForResult(new Intent(getActivity(),
                            LoginActivity.class), 1);
                } else {
                    startActivity(new Intent(getActivity(), BuyerAddressActivity.class));
                }
                break;

            // Both header views share this branch by falling through from the first case label.
            case R.id.mineFrag_layout_unLogin:
            case R.id.mineFrag_layout_photo: // 我的头像布局
                // 界面跳转,登录转到个人信息界面,未登录转到登录界面
                if (!CommonUtils.isLoign(getActivity())) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                } else {
                    // 已登录
                    if (isLogin_success == 1) {
                        // 登录成功打开页面
                        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                        startActivity(intent);
                    }
                    // On this path the refresh runs only when logged in, whereas the avatar case
                    // below refreshes after both the login jump and the profile jump.
                    refreshLoginView();
                }
                break;
            case R.id.mineFrag_img_photo:
                if (!CommonUtils.isLoign(getActivity())) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                } else if (isLogin_success == 1) {
                    // 登录成功打开页面
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    startActivity(intent);
                }
                refreshLoginView();
                break;

            case R.id.mineFrag_layout_myshuipiao: // 我的水票
                if (CommonUtils.isLoign(getActivity().getApplicationContext())) {
                    Intent intent = new Intent(getActivity(),
                            MyWater.class);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(
                                    getActivity(),
                                    LoginActivity.class),
                            1);
                }
                break;
            case R.id.rl_address:  // 地址管理
                if (!CommonUtils.isLoign(getActivity().getApplicationContext())) {
                    startActivityForResult(new Intent(getActivity(),
                            LoginActivity.class), 1);
                } else {
                    Intent intent = new Intent(getActivity(), BuyerAddressActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_text_kefu:  // 客服电话
                // Passes a fixed number to CommonUtils.intentToPhone; this row makes no login
                // check.
                CommonUtils.intentToPhone(getActivity(), "4000000000");
                break;
            case R.id.rl_share:// 邀请小伙伴

                // The share, settings and general rows open without a login check.
                startActivity(new Intent(getActivity(), ShareActivity.class));
                break;
            case R.id.rl_user_setings: // 设置
                Intent intent = new Intent(getActivity(), AppSettingActivity.class);
                // Started for a result with the same request code 1 as the login screen, so a code
                // 1 result from settings also refreshes the header.
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_mine_new_tongyong: // 通用
                Intent generaIntent = new Intent(getActivity(),GeneralActivity.class);
                startActivity(generaIntent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录成功刷新界面，改变要显示的内容
        if (resultCode == 1) {
            // requestCode is not checked, so any activity started from here that finishes with
            // result code 1 triggers this refresh.
            refreshLoginView();
        }
    }

    // 每次回到页面时刷新登录状态显示
    @Override
    public void onResume() {
        super.onResume();
        // This also covers login changes made in screens started without a result, such as
        // UserInfoActivity.
        refreshLoginView();
    }
}
