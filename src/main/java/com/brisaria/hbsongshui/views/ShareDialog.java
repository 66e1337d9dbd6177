/*
 * Shows a set of share targets and, on a tap, hands the selected shop's name, link and logo to the
 * ShareSDK one-key share helper for the chosen platform, then closes itself. setShop must be
 * called before any target is tapped, since show reads the shop for every platform. A progress
 * dialog is opened through MyUtil before each share.
 */
package com.brisaria.hbsongshui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.onekeyshare.Share;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.ShopShareBean;
import com.brisaria.hbsongshui.utils.MyUtil;

public class ShareDialog extends AlertDialog implements android.view.View.OnClickListener{
	
	private Context context;
	private int shareType;
	private ShopShareBean shop;
	
	public ShareDialog(Context context,int shareType) {
		super(context);
		this.context=context;
		this.shareType=shareType;
	}
	
	/**
	 * Must be called before a target is tapped; show calls getName, getUrl and getLogo on this
	 * shop, and getLogo must not return null since equals is called on it.
	 */
	public void setShop(ShopShareBean shop) {
		this.shop = shop;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_share);
		initViews();
	}
	
	/**
	 * Routes all six targets to onClick, which tells them apart by view id.
	 */
	protected void initViews() {
		findViewById(R.id.share_tv_duanxin).setOnClickListener(this);
		findViewById(R.id.share_tv_friend).setOnClickListener(this);
		findViewById(R.id.share_tv_QQ).setOnClickListener(this);
		findViewById(R.id.share_tv_sinaweibo).setOnClickListener(this);
		findViewById(R.id.share_tv_weixin).setOnClickListener(this);
		findViewById(R.id.share_tv_tecentweibo).setOnClickListener(this);
	}
	
	/**
	 * Builds a fresh share request for each tap, filled from the current shop and aimed at one
	 * platform; an empty logo selects a default image URL instead.
	 */
	private void show(String platform) {
		MyUtil.showProgressDialog(context, "", true);

		Share oks = new Share(context);

		// address是接收短信的手机号码
		oks.setAddress("");
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle("要订水，找海豹");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("这家店不错，一起去吧，" + shop.getName()+shop.getUrl());
		// imageUrl是分享的展示图片，店铺没有logo时使用默认图片
		oks.setImageUrl(shop.getLogo().equals("")?"http://www.shop-share.example/resource/default/shop/watershoplog.jpg":shop.getLogo());
		// url在微信、Facebook等平台中使用
		oks.setUrl(shop.getUrl());
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(shop.getUrl());
		// 指定分享平台
		oks.setPlatform(platform);
		// 在自动授权时可以禁用SSO方式
		oks.disableSSOWhenAuthorize();
		// 去自定义不同平台的字段内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		// Starts the share with the dialog's context; onClick dismisses the dialog right after
		// this returns.
		oks.show(context);
	}
	
	@Override
	public void onClick(View v) {
		// Each of the six ids maps to one platform name; any other id matches no case and only
		// dismisses.
		switch (v.getId()) {
		case R.id.share_tv_weixin:
			this.show(Wechat.NAME);
			break;
		case R.id.share_tv_friend:
			this.show(WechatMoments.NAME);
			break;
		case R.id.share_tv_sinaweibo:
			this.show(SinaWeibo.NAME);
			break;
		case R.id.share_tv_tecentweibo:
			this.show(TencentWeibo.NAME);
			break;
		case R.id.share_tv_QQ:
			this.show(QZone.NAME);
			break;
		case R.id.share_tv_duanxin:
			this.show(ShortMessage.NAME);
			break;
		}
		// Dismisses after every click, including right after show has started a share.
		this.dismiss();
	}
}
