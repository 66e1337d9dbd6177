/*
 * Displays one shop passed in the intent extra "shop": an image carousel with dot indicators built
 * from its image list, fields filled from a detail request, and comments from a separate comment
 * request. Both requests run only when the user is logged in; otherwise login is launched for a
 * result, and a result code of 1 triggers the fetch. Results arrive through LongTimeTaskAdapter
 * callbacks that fill the views. shopDetaile stays null until the detail callback succeeds, and
 * the branch and favourite click handlers check it. The share and favourite buttons issue their
 * own requests, and each shows a progress dialog that its callback dismisses.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.adapter.CommentAdapter;
import com.brisaria.hbsongshui.bean.CommonListBean;
import com.brisaria.hbsongshui.bean.OtherShopBranchBean;
import com.brisaria.hbsongshui.bean.ShopCommondBean;
import com.brisaria.hbsongshui.bean.ShopDetaileList;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.bean.ShopShareBean;
import com.brisaria.hbsongshui.common.AreaHelper;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.DensityUtil;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.views.ShareDialog;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ShopDetaileActivity extends BaseFragActivity implements
		View.OnClickListener, OnTitleClickListner {

	private ImageView addComment_img_back, iv_shop_detaile_collect,
			iv_shop_detaile_share;
	private ViewPager viewPager;
	private MyPagerAdapter pagerAdapter;
	private ViewGroup group;
	private RelativeLayout rl_shop_detail_commond, rl_shop_detail_branch,
			rl_shop_detail_phone;
	/**
	 * One dot per image, with the same index as mImageViews; both arrays stay null when the shop
	 * has no images, and then the pager never gets an adapter.
	 */
	private ImageView[] tips;
	// 设置图片组：
	private ImageView[] mImageViews;
	/**
	 * Filled by the comment callback; starts empty, so the comment screen receives an empty list
	 * if that request has not returned yet.
	 */
	private List<ShopCommondBean> commonList = new ArrayList<ShopCommondBean>();
	private List<ShopCommondBean> commondList;
	private FinalBitmap afinal;
	private List<OtherShopBranchBean> otherShopBranchBeans;
	private ListView listView;
	private CommentAdapter commentAdapter;
	private ShopList shop;
	private TextView tv_djj, tv_psfw, tv_pstime, tv_psphone, tv_shop_jianjie,
			tv_shop_address, tv_shop_detaile_name, tv_dianping, tv_djj_discount,
			tv_shop_detail_branch_account, tv_pstaddress;
	/**
	 * Null until a detail response arrives without error info.
	 */
	private ShopDetaileList shopDetaile;
	private WebGetData webGetData;
	private ScrollView sv_shop_detail;
	private ArrayList<Drawable> bitmapList = new ArrayList<Drawable>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_shaop_detaile);
		webGetData = new WebGetData();
		afinal = FinalBitmap.create(ShopDetaileActivity.this);
		// getExtras returns null when no extras were set, so the activity must be started with a
		// ShopList under "shop".
		shop = (ShopList) getIntent().getExtras().get("shop");
		initTitle();
		initView();
		initComment();
		// The carousel arrays are allocated only for a non-empty image list.
		if (shop.getImageList() != null && shop.getImageList().size() > 0) {
			LoadImage();
		}
		if (!CommonUtils.isLoign(getApplicationContext())) {
			startActivityForResult(new Intent(this, LoginActivity.class), 1);
		} else {
			getData();
		}
	}

	private void getData() {
		MyUtil.showProgressDialog(this);
		// Credentials come from shared preferences. The detail and comment requests are launched
		// together and finish independently, in either order.
		webGetData.getShopDetaile(
				CommonUtils.getSharedPreference(getApplicationContext(),
						"token"),
				CommonUtils.getSharedPreference(getApplicationContext(),
						"token_secret"),
				CommonUtils.getSharedPreference(getApplicationContext(),
						"phone_num"), shop.getShopId(), 1,
				DensityUtil.getScreenDpi(), AreaHelper.getAddress(),
				AreaHelper.getAdCode(), AreaHelper.getLocationX(),
				AreaHelper.getLocationY(), 1, adapter).execute();
		// Its callback never touches the progress dialog; the detail callback dismisses it.
		webGetData.getCommonList(100, 1, shop.getShopId() + "", commonAdapter)
				.execute();
	}

	private void initComment() {
		listView = (ListView) findViewById(R.id.shop_detail_list_comment);
		// Created here, but the comment callback attaches it to the list only when there are
		// comments.
		commentAdapter = new CommentAdapter(this, "1");
	}

	private void initTitle() {
		hideTitleBar();
	}

	private void initView() {
		sv_shop_detail = (ScrollView) findViewById(R.id.sv_shop_detail);

		tv_shop_detail_branch_account = (TextView) findViewById(R.id.tv_shop_detail_branch_account);
		rl_shop_detail_branch = (RelativeLayout) findViewById(R.id.rl_shop_detail_branch);
		rl_shop_detail_branch.setOnClickListener(this);

		tv_pstime = (TextView) findViewById(R.id.tv_pstime);

		tv_psfw = (TextView) findViewById(R.id.tv_psfw);

		tv_pstaddress = (TextView) findViewById(R.id.tv_pstaddress);
		tv_pstaddress.setText(shop.getAddress());

		tv_psphone = (TextView) findViewById(R.id.tv_psphone);

		tv_shop_jianjie = (TextView) findViewById(R.id.tv_shop_jianjie);

		viewPager = (ViewPager) findViewById(R.id.shop_viewpager);
		group = (ViewGroup) findViewById(R.id.viewGroup_position);
		pagerAdapter = new MyPagerAdapter();

		tv_djj = (TextView) findViewById(R.id.tv_djj);
		tv_djj_discount = (TextView) findViewById(R.id.tv_shop_branch_scroe);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 循环查看图片
			@Override
			public void onPageSelected(int position) {
				// getCount equals the array length, so position is already in range and the modulo
				// keeps it unchanged, e.g. page 2 of 3 stays 2.
				position = position % mImageViews.length;
				// position是当前选中的页面的位置编号。
				setImageBackground(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// 当前页面被滑动时调用
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// 当滑动状态改变时调用 arg0 ：SCROLL_STATE_IDLE闲置状态，没有进行滑动，是finger
				// up后的状态，也可能是滑动结束后的状态。
				// arg0 ：SCROLL_STATE_DRAGGING是拖动状态，是finger
				// down后的的状态（此时还未开始滑动），或许是darg操作。
				// arg0 ：SCROLL_STATE_SETTLING是slind或者fling释放后界面自动滚动至切换目标页的状态。
			}

			// 当前的页面的小圆点设为选中状态，其他页面改为非选中状态
			private void setImageBackground(int selectItems) {
				// Reached only through page selection, which needs an adapter, so tips has been
				// allocated by then.
				for (int i = 0; i < tips.length; i++) {
					if (i == selectItems) {
						tips[i].setBackgroundResource(R.drawable.window_point_select);
					} else {
						tips[i].setBackgroundResource(R.drawable.window_point_normal);
					}
				}
			}
		});

		addComment_img_back = (ImageView) findViewById(R.id.addComment_img_back);
		addComment_img_back.setOnClickListener(this);
		iv_shop_detaile_collect = (ImageView) findViewById(R.id.iv_shop_detaile_collect);
		iv_shop_detaile_collect.setOnClickListener(this);

		iv_shop_detaile_share = (ImageView) findViewById(R.id.iv_shop_detaile_share);
		iv_shop_detaile_share.setOnClickListener(this);
		iv_shop_detaile_collect.setOnClickListener(this);
		tv_shop_detaile_name = (TextView) findViewById(R.id.tv_shop_detaile_name);
		tv_shop_detaile_name.setText(shop.getMerchantName());
		rl_shop_detail_commond = (RelativeLayout) findViewById(R.id.rl_shop_detail_commond);
		rl_shop_detail_commond.setOnClickListener(this);
		tv_dianping = (TextView) findViewById(R.id.tv_dianping);
		rl_shop_detail_phone = (RelativeLayout) findViewById(R.id.rl_shop_detail_phone);
		rl_shop_detail_phone.setOnClickListener(this);

	}

	private void LoadImage() {
		// 将图片装载到数组中
		mImageViews = new ImageView[shop.getImageList().size()];
		for (int i = 0; i < shop.getImageList().size(); i++) {
			ImageView img = new ImageView(this);
			// FinalBitmap fills the view asynchronously from the URL.
			afinal.display(img, shop.getImageList().get(i).getUrl());
			mImageViews[i] = img;
		}
		// 将小圆点放入图片组中
		tips = new ImageView[shop.getImageList().size()];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			tips[i] = imageView;

			// The first dot starts selected, matching the pager's initial page 0.
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.window_point_select);
			} else {
				tips[i].setBackgroundResource(R.drawable.window_point_normal);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			group.addView(imageView, layoutParams);
		}
		// The adapter is set only after the arrays are filled, because getCount reads
		// mImageViews.length.
		viewPager.setAdapter(pagerAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addComment_img_back:// 返回
			finish();
			break;
		// 分享
		case R.id.iv_shop_detaile_share:
			// The progress dialog is dismissed in the shareAdapter callbacks.
			MyUtil.showProgressDialog(this);
			webGetData.shopShare(shop.getShopId(), shareAdapter).execute();
			break;
		case R.id.iv_shop_detaile_collect:
			// Login here uses plain startActivity, so returning from it does not trigger a fetch;
			// an already favourited shop only shows a toast.
			if (!CommonUtils.isLoign(getApplicationContext())) {
				startActivity(new Intent(ShopDetaileActivity.this,
						LoginActivity.class));
			} else if (shopDetaile != null && shopDetaile.isFavourite()) {
				mToast.showToast("该店铺已收藏");
			} else {
				MyUtil.showProgressDialog(this);
				webGetData.collectShop(
						shop.getShopId() + "",
						CommonUtils.getSharedPreference(
								getApplicationContext(), "token"),
						CommonUtils.getSharedPreference(
								getApplicationContext(), "token_secret"),
						shopAdapter).execute();
			}
			break;
		case R.id.rl_shop_detail_phone:
			// The check uses the displayed text, which stays empty until the detail callback sets
			// the phone.
			if (tv_psphone.getText().toString().equals("")) {
				mToast.showToast("暂无商家电话");
			} else
				CommonUtils.intentToPhone(ShopDetaileActivity.this,
						shopDetaile.getTelphone());
			break;
		// 其他分店
		case R.id.rl_shop_detail_branch:
			// Without detail data the tap does nothing.
			if (shopDetaile != null) {
				otherShopBranchBeans = shopDetaile.getOtherShop();
				Bundle bundleShop = new Bundle();
				bundleShop.putSerializable("otherShopBranchBeans",
						(Serializable) otherShopBranchBeans);

				Intent intentShop = new Intent(this, OtherBranchShop.class);
				intentShop.putExtras(bundleShop);
				startActivity(intentShop);
			}
			break;
		// 网友点评
		case R.id.rl_shop_detail_commond:
			if (shopDetaile != null) {
				commondList = shopDetaile.getReviewItemList();
			}
			// The bundle carries commonList from the comment request, not the review items from
			// the detail response.
			Bundle bundle = new Bundle();
			bundle.putSerializable("CommondList", (Serializable) commonList);
			Intent intent = new Intent(ShopDetaileActivity.this,
					CommonListAvtivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is checked, not the request code, so only a login that returns result
		// code 1 starts the fetch.
		if (resultCode == 1) {
			getData();
		}

	}

	private LongTimeTaskAdapter<ShopDetaileList> adapter = new LongTimeTaskAdapter<ShopDetaileList>() {

		@Override
		public void OnComplete(ShopDetaileList... result) {
			MyUtil.dismisProgressDialog();
			// A response carrying error info leaves every view unchanged.
			if (result[0] != null) {
				if (result[0].getErrorInfo() == null) {
					shopDetaile = result[0];
					String scope = shopDetaile.getDeliveryScope();
					if (scope != null && !scope.equals(""))
						tv_psfw.setText(scope);
					tv_psphone.setText(shopDetaile.getTelphone());
					tv_shop_jianjie.setText(shopDetaile.getSummary());
					String promote = shopDetaile.getPromotionActTitle();
					if (promote != null && !promote.equals(""))
						tv_djj.setText(promote);
					if (shopDetaile.isFavourite()) {
						iv_shop_detaile_collect
								.setBackgroundResource(R.drawable.shop_colled);
					} else {
						iv_shop_detaile_collect
								.setBackgroundResource(R.drawable.shop_coll);
					}

					// The score label is a fixed text, not taken from the response.
					tv_djj_discount.setText("10.0分");
					tv_shop_detail_branch_account.setText(shopDetaile
							.getShopCount() + "");
					// The comment callback also sets this adapter's data, so whichever callback
					// runs last decides which list it holds.
					commentAdapter.setData(shopDetaile.getReviewItemList());
					// Recomputes the list height so every row shows inside the enclosing
					// ScrollView.
					MyUtil.setListViewHeightBasedOnChildren(listView);
				}
			}
		}

		@Override
		public void OnError(String message) {// 请求失败操作
			MyUtil.dismisProgressDialog();
		}
	};

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageViews.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mImageViews[position]);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// A page view may still be attached from an earlier instantiate call, and a view can
			// have only one parent, so its old parent is emptied before the view is added again.
			ImageView imageView = mImageViews[position];
			ViewGroup parent = (ViewGroup) imageView.getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
			((ViewPager) container).addView(mImageViews[position], 0); // 一直获取数组里的图片
			return mImageViews[position]; // 每次返回一张图片
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page whenever the data set changes.
			return POSITION_NONE;
		}

	}

	private LongTimeTaskAdapter<Integer> shopAdapter = new LongTimeTaskAdapter<Integer>() {

		@Override
		public void OnComplete(Integer... result) {
			MyUtil.dismisProgressDialog();
			// 200 means favourited and 400 means already favourited; any other code only dismisses
			// the dialog.
			if (result[0] == 200) {
				mToast.showToast("收藏成功");
				iv_shop_detaile_collect
						.setBackgroundResource(R.drawable.shop_colled);
			} else if (result[0] == 400) {
				mToast.showToast("该店铺已收藏");
			}
		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("收藏失败");
		}
	};

	private LongTimeTaskAdapter<CommonListBean> commonAdapter = new LongTimeTaskAdapter<CommonListBean>() {

		@Override
		public void OnComplete(CommonListBean... result) {
			if (result != null) {
				// The comment count comes from the page info total, not the size of the returned
				// list.
				rl_shop_detail_commond.setVisibility(View.VISIBLE);
				commonList = result[0].getItem_respList();
				tv_dianping.setText("网友点评（"
						+ result[0].getResponsePageInfo().getTotalCount() + "）");
				if (commonList.size() > 0) {
					commentAdapter.setData(commonList);
					listView.setAdapter(commentAdapter);
					// Scrolls back near the top after the list grows.
					sv_shop_detail.smoothScrollTo(0, 20);
					CommonUtils.setListViewHeightBasedOnChildren(listView);
				}
			}
		}

		@Override
		public void OnError(String message) {
		}

	};

	private LongTimeTaskAdapter<ShopShareBean> shareAdapter = new LongTimeTaskAdapter<ShopShareBean>() {

		@Override
		public void OnComplete(ShopShareBean... result) {
			MyUtil.dismisProgressDialog();
			// A null share result only dismisses the progress dialog.
			if (result[0] != null) {
				ShareDialog dialog = new ShareDialog(ShopDetaileActivity.this,
						0);
				dialog.setShop(result[0]);
				dialog.show();
				// Tapping outside the dialog closes it.
				dialog.setCanceledOnTouchOutside(true);
			}
		}

		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("分享失败");
		}

	};
}
