/*
 * Hosts the app's main tabbed screen: four bottom tabs and several title bar buttons swap
 * fragments inside ll_body_view through setBodyView. setBodyView hides every added fragment but
 * the chosen one, marks the chosen tab as selected and shows only the title buttons that tab uses.
 * The first tab comes from the FRAG_INDEX extra and is applied in onStart, and oldIndex makes a
 * request for the tab already shown do nothing. On creation the screen also asks the server for a
 * newer app version and registers a receiver that jumps to the cart tab when a TAB2CAR broadcast
 * arrives. itemIndex and shopNearby are static and are reset in onDestroy.
 */
package com.brisaria.hbsongshui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.bean.UpdateBean;
import com.brisaria.hbsongshui.common.AreaHelper;
import com.brisaria.hbsongshui.fragment.OrderFrag;
import com.brisaria.hbsongshui.fragment.OrderListFrag;
import com.brisaria.hbsongshui.fragment.ShopCarFrag;
import com.brisaria.hbsongshui.fragment.ShopNearbyFrag;
import com.brisaria.hbsongshui.fragment.UserInfoFrag;
import com.brisaria.hbsongshui.fragment.VouchersFrag;
import com.brisaria.hbsongshui.utils.ActivityManager;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.FragmentActiivtyStack;
import com.brisaria.hbsongshui.utils.PackageHelper;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.util.HashMap;

public class IndexActivity extends BaseFragActivity implements OnClickListener {
    
    /**
     * Intent extra key holding the tab index to open first; when the extra is missing, tab 1 is
     * used.
     */
    public static final String FRAG_INDEX="frag_index";
    
    /**
     * Index to fragment map used by setBodyView: 1 is orderFrag, 3 is userInfoFrag, 4 is
     * shopNearbyFrag, 5 is vouchersFrag and 6 is shopCarFrag.
     */
    private OrderFrag orderFrag;
    private OrderListFrag orderListFrag;
    private UserInfoFrag userInfoFrag;
    private VouchersFrag vouchersFrag;
    private ShopCarFrag shopCarFrag;
    private ShopNearbyFrag shopNearbyFrag;
    
    private WebGetData webGetData;
    private UpdateBean updateBean;
    /**
     * Static, so the requested tab is shared by every instance; it is set from the intent, then
     * matches oldIndex after each switch, and is zeroed in onDestroy.
     */
    private static int itemIndex = 0;
    /**
     * Last tab shown; it starts at 0, so the first setBodyView call with a real index always
     * switches, and a later equal index is ignored.
     */
    private int oldIndex = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press only warns.
     */
    private long nowTime;
    // 是否显示附近商家
    public static boolean shopNearby;
    
    private static final String TAG = IndexActivity.class.getSimpleName();
    // FragmentActivity栈
    public static HashMap<String, FragmentActiivtyStack> fragmentStack;
    /**
     * Set true when the order tab (index 1) is shown and false for nearby shops (index 4); the
     * other tabs leave it as it was.
     */
    public static boolean isorderFragOpen;
    
    private RelativeLayout rlOrder, rlCart, rlPerson, rlVoucher;

    // 标题栏按钮的tag
    public static final int TAG_ADDR = 2;
    /**
     * Tag values passed with each added title button and given back in onTitleClicked; setBodyView
     * hides and shows buttons by these same tags.
     */
    public static final int TAG_MAP = 1;
    public static final int TAG_MAIN = 3;
    public static final int TAG_ORDER = 4;
    public static final int TAG_CITY = 5;
    public static final int TAG_CAR = 6;
    
    /**
     * Whether the cart is in edit mode; the TAG_CAR button flips it and passes it to ShopCarFrag.
     */
    private boolean isEditClick;
    
    TextView tvCity ;
    
    private ShopList shop;
    
    /**
     * Broadcast action that TabCahngeReceiver listens for once onCreate has registered it.
     */
    public static String TAB2CAR="tab_change";
    private TabCahngeReceiver receiver;

