/*
 * Drives the shop screens under Robolectric against the server that AppHost runs, mixing taps on
 * real activities with direct WebGetData calls that seed or check server state. A test reaches a
 * screen either along the app's own path (launch, the home tab, then 下单, as goodsPage and
 * homeOrder do) or through host.open with a prepared intent. Assertions read a list row as the
 * texts its adapter binds and wait on toasts and views through host.until. A dropped network is
 * simulated by pointing WebRemote.BASE_URI at an unreachable address until networkBack restores
 * it. setUp zeroes the cart totals kept through CommonUtils, and tearDown stops the host.
 */
package com.brisaria.hbsongshui;

import static com.brisaria.hbsongshui.AppHost.drag;
import static com.brisaria.hbsongshui.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brisaria.hbsongshui.activity.CollectActivity;
import com.brisaria.hbsongshui.activity.CommonListAvtivity;
import com.brisaria.hbsongshui.activity.CommondActivity;
import com.brisaria.hbsongshui.activity.GoodsDetaileActivity;
import com.brisaria.hbsongshui.activity.GoodsSearchActivity;
import com.brisaria.hbsongshui.activity.HomeWebActivity;
import com.brisaria.hbsongshui.activity.IndexActivity;
import com.brisaria.hbsongshui.activity.OtherBranchShop;
import com.brisaria.hbsongshui.activity.ShopDetaileActivity;
import com.brisaria.hbsongshui.activity.VerifyPayAct;
import com.brisaria.hbsongshui.activity.WaterDetailActivity;
import com.brisaria.hbsongshui.activity.WaterStationActivity;
import com.brisaria.hbsongshui.bean.AddressBean;
import com.brisaria.hbsongshui.bean.CardticketsBean;
import com.brisaria.hbsongshui.bean.CommonListBean;
import com.brisaria.hbsongshui.bean.LoginBean;
import com.brisaria.hbsongshui.bean.MD5Bean;
import com.brisaria.hbsongshui.bean.OrderEnsureBean;
import com.brisaria.hbsongshui.bean.OrderItemBean;
import com.brisaria.hbsongshui.bean.OrderListBean;
import com.brisaria.hbsongshui.bean.ReceivBean;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.bean.FavProducstBean;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.views.MyDialog;
import com.brisaria.hbsongshui.views.PullToRefreshView;
import com.brisaria.hbsongshui.views.ShareDialog;
import com.brisaria.hbsongshui.webService.WebGetData;
import com.brisaria.hbsongshui.webService.WebRemote;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import cn.sharesdk.onekeyshare.Share;

