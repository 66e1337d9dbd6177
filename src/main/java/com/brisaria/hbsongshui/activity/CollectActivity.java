/*
 * Shows the collection screen, with two tabs (shops and goods) that swap two fragments in one
 * container. onCreate stores the static instance, sets the title and back button, wires up the
 * tabs and opens the shop tab. setBodyView creates each fragment on first use, adds it once, hides
 * the other and shows the chosen one, so both fragments stay attached and keep their state when
 * the tabs switch.
 */
package com.brisaria.hbsongshui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.fragment.GoodsFrag;
import com.brisaria.hbsongshui.fragment.ShopFrag;

public class CollectActivity extends BaseFragActivity implements View.OnClickListener, OnTitleClickListner {

    private TextView tv_collShop, tv_collGoods;
    private ShopFrag shopFrag;
    private GoodsFrag goodsFrag;
    /**
     * Points at the most recently created instance until it is destroyed.
     */
    public static CollectActivity instance;
    /**
     * Tag given to the left title button when it is added in initTitle.
     */
    public static final int TAG_BACK = 1;

    /**
     * These values only pick a branch in setBodyView.
     */
    private static final int ITEM_SHOP = 5;
    private static final int ITEM_GOODS = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.actvity_collect);
        instance = this;

        initTitle();
        initView();

        setBodyView(ITEM_SHOP);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points at this activity, so a newer instance is not cleared
        // when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
    }

    private void initView() {
        tv_collShop = (TextView) findViewById(R.id.tv_Shop);
        // Selected here to match the setBodyView(ITEM_SHOP) call that onCreate makes.
        tv_collShop.setSelected(true);
        tv_collShop.setOnClickListener(this);
        tv_collGoods = (TextView) findViewById(R.id.tv_goods);
        tv_collGoods.setOnClickListener(this);
    }

    private void initTitle() {
        this.setTitle("收藏", Color.BLACK);
        addLeftTitleButton(R.drawable.nav_btn_back, TAG_BACK);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_Shop:
            tv_collGoods.setSelected(false);
            tv_collShop.setSelected(true);
            setBodyView(ITEM_SHOP);
            break;
        case R.id.tv_goods:
            tv_collShop.setSelected(false);
            tv_collGoods.setSelected(true);
            setBodyView(ITEM_GOODS);
            break;
        default:
            break;
        }
    }

    /**
     * An index other than the two ITEM constants opens a transaction and never commits it, so
     * nothing changes.
     */
    private void setBodyView(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (index) {
        case ITEM_SHOP:
            if (null == shopFrag) {
                shopFrag = new ShopFrag();
            }
            // The isAdded check stops a second add of the same fragment when this tab is chosen
            // again.
            if (!shopFrag.isAdded()) {
                ft.add(R.id.list_view, shopFrag);
            }
            if (null != goodsFrag && goodsFrag.isAdded()) {
                ft.hide(goodsFrag);
            }
            ft.show(shopFrag);
            // commitAllowingStateLoss lets the switch go ahead even after the state has been
            // saved; in that case the change may not survive a restore.
            ft.commitAllowingStateLoss();
            break;
        case ITEM_GOODS:
            if (null == goodsFrag) {
                goodsFrag = new GoodsFrag();
            }
            if (!goodsFrag.isAdded()) {
                ft.add(R.id.list_view, goodsFrag);
            }
            if (null != shopFrag && shopFrag.isAdded()) {
                ft.hide(shopFrag);
            }
            ft.show(goodsFrag);
            ft.commitAllowingStateLoss();
            break;
        }
    }

}