    /**
     * Handles the version check reply. Nothing happens on a null result or when an error text is
     * set. Otherwise, an update type of 1 marks an update as needed and copies its notes, download
     * URL and force flag into PackageHelper. PackageHelper.checkUpdate is called whether or not
     * the type was 1.
     */
    private LongTimeTaskAdapter<UpdateBean> updater=new LongTimeTaskAdapter<UpdateBean>() {

        @Override
        public void OnComplete(UpdateBean... result) {
            if(result[0]!=null){
                updateBean=result[0];
                if(updateBean.getErrorInfo()==null){
                    // The type is tested for null first because comparing it with 1 unboxes it,
                    // which would throw on null.
                    if(updateBean.getUpdate_type()!=null){
                        if(updateBean.getUpdate_type()==1){
                            PackageHelper.needUpdatePackage=true;
                            if(updateBean.getInfo()!=null){
                                PackageHelper.updateInfo=updateBean.getInfo();
                            }
                            if(updateBean.getUpdate_url()!=null){
                                PackageHelper.upadteAPKUrl=updateBean.getUpdate_url();
                            }
                            PackageHelper.force_update=updateBean.isForce_update();
                        }
                    }
                    PackageHelper.checkUpdate(IndexActivity.this);
                }
            }
        }
       
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored from the saved state: setBodyView adds its own tabs, which
        // would overlap restored copies.
        super.onCreate(null);
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_index);
        fragmentStack = new HashMap<String, FragmentActiivtyStack>();
        webGetData=new WebGetData();
        // Title buttons are added here, before onStart's setBodyView hides and shows them by tag.
        initTitle();
        initView();
        checkVersion();
        receiverRegist();
    }
    
    private void checkVersion() {
        // The installed versionCode is sent, and the reply arrives later in updater.
        int version = CommonUtils.getVersion(this).versionCode;
        webGetData.checkVersion(version, updater).execute();
    }

    private void initView(){
        rlOrder = (RelativeLayout) findViewById(R.id.rl_order);
        rlOrder.setOnClickListener(this);
        rlCart=(RelativeLayout) findViewById(R.id.rl_orderlist);
        rlCart.setOnClickListener(this);
        rlPerson = (RelativeLayout) findViewById(R.id.rl_person);
        rlPerson.setOnClickListener(this);
        rlVoucher=(RelativeLayout) findViewById(R.id.rl_voucher);
        rlVoucher.setOnClickListener(this);
        
        // The index is read here but applied in onStart; without the extra, the order tab (1)
        // opens.
        itemIndex=getIntent().getIntExtra(FRAG_INDEX, 1);
    }
    
    private void initTitle(){
        ImageView iv=new ImageView(this);
        iv.setImageResource(R.drawable.home_navmap);
        //地图
        addRightTitleButton(iv, TAG_MAIN);
        // The city label on the left shows the chosen city name with a down arrow on its right;
        // onActivityResult updates its text.
        tvCity = new TextView(this);
        tvCity.setText(AreaHelper.getChoseCityName());
        tvCity.setTextColor(getResources().getColor(R.color.txt_dark_gray));
        Drawable drawable=getResources().getDrawable(R.drawable.city_down) ;
        // setCompoundDrawables draws only with bounds set, so bounds are given here, with the left
        // edge 5 pixels in.
        drawable.setBounds(5, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvCity.setCompoundDrawables(null, null, drawable, null);

        //城市
        addLeftTitleButton(tvCity, TAG_ADDR);
        
        // All title buttons are added up front; setBodyView later hides them all and shows the
        // ones the current tab needs.
        setRightTitleText("编辑", TAG_CAR);    
        setRightTitleTextColor(getResources().getColor(R.color.bg_blue));
        
        
        
        setTitle("海豹送水", getResources().getColor(R.color.bg_blue));
        ImageView house_iv = new ImageView(this);
        house_iv.setImageResource(R.drawable.home_nav_hourse_white);
        addRightTitleButton(house_iv, TAG_ORDER);
        
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start; after a return from another screen, itemIndex equals oldIndex, so
        // the shown tab is kept rather than rebuilt.
        setBodyView(itemIndex);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
    }
    
    @Override
    protected void onDestroy() {
        // The static tab state is cleared so a new instance starts with no tab shown, and the
        // receiver registered in onCreate is removed.
        itemIndex = 0;
        oldIndex = 0;
        shopNearby = false;
        unregisterReceiver(receiver);
        super.onDestroy();
    }
    
    @Override
    public void onTitleClicked(View view, int tagId) {
        try {
            switch (tagId) {
                    case TAG_ADDR://跳转选择城市界面
                        Intent intent=new Intent(this,ChoseCityActivity.class);
                        // Request code 5; onActivityResult acts on result code 5.
                        startActivityForResult(intent, 5);
                    break;
                    case TAG_CAR://购物车编辑状态切换
                        // Each tap flips the right text between 编辑 and 完成, keeps it blue and
                        // passes the new state to ShopCarFrag.
                        if (isEditClick) {
                            setRightTitleText("编辑", TAG_CAR);
                            setRightTitleTextColor(getResources().getColor(R.color.bg_blue));
                            isEditClick = false;
                        } else {
                            setRightTitleText("完成", TAG_CAR);
                            setRightTitleTextColor(getResources().getColor(R.color.bg_blue));
                            isEditClick = true;
                        }
                        ShopCarFrag.setCarEditStatus(isEditClick);
                        break;
                    case TAG_MAIN:
                        // The map button sets shopNearby before switching, so case 4 adds no extra
                        // house button and the order tab click is ignored until another tab clears
                        // the flag.
                        shopNearby = true;
                        setBodyView(4);
                        break;
                    case TAG_ORDER:
                        setBodyView(1);
                        break;
                    default:
                        break;
            }
        } catch (Throwable e) {
        }
        // Any Throwable from the switch is caught, so the base handler still runs for every tag.
        super.onTitleClicked(view, tagId);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5 is handled, whatever the request code: the label shows the newly
        // chosen city, and a vouchers_refresh broadcast carries its id.
        if(resultCode==5){
            tvCity.setText(AreaHelper.getChoseCityName());
            sendBroadCast(AreaHelper.getChooseCityId());
        }
    }
    
    /*发送广播*/
    private void sendBroadCast(long id){
        Intent intent=new Intent();
        intent.setAction("vouchers_refresh");
        Bundle bundle=new Bundle();
        // The city id travels as a long under the key city_id in the extras bundle.
        bundle.putLong("city_id", id);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_order:
                // While nearby shops are shown from the map button, a tap on the order tab does
                // nothing.
                if(!shopNearby){
                    setBodyView(1);
                }
                break;
            case R.id.rl_voucher:
                // The other tabs switch first and then clear shopNearby.
                setBodyView(5);
                shopNearby=false;
                break;
            case R.id.rl_orderlist:
                setBodyView(6);
                shopNearby=false;
                break;
            case R.id.rl_person:
                setBodyView(3);
                shopNearby=false;
                break;
        }
    }

    private void setBodyView(int index) {
        // Nothing happens when index equals the tab already shown, not even title updates. An
        // index other than 1, 3, 4, 5 or 6 still records oldIndex and clears tab selection and
        // title buttons, but adds no fragment and commits nothing.
        if (oldIndex != index) {
            oldIndex = index;
            itemIndex = index;
            // One transaction per switch: the target fragment is created and added only once, then
            // every other added fragment is hidden rather than removed, so each keeps its state.
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            rlOrder.setSelected(false);
            rlCart.setSelected(false);
            rlPerson.setSelected(false);
            rlVoucher.setSelected(false);
            // All four switchable title buttons are hidden first, and each case shows only its
            // own.
            showTitleBar();
            hideTitleButton(TAG_MAIN);
            hideTitleButton(TAG_ADDR);
            hideTitleButton(TAG_ORDER);
            hideTitleButton(TAG_CAR);
            switch (index) {
                case 1:
                    isorderFragOpen = true;
                    setTitle("海豹送水", getResources().getColor(R.color.bg_blue));
                    showTitleButton(TAG_MAIN);
                    showTitleButton(TAG_ADDR);
                    rlOrder.setSelected(true);
                    if (orderFrag == null){
                        orderFrag = new OrderFrag();
                    }
                    if(!orderFrag.isAdded()){
                        t.add(R.id.ll_body_view, orderFrag);
                    }
                    if (shopCarFrag != null && shopCarFrag.isAdded()) {
                        t.hide(shopCarFrag);
                    }
                    if (userInfoFrag != null && userInfoFrag.isAdded()) {
                        t.hide(userInfoFrag);
                    }
                    if (shopNearbyFrag != null && shopNearbyFrag.isAdded()) {
                        t.hide(shopNearbyFrag);
                    }
                    if (vouchersFrag != null && vouchersFrag.isAdded()) {
                        t.hide(vouchersFrag);
                    }
                    
                    t.show(orderFrag);
                    // commitAllowingStateLoss lets a switch requested after the activity state is
                    // saved go through instead of throwing.
                    t.commitAllowingStateLoss();
                    break;
                case 3:// 我的
                    setTitle("我的", getResources().getColor(R.color.bg_blue));
                    rlPerson.setSelected(true);
                    if (userInfoFrag == null)
                        userInfoFrag = new UserInfoFrag();
                    if(!userInfoFrag.isAdded()){
                        t.add(R.id.ll_body_view, userInfoFrag);
                    }
                    if (orderFrag != null && orderFrag.isAdded())
                        t.hide(orderFrag);
                    if (shopCarFrag != null && shopCarFrag.isAdded())
                        t.hide(shopCarFrag);
                    if (shopNearbyFrag != null && shopNearbyFrag.isAdded())
                        t.hide(shopNearbyFrag);
                    if (vouchersFrag != null && vouchersFrag.isAdded())
                        t.hide(vouchersFrag);
                    t.show(userInfoFrag);
                    t.commitAllowingStateLoss();
                    break;
                case 4:// 附近商家
                    isorderFragOpen = false;
                    setTitle("海豹送水", getResources().getColor(R.color.bg_blue));
                    showTitleButton(TAG_ADDR);
                    showTitleButton(TAG_ORDER);
                    // Nearby shops mark the same order tab as selected as index 1 does.
                    rlOrder.setSelected(true);
                    if (shopNearbyFrag == null)
                        shopNearbyFrag = new ShopNearbyFrag();
                    if(!shopNearbyFrag.isAdded()){
                        t.add(R.id.ll_body_view, shopNearbyFrag);
                    }
                    if (orderFrag != null && orderFrag.isAdded())
                        t.hide(orderFrag);
                    if (shopCarFrag != null && shopCarFrag.isAdded())
                        t.hide(shopCarFrag);
                    if (userInfoFrag != null && userInfoFrag.isAdded())
                        t.hide(userInfoFrag);
                    if (vouchersFrag != null && vouchersFrag.isAdded())
                        t.hide(vouchersFrag);
                    t.show(shopNearbyFrag);
                    // Only this case puts the transaction on the back stack.
                    t.addToBackStack(null);
                    t.commitAllowingStateLoss();
                    // When this view is reached without the map button, another house button is
                    // added under TAG_ORDER, beside the one added in initTitle.
                    if (!shopNearby) {
                        ImageView iv=new ImageView(this);
                        iv.setImageResource(R.drawable.home_nav_hourse_white);
                        addRightTitleButton(iv, TAG_ORDER);
                    }
                break;
            case 5:// 水票
                setTitle("水票", getResources().getColor(R.color.bg_blue));
                rlVoucher.setSelected(true);
                showTitleButton(TAG_ADDR);
                if (vouchersFrag == null){
                    vouchersFrag = new VouchersFrag();
                }
                if(!vouchersFrag.isAdded()){
                    t.add(R.id.ll_body_view, vouchersFrag);
                }
                if (orderFrag != null && orderFrag.isAdded())
                    t.hide(orderFrag);
                if (userInfoFrag != null && userInfoFrag.isAdded())
                    t.hide(userInfoFrag);
                if (shopNearbyFrag != null && shopNearbyFrag.isAdded())
                    t.hide(shopNearbyFrag);
                if (shopCarFrag != null && shopCarFrag.isAdded())
                    t.hide(shopCarFrag);
                t.show(vouchersFrag);
                t.commitAllowingStateLoss();
                break;
            case 6:// 购物车
                rlCart.setSelected(true);
                setTitle("购物车", getResources().getColor(R.color.bg_blue));
                showTitleButton(TAG_CAR);
                rlCart.setSelected(true);
                if (shopCarFrag == null)
                    shopCarFrag = new ShopCarFrag();
                if(!shopCarFrag.isAdded()){
                    t.add(R.id.ll_body_view, shopCarFrag);
                }
                if (orderFrag != null && orderFrag.isAdded())
                    t.hide(orderFrag);
                if (userInfoFrag != null && userInfoFrag.isAdded())
                    t.hide(userInfoFrag);
                if (shopNearbyFrag != null && shopNearbyFrag.isAdded())
                    t.hide(shopNearbyFrag);
                if (vouchersFrag != null && vouchersFrag.isAdded())
                    t.hide(vouchersFrag);
                t.show(shopCarFrag);
                t.commitAllowingStateLoss();
                break;
            }
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back never closes just this screen. A first press, or one more than 2000 ms after the
        // last warning, shows the toast and records the time. A press within 2000 ms finishes
        // every activity, so presses at 10000 and 11500 exit because 1500 ≤ 2000. With
        // force_update set, every activity is finished at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(PackageHelper.force_update){
                ActivityManager.getInstance().finshAllActivities();
            }
            if (System.currentTimeMillis() - nowTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                nowTime = System.currentTimeMillis();
            } else {
                ActivityManager.getInstance().finshAllActivities();
            }
            result = true;
        }
        // Keys other than back return false, so they are left unhandled here.
        return result;
    }
    
    private void receiverRegist(){
        receiver=new TabCahngeReceiver();
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
        // this instance.
        IntentFilter filter=new IntentFilter(TAB2CAR);
        registerReceiver(receiver, filter);
    }
    
    /**
     * An inner class, so onReceive can call setBodyView; any TAB2CAR broadcast opens the cart tab.
     */
    public class TabCahngeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            setBodyView(6);//去购物车
        }
        
    }
    
}