/** Stations, a shop's goods page, shop and product details, favourites, reviews and sharing. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {
	static final String PHONE = "13900139000";
	AppHost host;
	WebGetData web = new WebGetData();
	/**
	 * The application context, used to build intents and to reset the saved cart totals.
	 */
	Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		host = new AppHost();
		// Zeroed so that, after one add, the cart badge reads "1" and the total reads ¥18.00, with
		// nothing carried over from earlier state.
		CommonUtils.saveShopCarNum(ctx, 0);
		CommonUtils.saveShopCarPrice(ctx, 0);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** Signs in, starts the app and taps 下单 on the home tab: the nearest shop's goods page, loaded. */
	GoodsSearchActivity goodsPage() {
		// Every test in this class signs in the same phone with abc123.
		host.signIn(PHONE, "abc123");
		return homeOrder();
	}

	GoodsSearchActivity homeOrder() {
		host.launch();
		IndexActivity home = host.waitFor(IndexActivity.class);
		// The home tab shows 家水站 once the nearby stations have loaded; assertTrue turns a wait
		// that never succeeds into a failure.
		assertTrue(host.until(() -> AppHost.shows(home).contains("家水站")));
		home.findViewById(R.id.btn_order).performClick();
		GoodsSearchActivity goods = host.waitFor(GoodsSearchActivity.class);
		// The page counts as loaded once the voucher band is visible; callers then assert on its
		// list and voucher texts directly.
		assertTrue(host.until(() -> goods.findViewById(R.id.rl_daijinquan_background).getVisibility() == View.VISIBLE));
		return goods;
	}

	/** The texts one row of the list shows, as its adapter binds it. */
	static String row(AbsListView list, int position) {
		// Passing null as convertView makes the adapter build and bind a fresh row, so no recycled
		// view from the real list is read; the assertions match its texts joined by |.
		return AppHost.shows(list.getAdapter().getView(position, null, list));
	}

	/** Picks a row of the popup the page just opened. */
	static void pick(int position) {
		// Robolectric records the latest popup on the application's shadow, so this finds the
		// category or sort popup just opened by the page's title tap.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView lv = popup.getContentView().findViewById(R.id.category_popup_lv);
		// The row is built fresh and clicked directly, not through the ListView's item click.
		lv.getAdapter().getView(position, null, lv).performClick();
	}

	boolean toast(String text) {
		// Compares against the latest toast only, so an earlier toast no longer counts once
		// another one has been shown.
		return host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Holds the real base URI while the network is down; networkDown sets it and networkBack reads
	 * it back, so the two must be called in that order.
	 */
	String online;

	/** The network drops: requests from now on fail. */
	void networkDown() {
		online = WebRemote.BASE_URI;
		// Port 1 on the loopback address, so every request fails to connect.
		WebRemote.BASE_URI = "http://127.0.0.1:1/waterapp";
	}

	/** The network comes back once the requests sent meanwhile have failed (tasks run one after another). */
	void networkBack() {
		// This request also goes to the unreachable address, and its result is ignored; because
		// the test reads results right after run, the requests queued before it have failed by the
		// time BASE_URI is restored.
		host.new Got<CommonListBean>().run(g -> web.getCommonList(100, 1, "1", g));
		WebRemote.BASE_URI = online;
	}

	@Test
	public void stationsComeNearestFirstWithTheCertifiedMarkAndASearchOpensTheChosenShopsGoods() {
		GoodsSearchActivity goods = goodsPage();
		goods.findViewById(R.id.tv_change_station).performClick();
		WaterStationActivity stations = host.waitFor(WaterStationActivity.class);
		ListView list = stations.findViewById(R.id.nearby_listview);
		// The station list shows 3 rows, nearest first, and only the first row carries the
		// certified mark.
		assertTrue(host.until(() -> list.getAdapter().getCount() == 3));
		assertTrue(row(list, 0).contains("湖北省武汉市江汉区江汉路126号"));
		assertTrue(row(list, 1).contains("湖北省武汉市武昌区中南路99号"));
		assertTrue(row(list, 2).contains("湖北省武汉市洪山区珞喻路152号"));
		View certified = list.getAdapter().getView(0, null, list).findViewById(R.id.certification);
		View plain = list.getAdapter().getView(1, null, list).findViewById(R.id.certification);
		assertEquals(View.VISIBLE, certified.getVisibility());
		assertEquals(View.GONE, plain.getVisibility());
		PullToRefreshView pull = stations.findViewById(R.id.searchPage_pull_refresh_view);
		View loading = stations.findViewById(R.id.loading_layout);
		// Selecting the last row puts the list at its end, and idle lets it lay out before the
		// drag, so the upward drag asks for the next page.
		list.setSelection(2);
		AppHost.idle();
		drag(pull, 300, 0); // at the end of the list, the next page: no more stations
		assertEquals(View.VISIBLE, loading.getVisibility());
		// The footer text returns to its pull label once the empty next page has come back.
		assertTrue(host.until(() -> text(stations, R.id.pull_to_load_text).equals(stations.getString(R.string.pull_to_refresh_footer_pull_label))));
		list.setSelection(0);
		AppHost.idle();
		drag(pull, 0, 300); // at the top, page 1 again in place of the rows
		assertEquals(View.VISIBLE, loading.getVisibility());
		// After a refresh, the header is back to its pull label and the loading layer is gone.
		assertTrue(host.until(() -> text(stations, R.id.pull_to_refresh_text).equals(stations.getString(R.string.pull_to_refresh_pull_label))
				&& loading.getVisibility() == View.GONE));
		// Still 3: page 1 replaced the rows instead of being appended to them.
		assertEquals(3, list.getAdapter().getCount());

		((EditText) stations.findViewById(R.id.et_search)).setText("清泉");
		stations.findViewById(R.id.iv_goods_search).performClick();
		// The search for 清泉 returns 2 stations; pulling past them asks for that search's next
		// page, and the 洪山 search below starts over from page 1, leaving 1 row.
		assertTrue(host.until(() -> list.getAdapter().getCount() == 2));
		list.setSelection(1);
		AppHost.idle();
		drag(pull, 300, 0); // the search's next page; a new search then starts from page 1
		assertTrue(host.until(() -> text(stations, R.id.pull_to_load_text).equals(stations.getString(R.string.pull_to_refresh_footer_pull_label))));
		((EditText) stations.findViewById(R.id.et_search)).setText("洪山");
		stations.findViewById(R.id.iv_goods_search).performClick();
		assertTrue(host.until(() -> list.getAdapter().getCount() == 1));
		// Choosing a station opens that shop's goods page, with 5 products, and finishes the
		// station list.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		GoodsSearchActivity other = host.waitFor(GoodsSearchActivity.class);
		ListView products = other.findViewById(R.id.searchPage_listview);
		assertTrue(host.until(() -> products.getAdapter().getCount() == 5));
		assertTrue(row(products, 2).contains("昆仑山雪山矿泉水 5L×4瓶"));
		assertTrue(stations.isFinishing());
	}

	@Test
	public void theGoodsPageFiltersByCategorySortsAndShowsAGrid() {
		GoodsSearchActivity goods = goodsPage();
		ListView list = goods.findViewById(R.id.searchPage_listview);
		// With no filter, the page lists all 5 products of the nearest shop.
		assertEquals(5, list.getAdapter().getCount());
		assertTrue(row(list, 0).contains("农夫山泉天然水 19L|水票|¥18.00"));

		goods.findViewById(R.id.searchPage_title_layout_category).performClick();
		pick(1); // 瓶装水
		// The category filter leaves 2 products; the sort popup below then orders them by price,
		// 48.00 ahead of 36.00.
		assertTrue(host.until(() -> list.getAdapter().getCount() == 2 && list.getVisibility() == View.VISIBLE));
		goods.findViewById(R.id.searchPage_title_layout_area).performClick();
		pick(1); // 价格降序
		assertTrue(host.until(() -> list.isShown() && row(list, 0).contains("百岁山矿泉水 570ml×24瓶|¥48.00")));
		assertTrue(row(list, 1).contains("农夫山泉 550ml×24瓶|¥36.00"));

		// Switches to the grid, which keeps the 2 filtered products; sorting again now reorders
		// the grid, cheapest first.
		goods.findViewById(R.id.iv_view_change).performClick();
		GridView grid = goods.findViewById(R.id.searchPage_gridview);
		assertTrue(host.until(() -> grid.isShown() && grid.getAdapter().getCount() == 2));
		assertTrue(row(grid, 0).contains("百岁山矿泉水 570ml×24瓶"));
		goods.findViewById(R.id.searchPage_title_layout_area).performClick();
		pick(0); // 价格升序
		assertTrue(host.until(() -> row(grid, 0).contains("农夫山泉 550ml×24瓶")));
	}

	@Test
	public void onTheGoodsPageAVoucherIsTakenOnceAProductGoesToTheCartAndTheShopIsFavourited() {
		GoodsSearchActivity goods = goodsPage();
		assertEquals("¥5.00", text(goods, R.id.tv_cocher_money));
		assertEquals("新客首单立减5元", text(goods, R.id.tv_vocher_title));
		// A second take of the same voucher is refused with its own toast.
		goods.findViewById(R.id.tv_vocher_take).performClick();
		assertTrue(toast("领取代金券成功"));
		goods.findViewById(R.id.tv_vocher_take).performClick();
		assertTrue(toast("已领取过该优惠券"));

		ListView list = goods.findViewById(R.id.searchPage_listview);
		// The cart button inside the first row adds one of that product, priced 1800 on the
		// server, so the badge becomes 1 and the total ¥18.00.
		list.getAdapter().getView(0, null, list).findViewById(R.id.im_shop_car).performClick();
		assertTrue(toast("加入购物车成功"));
		assertEquals("1", text(goods, R.id.bt_shopcar_goods_num));
		assertEquals("¥18.00", text(goods, R.id.tv_totle_price));

		// Favouriting the shop twice: the second tap reports that it is already favourited.
		goods.findViewById(R.id.rl_good_search_collect).performClick();
		assertTrue(toast("收藏成功"));
		goods.findViewById(R.id.rl_good_search_collect).performClick();
		assertTrue(toast("该店铺已收藏"));
	}

	@Test
	public void theShopDetailShowsTheShopSharesItFavouritesItAndOpensBranchesAndReviews() {
		GoodsSearchActivity goods = goodsPage();
		goods.findViewById(R.id.rl_water_station).performClick();
		ShopDetaileActivity detail = host.waitFor(ShopDetaileActivity.class);
		// The detail's fields fill in after the page opens; the phone number is the sign that they
		// have arrived.
		assertTrue(host.until(() -> text(detail, R.id.tv_psphone).equals("027-85001001")));
		assertEquals("江汉区3公里内免费送水上门", text(detail, R.id.tv_psfw));
		assertEquals("专营桶装饮用水，下单30分钟送达", text(detail, R.id.tv_shop_jianjie));
		assertEquals("新客首单立减5元，水票买十送一", text(detail, R.id.tv_djj));
		// The pager holds 2 shop images, and the branch count reads 2.
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.shop_viewpager)).getAdapter().getCount());
		assertEquals("2", text(detail, R.id.tv_shop_detail_branch_account));

		detail.findViewById(R.id.iv_shop_detaile_collect).performClick();
		assertTrue(toast("收藏成功"));

		detail.findViewById(R.id.iv_shop_detaile_share).performClick();
		// The share tap opens a ShareDialog; choosing WeChat closes it and hands Share the
		// platform and text that the asserts read back from Share.shown.
		assertTrue(host.until(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog));
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.share_tv_weixin).performClick();
		assertFalse(share.isShowing());
		assertEquals("Wechat", Share.shown.params.get("platform"));
		// The shared text is the fixed invitation, then the shop's name, then the share address
		// for shop 1 on the test server.
		assertEquals("这家店不错，一起去吧，清泉水站(江汉路店)" + host.server.baseUri() + "/share/shop/1", Share.shown.params.get("text"));

		detail.findViewById(R.id.rl_shop_detail_branch).performClick();
		OtherBranchShop branches = host.waitFor(OtherBranchShop.class);
		ListView bl = branches.findViewById(R.id.lv_other_brachshop);
		// The branch list holds one other branch.
		assertEquals(1, bl.getAdapter().getCount());
		assertTrue(row(bl, 0).contains("清泉水站(洪山店)|湖北省武汉市洪山区珞喻路152号"));

		detail.findViewById(R.id.rl_shop_detail_commond).performClick();
		CommonListAvtivity reviews = host.waitFor(CommonListAvtivity.class);
		// No reviews exist yet for this shop.
		assertEquals(0, ((ListView) reviews.findViewById(R.id.list_comment)).getAdapter().getCount());
	}

	@Test
	public void theProductDetailShowsTheProductFavouritesSharesAddsToTheCartAndOpensItsWaterTicket() {
		GoodsSearchActivity goods = goodsPage();
		ListView list = goods.findViewById(R.id.searchPage_listview);
		// performItemClick with a freshly built first row opens that product's detail.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		GoodsDetaileActivity detail = host.waitFor(GoodsDetaileActivity.class);
		assertEquals("农夫山泉天然水 19L", text(detail, R.id.tv_goods_name));
		assertEquals("¥18.00", text(detail, R.id.tv_now_price));
		assertEquals("已售356", text(detail, R.id.tv_saled_num));
		View ticketRow = detail.findViewById(R.id.rl_frag_goods_water);
		// The water ticket row becomes visible some time after the page opens, so the test waits
		// for it before tapping it at the end.
		assertTrue(host.until(() -> ticketRow.getVisibility() == View.VISIBLE));
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.shop_viewpager)).getAdapter().getCount());

		detail.findViewById(R.id.iv_good_detaile_collect).performClick();
		assertTrue(toast("收藏成功"));
		detail.findViewById(R.id.iv_good_detaile_collect).performClick();
		assertTrue(toast("该商品已收藏"));

		detail.findViewById(R.id.iv_good_detaile_share).performClick();
		assertTrue(host.until(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog));
		ShadowDialog.getLatestDialog().findViewById(R.id.share_tv_QQ).performClick();
		// The QQ button shares with the QZone platform.
		assertEquals("QZone", Share.shown.params.get("platform"));
		assertEquals("这家店不错，一起去吧，农夫山泉天然水 19L" + host.server.baseUri() + "/share/product/101", Share.shown.params.get("text"));

		// tv_goods_topay adds the product to the cart, and the detail's own badge then reads 1.
		detail.findViewById(R.id.tv_goods_topay).performClick();
		assertTrue(toast("加入购物车成功"));
		assertEquals("1", text(detail, R.id.bt_shoppcar_num));

		ticketRow.performClick();
		WaterDetailActivity ticket = host.waitFor(WaterDetailActivity.class);
		// The ticket screen receives the ticket as a serialised CardticketsBean extra, with id 201
		// for this product.
		assertEquals(201, ((CardticketsBean) ticket.getIntent().getSerializableExtra("cardTicketBean")).getId());
	}

	@Test
	public void favouritesFromTheMeTabOpenAShopAndALongPressDeletesAProduct() {
		LoginBean user = host.signIn(PHONE, "abc123");
		String token = user.getAccess_token(), secret = user.getAccess_token_secret();
		// The favourites are created through the server before the app starts, so the me tab lists
		// them on its first load.
		host.new Got<Integer>().run(g -> web.collectShop("2", token, secret, g));
		host.new Got<Boolean>().run(g -> web.goodsCpllect(101, token, secret, g));
		host.launch();
		IndexActivity home = host.waitFor(IndexActivity.class);
		assertTrue(host.until(() -> AppHost.shows(home).contains("家水站")));
		home.findViewById(R.id.rl_person).performClick();
		// Lets the tab switch finish before the favourites entry is tapped.
		AppHost.idle();
		home.findViewById(R.id.rl_fav).performClick();
		CollectActivity fav = host.waitFor(CollectActivity.class);
		ListView shops = fav.findViewById(R.id.shop_listview);
		assertTrue(host.until(() -> shops.getAdapter().getCount() == 1));
		// Shop 2 shows as 长江水业 with its address.
		assertTrue(row(shops, 0).contains("长江水业|湖北省武汉市武昌区中南路99号"));

		fav.findViewById(R.id.tv_goods).performClick();
		// The product list view is looked up only once it exists, after the tab switch has built
		// it.
		assertTrue(host.until(() -> fav.findViewById(R.id.goods_listview) != null));
		ListView products = fav.findViewById(R.id.goods_listview);
		assertTrue(host.until(() -> products.getAdapter().getCount() == 1));
		assertTrue(row(products, 0).contains("农夫山泉天然水 19L|清泉饮水|¥18.00"));
		// The long-press listener is called directly with a freshly built row, and it asks for
		// confirmation in a MyDialog.
		products.getOnItemLongClickListener().onItemLongClick(products, products.getAdapter().getView(0, null, products), 0, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认删除此商品收藏？", ((TextView) confirm.findViewById(R.id.mydialog_title)).getText().toString());
		confirm.findViewById(R.id.mydialog_btn_ok).performClick();
		assertTrue(host.until(() -> products.getAdapter().getCount() == 0));
		// The server is asked again, which shows that the delete reached the backend and not only
		// the adapter.
		FavProducstBean left = host.new Got<FavProducstBean>().run(g -> web.goodsCollectList(50, 1, 114.2881, 30.5852, token, secret, g)).value;
		assertEquals(0, left.getFavouriteProducts().size());

		fav.findViewById(R.id.tv_Shop).performClick();
		// Back on the shop tab, tapping the shop opens its goods page titled with its name.
		shops.performItemClick(shops.getAdapter().getView(0, null, shops), 0, 0);
		GoodsSearchActivity goods = host.waitFor(GoodsSearchActivity.class);
		assertEquals("长江水业", text(goods, R.id.tv_station_name));
	}

	@Test
	public void aReviewWrittenForAReceivedOrderShowsInTheShopsReviews() {
		LoginBean user = host.signIn(PHONE, "abc123");
		String token = user.getAccess_token(), secret = user.getAccess_token_secret();
		// An address, then an order for one 19L product at 1800, are set up through the server
		// rather than the screens.
		host.new Got<Boolean>().run(g -> web.createAddress(null, PHONE, "张三", 114.2863, 30.5843, 0, 420000, 420100, "湖北省武汉市江汉区",
				"江汉路118号", secret, token, 0, 1, 1, "1号", g));
		AddressBean address = host.new Got<ArrayList<AddressBean>>().run(g -> web.getUsedAddress(token, "114.2863", "30.5843", secret, "420100", g)).value.get(0);
		List<OrderItemBean> items = new ArrayList<>();
		// Gson's fromJson accepts this lenient JSON, with unquoted names and single quotes.
		items.add(new Gson().fromJson("{productId:101,productType:7,itemNum:1,itemPrice:1800,itemName:'农夫山泉天然水 19L',shopId:1}", OrderItemBean.class));
		// Concatenating with "" turns the address id into a string, which parseInt makes an int
		// for getOrderEnsure.
		OrderEnsureBean placed = host.new Got<OrderEnsureBean>().run(g -> web.getOrderEnsure(1800, "description", "", Integer.parseInt(address.getAddressId() + ""),
				items, 1, secret, token, "", "homeTime", g)).value;
		// The order appears in the list fetched with 2; BuyDone moves it to the list fetched with
		// 3, the one a review is written for.
		ArrayList<OrderListBean> toReceive = host.new Got<ArrayList<OrderListBean>>().run(g -> web.getCommentDelivery(secret, token, PHONE, 50, 1, 2, g)).value;
		host.new Got<ReceivBean>().run(g -> web.BuyDone(toReceive.get(0).getOrderId(), token, secret, g));
		ArrayList<OrderListBean> toReview = host.new Got<ArrayList<OrderListBean>>().run(g -> web.getCommentDelivery(secret, token, PHONE, 50, 1, 3, g)).value;
		assertEquals(1, toReview.size());
		assertNotNull(placed.getOrderId());

		Bundle bundle = new Bundle();
		bundle.putSerializable("order", toReview.get(0));
		// The review screen takes the order as a serialised extra under "order".
		CommondActivity write = host.open(new Intent(ctx, CommondActivity.class).putExtras(bundle));
		((EditText) write.findViewById(R.id.addComment_edt)).setText("送水很快，师傅态度好");
		write.findViewById(R.id.addComment_tv_add).performClick();
		// With text but no rating, submitting is refused at once.
		assertEquals("评分不能为空", ShadowToast.getTextOfLatestToast());
		// The condition is never true, so this only lets the 600 wait elapse before the rated
		// retry.
		host.until(() -> false, 600);
		((RatingBar) write.findViewById(R.id.addcomment_ratingbar)).setRating(4);
		write.findViewById(R.id.addComment_tv_add).performClick();
		assertTrue(toast("评论成功"));
		assertTrue(write.isFinishing());
		// Reviewing removes the order from the list fetched with 3.
		assertEquals(0, host.new Got<ArrayList<OrderListBean>>().run(g -> web.getCommentDelivery(secret, token, PHONE, 50, 1, 3, g)).value.size());

		GoodsSearchActivity goods = homeOrder();
		goods.findViewById(R.id.rl_water_station).performClick();
		ShopDetaileActivity detail = host.waitFor(ShopDetaileActivity.class);
		// The shop's review count now reads 1.
		assertTrue(host.until(() -> text(detail, R.id.tv_dianping).equals("网友点评（1）")));
		detail.findViewById(R.id.rl_shop_detail_commond).performClick();
		CommonListAvtivity reviews = host.waitFor(CommonListAvtivity.class);
		ListView rl = reviews.findViewById(R.id.list_comment);
		// The reviewer's phone shows with its middle four digits masked: 13900139000 becomes
		// 139****9000.
		assertEquals("139****9000|送水很快，师傅态度好", row(rl, 0));
		// The 4-star rating is stored on the server as a score of 8.
		assertEquals(8, host.new Got<CommonListBean>().run(g -> web.getCommonList(100, 1, "1", g)).value.getItem_respList().get(0).getScore());
	}

	@Test
	public void theWebPageLoadsTheUrlItIsGiven() {
		String url = host.server.baseUri() + "/share/shop/1";
		HomeWebActivity page = host.open(new Intent(ctx, HomeWebActivity.class).putExtra("url", url));
		// The WebView's shadow records the last loaded URL, which must equal the url extra
		// exactly.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.home_web)).getLastLoadedUrl());
	}

	@Test
	public void payByAmountKeepsTwoDecimalsAndRefusesAnEmptyOrZeroAmount() {
		// The nearest shop is fetched directly and passed to the screen as the "shop" extra.
		ShopList shop = host.new Got<ShopList>().run(g -> web.getNearestShop(null, null, "114.2881", "30.5852", "江汉区", "江汉路", "420100", 1, 1, g)).value;
		VerifyPayAct pay = host.open(new Intent(ctx, VerifyPayAct.class).putExtra("shop", shop));
		assertEquals("清泉饮水", text(pay, R.id.preferential_tv_name));
		pay.findViewById(R.id.orderverify_btn).performClick();
		assertEquals("请输入实付金额", ShadowToast.getTextOfLatestToast());
		EditText amount = pay.findViewById(R.id.orderverify_edt_pay);
		// Typing 12.345 keeps 12.34: the field drops digits past two decimals, and the total shows
		// the same amount.
		amount.setText("12.345");
		assertEquals("12.34", amount.getText().toString());
		assertEquals("¥12.34", text(pay, R.id.orderverify_totle_fee));
		// A zero amount is refused with a different toast from the one for an empty amount.
		amount.setText("0.00");
		pay.findViewById(R.id.orderverify_btn).performClick();
		assertEquals("请输入有效的实付金额", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theGoodsPageRetriesWhenItsLoadingAreaIsTappedAfterANetworkError() {
		ShopList shop = host.new Got<ShopList>().run(g -> web.getNearestShop(null, null, "114.2881", "30.5852", "江汉区", "江汉路", "420100", 1, 1, g)).value;
		networkDown();
		// Opened while the network is down, so the page's first load fails; networkBack returns
		// once that request has failed.
		GoodsSearchActivity goods = host.open(new Intent(ctx, GoodsSearchActivity.class).putExtra("shop", shop));
		networkBack();
		assertTrue(host.until(() -> text(goods, R.id.loading_tv_info).equals("网络不好，请重试")));
		// Tapping the loading area after the error asks again, now reaching the server, and the 5
		// products show.
		goods.findViewById(R.id.loading_layout).performClick();
		ListView list = goods.findViewById(R.id.searchPage_listview);
		assertTrue(host.until(() -> list.isShown() && list.getAdapter().getCount() == 5));
	}

	@Test
	public void aShopWithoutImagesOpensItsGoodsPage() {
		ShopList shop = host.new Got<ShopList>().run(g -> web.getNearestShop(null, null, "114.2881", "30.5852", "江汉区", "江汉路", "420100", 1, 1, g)).value;
		// With the image list emptied, the page must still open for a shop that has no images.
		shop.getImageList().clear();
		GoodsSearchActivity goods = host.open(new Intent(ctx, GoodsSearchActivity.class).putExtra("shop", shop));
		assertEquals("清泉饮水", text(goods, R.id.tv_station_name));
		ListView list = goods.findViewById(R.id.searchPage_listview);
		assertTrue(host.until(() -> list.getAdapter().getCount() == 5));
	}

	@Test
	public void aProductFavouritedBeforeItsDetailCouldLoadIsFavourited() {
		GoodsSearchActivity goods = goodsPage();
		ListView list = goods.findViewById(R.id.searchPage_listview);
		networkDown();
		// The detail opens while the network is down, so its load fails; favouriting afterwards
		// still succeeds once the network is back.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		GoodsDetaileActivity detail = host.waitFor(GoodsDetaileActivity.class);
		networkBack();
		detail.findViewById(R.id.iv_good_detaile_collect).performClick();
		assertTrue(toast("收藏成功"));
	}

	@Test
	public void aShopShareThatFailsClosesTheProgressDialog() {
		GoodsSearchActivity goods = goodsPage();
		goods.findViewById(R.id.rl_water_station).performClick();
		ShopDetaileActivity detail = host.waitFor(ShopDetaileActivity.class);
		assertTrue(host.until(() -> text(detail, R.id.tv_psphone).equals("027-85001001")));
		networkDown();
		detail.findViewById(R.id.iv_shop_detaile_share).performClick();
		// The share tap first shows a progress dialog, which must be closed once the failure toast
		// appears.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		networkBack();
		assertTrue(toast("分享失败"));
		assertFalse(progress.isShowing());
	}

	/** The favourites screen's product tab, once it shows the given number of rows. */
	ListView favouriteProducts(int rows) {
		// Opens the favourites screen directly and switches it to the product tab; the list view
		// exists only after the switch.
		CollectActivity fav = host.open(new Intent(ctx, CollectActivity.class));
		fav.findViewById(R.id.tv_goods).performClick();
		assertTrue(host.until(() -> fav.findViewById(R.id.goods_listview) != null));
		ListView products = fav.findViewById(R.id.goods_listview);
		assertTrue(host.until(() -> products.getAdapter().getCount() == rows));
		return products;
	}

	@Test
	public void aFavouriteProductStillOpensAfterTheListFailsToReload() {
		LoginBean user = host.signIn(PHONE, "abc123");
		host.new Got<Boolean>().run(g -> web.goodsCpllect(101, user.getAccess_token(), user.getAccess_token_secret(), g));
		host.new Got<Boolean>().run(g -> web.goodsCpllect(102, user.getAccess_token(), user.getAccess_token_secret(), g));
		// The key for the second sign-in below is fetched beforehand.
		String key = host.new Got<MD5Bean>().run(g -> web.getMD5(PHONE, g)).value.getMd5_keyStr();
		ListView products = favouriteProducts(2);
		// Deletes the second of the 2 favourites through the long-press dialog.
		products.getOnItemLongClickListener().onItemLongClick(products, products.getAdapter().getView(1, null, products), 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_btn_ok).performClick();
		// the same account signs in on another phone after the delete and before the list reloads
		web.Userlogin(PHONE, "abc123", key, host.new Got<LoginBean>()).execute();
		// The sign-in above runs through execute, with the Got only as its callback; the list
		// reload after the delete is then refused with the sign-in toast.
		assertTrue(toast("请先登录"));
		// The row left from the earlier load still opens its product detail.
		products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
		GoodsDetaileActivity detail = host.waitFor(GoodsDetaileActivity.class);
		assertEquals("农夫山泉天然水 19L", text(detail, R.id.tv_goods_name));
	}

	@Test
	public void aFavouriteProductDeletedWithTheNetworkDownSaysTheDeleteFailed() {
		LoginBean user = host.signIn(PHONE, "abc123");
		host.new Got<Boolean>().run(g -> web.goodsCpllect(101, user.getAccess_token(), user.getAccess_token_secret(), g));
		ListView products = favouriteProducts(1);
		products.getOnItemLongClickListener().onItemLongClick(products, products.getAdapter().getView(0, null, products), 0, 0);
		// The network drops between the long press and the confirm, so only the delete request
		// fails.
		networkDown();
		ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_btn_ok).performClick();
		networkBack();
		assertTrue(toast("删除失败"));
	}

	@Test
	public void leavingTheFavouritesBeforeTheirListArrivesIsNoCrash() {
		host.signIn(PHONE, "abc123");
		CountDownLatch slow = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time, so blocking it on the latch holds the
		// favourites request back until the screen is gone.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> { // a slow network: the list's request waits behind this
			try { slow.await(); } catch (InterruptedException ignored) { }
		});
		try {
			CollectActivity fav = host.open(new Intent(ctx, CollectActivity.class));
			fav.finish();
			// The screen's controller, the last one host.shown holds, is taken through pause, stop
			// and destroy while the request is still waiting.
			host.shown.get(host.shown.size() - 1).pause().stop().destroy();
		} finally {
			// Released in finally, so the executor is never left blocked, even if opening the
			// screen fails.
			slow.countDown();
		}
		// Queued behind the favourites request, so by the time this returns, the late result has
		// reached the destroyed screen.
		host.new Got<CommonListBean>().run(g -> web.getCommonList(100, 1, "1", g));
		// The late empty result must not raise the empty-favourites toast.
		assertFalse("收藏为空".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void aLongDialogTitleTakesTheLongTitleSize() {
		host.signIn(PHONE, "abc123");
		CollectActivity fav = host.open(new Intent(ctx, CollectActivity.class));
		// The dialog is shown before its title is set, and the long title must still switch to the
		// long-title size.
		MyDialog dialog = new MyDialog(fav);
		dialog.show();
		dialog.setTitle("确认删除此店铺的全部收藏吗？");
		float size = fav.getResources().getDimension(R.dimen.textsize_mydialog_title_long);
		// Compared in pixels at xxhdpi, with a tolerance of 0.5 for rounding.
		assertEquals(size, ((TextView) dialog.findViewById(R.id.mydialog_title)).getTextSize(), 0.5f);
	}
}
