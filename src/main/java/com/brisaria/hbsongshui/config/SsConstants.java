/*
 * Holds app-wide values in static fields: fixed flags for the mine page, address types and payment
 * channels, plus mutable state such as screen size, the cart lists, the prices and the current
 * address, which any screen can read or overwrite.
 */
package com.brisaria.hbsongshui.config;

import com.brisaria.hbsongshui.bean.AddressBean;
import com.brisaria.hbsongshui.bean.CardticketsBean;
import com.brisaria.hbsongshui.bean.ProductBean;
import com.brisaria.hbsongshui.bean.ShopList;

import java.util.ArrayList;
import java.util.List;

public class SsConstants {

	/** * APPID 和 密钥PARTNER*/
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String PARTNER_ID="YOUR_PARTNER_ID";
	
	/**我的页面标记*/
	public static final int ITEM_ORDER=1;
	public final static int ITEM_ORDER_LIST=2;
	public static final int ITEM_PERSON=3;
	public static final int SHOP_NEARBY=4;
	public static final int ITEM_VOUCHER=5;
	public static final int ITEM_SHOPCAR=6;
	
	/**添加信息标记*/
	public static final int ADD_ADDRESS=3;
	
	/** * 界面界面的长宽，密度，用来适配一些不合理的界面 */
	public static int phone_width_current=720;
	public static int phone_height_current=1280;
	public static float phone_density=1.0f;
	
	/**全局购物车*/
	public static ShopList shop=null;
	/**
	 * Both cart lists start empty rather than null, so callers may add to them without a null
	 * check.
	 */
	public static List<CardticketsBean> shopCarWaterList=new ArrayList<CardticketsBean>();
	public static List<ProductBean> shopCarList=new ArrayList<ProductBean>(); 
	public static long TOTLE_PRICE=0;   
	public static long PAY_PRICE=0; 
	public static String RECEIPT_ADDRESS=null;
	/** 全局地址实体类*/
	public static AddressBean addressBean;
	
	/**支付方式*/
	public static int PAY_CHANNEL_WEICHAT=13;
	public static int PAY_CHANNEL_ALIPAY_CLIENT=4;
	public static int PAY_CHANNEL_UP=10;
	
	//地址的类型
	public static int ADDRESS_Type_NORMAL=0;
	public static int ADDRESS_Type_HOME=1;
	public static int ADDRESS_Type_COMPANY=2;
}
