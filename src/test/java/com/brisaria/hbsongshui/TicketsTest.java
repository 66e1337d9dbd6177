/*
 * Robolectric tests of the water-ticket screens: the ticket tab, the ticket detail and deal
 * picker, my tickets and their bill, my vouchers, paying with held tickets and the rush-buy
 * countdown. Server state is built with the same WebGetData calls the screens make. Each call runs
 * through host.new Got<T>(), and the test then reads its value. Helpers chain these calls into
 * address, cart, confirmation and paid-order steps. pref() reads the token, secret and phone
 * number from shared preferences, so the tests that use those helpers call host.signIn first. Each
 * test then opens a screen with host.open or reaches one with host.waitFor and compares the
 * '|'-joined texts that AppHost.shows returns.
 */
package com.brisaria.hbsongshui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brisaria.hbsongshui.activity.GoodDetailMesActivity;
import com.brisaria.hbsongshui.activity.GoodsDetaileActivity;
import com.brisaria.hbsongshui.activity.IndexActivity;
import com.brisaria.hbsongshui.activity.MyVoucher;
import com.brisaria.hbsongshui.activity.MyWater;
import com.brisaria.hbsongshui.activity.MyWaterBillDetail;
import com.brisaria.hbsongshui.activity.OrderEnsureActivity;
import com.brisaria.hbsongshui.activity.OrderWaterQuietBuy;
import com.brisaria.hbsongshui.activity.PayResultActivity;
import com.brisaria.hbsongshui.activity.WaterTicketDetailed;
import com.brisaria.hbsongshui.activity.ShuiPiaoPayAct;
import com.brisaria.hbsongshui.activity.WaterDetailActivity;
import com.brisaria.hbsongshui.adapter.ValidWateraAdapter;
import com.brisaria.hbsongshui.bean.AddressBean;
import com.brisaria.hbsongshui.bean.CardticketsBean;
import com.brisaria.hbsongshui.bean.CartInfosBean;
import com.brisaria.hbsongshui.bean.GoodDetailBean;
import com.brisaria.hbsongshui.bean.HttpStatusBean;
import com.brisaria.hbsongshui.bean.ItemListBean;
import com.brisaria.hbsongshui.bean.MyWaterBean;
import com.brisaria.hbsongshui.bean.OderEnsureListBean;
import com.brisaria.hbsongshui.bean.OrderCartInfosBean;
import com.brisaria.hbsongshui.bean.OrderEnsureBean;
import com.brisaria.hbsongshui.bean.OrderItemBean;
import com.brisaria.hbsongshui.bean.ProductBean;
import com.brisaria.hbsongshui.bean.ShoppingCarListBean;
import com.brisaria.hbsongshui.bean.ShuiPiaoListBean;
import com.brisaria.hbsongshui.bean.ValidCardTicketEntity;
import com.brisaria.hbsongshui.bean.VoucherTakeBean;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.views.ShareDialog;
import com.brisaria.hbsongshui.webService.WebGetData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TicketsTest {
	AppHost host;

	@Before
	public void setUp() {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Used directly, without any screen, to set up and read back server state.
	 */
	private final WebGetData web = new WebGetData();

	private String pref(String key) {
		return CommonUtils.getSharedPreference(app, key);
	}

	/** The ticket as the ticket tab's list hands it to the detail screen. */
	private CardticketsBean ticket(int id) {
		// Scans the city's ticket list for a matching id. The result is null when no ticket has
		// that id, so callers get null rather than an exception.
		for (CardticketsBean t : host.new Got<ShuiPiaoListBean>().run(g -> web.getShuiPiaoList("114.2881", "30.5852", 420100, "010", 30, 1, g)).value.getCardtickets())
			if (t.getId() == id)
				return t;
		return null;
	}

	/** The cart as the cart tab loads it. */
	private ArrayList<CartInfosBean> cart() {
		return host.new Got<ShoppingCarListBean>().run(g -> web.getShoppingList(pref("token"), pref("token_secret"), "", 100, 1, g)).value.getCartInfos();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A deliverable address near shop 1, as the address screen saves it; returns its id. */
	private int addAddress() {
		// Every helper argument after the first comes from shared preferences, so the tests call
		// this only after host.signIn.
		host.new Got<Boolean>().run(g -> web.createAddress("", pref("phone_num"), "张三", 114.2885, 30.5855, 0, 420100, 420100,
				"武汉市江汉区江汉路步行街", "1号", pref("token_secret"), pref("token"), 0, 1, 1, "1号", g));
		// Taking get(0) assumes the address just created is the first one listed. parseInt throws
		// if the id is not numeric, and get throws if the list is empty.
		return Integer.parseInt(host.new Got<ArrayList<AddressBean>>().run(g -> web.getUsedAddress(pref("token"), "114.2881", "30.5852",
				pref("token_secret"), "420100", g)).value.get(0).getAddressId());
	}

	/** The cart confirmed as the cart tab sends it to the order confirmation. */
	private OderEnsureListBean confirmCart() {
		ArrayList<CartInfosBean> carts = cart();
		// Reads the cart first and sends exactly those rows, so the confirmation covers whatever
		// addToCart left in it.
		return host.new Got<OderEnsureListBean>().run(g -> web.saveShoppingCar(pref("token"), pref("token_secret"), pref("phone_num"), carts, g)).value;
	}

	/** Orders the confirmed cart online as the order confirmation does; the order is then paid. */
	private void orderPaid(int addressId) {
		OderEnsureListBean c = confirmCart();
		List<OrderItemBean> items = new ArrayList<>();
		// A confirmation groups its items by shop. They are flattened here because getOrderEnsure
		// takes one list of items.
		for (OrderCartInfosBean i : c.getConfimOrderInfos())
			items.addAll(i.getItemList());
		OrderEnsureBean o = host.new Got<OrderEnsureBean>().run(g -> web.getOrderEnsure(c.getTotalFee(), "description", "", addressId, items, 0,
				pref("token_secret"), pref("token"), "", "homeTime", g)).value;
		// Payment is marked on the test server, so no payment screen runs and the order counts as
		// paid straight away.
		host.server.markPaid(o.getOrderId());
	}

	private void addToCart(int id, int shopId, long price, int num, int type, int deal) {
		// A null errorInfo is how the call signals that the server accepted the row. Any error
		// text fails the test together with its message.
		assertEquals(null, host.new Got<HttpStatusBean>().run(g -> web.addShoppingCar(pref("phone_num"), pref("token"), pref("token_secret"), 0, id, shopId,
				"", price, num, type, deal, g)).value.getErrorInfo());
	}

	private MyWaterBean myWater() {
		return host.new Got<MyWaterBean>().run(g -> web.getMyWater(100, 1, pref("token"), pref("token_secret"), g)).value;
	}

	private static List<String> titles(ListAdapter a) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++)
			l.add(((CardticketsBean) a.getItem(i)).getTitle());
		return l;
	}

	/** Picks a row of the sort popup that the click on the header showed. */
	private void sortBy(View header, int row) {
		// The header click must open a popup; getLatestPopupWindow then picks it up from the
		// shadowed application.
		header.performClick();
		PopupWindow pw = shadowOf(app).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		ListView rows = (ListView) pw.getContentView();
		// The row is clicked through a view the adapter builds, as a real tap on that row would
		// be.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		// Choosing a row must also close the popup, or the next sortBy would find it still
		// showing.
		assertTrue(!pw.isShowing());
	}

	@Test
	public void theTicketTabListsTheCitysTicketsSortsRefreshesAndOpensOne() {
		host.launch();
		IndexActivity home = host.waitFor(IndexActivity.class);
		// Waiting for the station count ensures the home screen has loaded before the tab is
		// switched.
		assertTrue(host.until(() -> AppHost.shows(home).contains("家水站")));
		home.findViewById(R.id.rl_voucher).performClick();
		// The list view exists only after the ticket tab has been inflated, so it is looked up
		// only after this wait.
		assertTrue(host.until(() -> home.findViewById(R.id.frag_vouchers_listview) != null));
		ListView list = home.findViewById(R.id.frag_vouchers_listview);
		assertTrue(host.until(() -> list.getAdapter().getCount() == 3));

		// Row 0 of the price header sorts ascending. The label must change to say so, and the
		// cheapest ticket comes first.
		sortBy(home.findViewById(R.id.rl_frag_voucher_price), 0);
		assertEquals("价格升序", ((TextView) home.findViewById(R.id.tv_voucher_price)).getText().toString());
		assertEquals(List.of("娃哈哈18.9L电子水票", "农夫山泉19L电子水票", "怡宝18.9L电子水票"), titles(list.getAdapter()));
		sortBy(home.findViewById(R.id.rl_frag_voucher_sales), 1);
		assertEquals(List.of("农夫山泉19L电子水票", "娃哈哈18.9L电子水票", "怡宝18.9L电子水票"), titles(list.getAdapter()));

		// The order in which the server returns the tickets. It differs from both sorted orders,
		// so matching it proves that the refresh reloaded the list.
		List<String> served = List.of("农夫山泉19L电子水票", "怡宝18.9L电子水票", "娃哈哈18.9L电子水票");
		AppHost.drag(home.findViewById(R.id.vouchers_pull_refresh_view), 100, 1700);
		assertTrue(host.until(() -> titles(list.getAdapter()).equals(served)));

		// Position 1 of the refreshed list is the 怡宝 ticket, which is the one the detail screen
		// below must show.
		list.performItemClick(null, 1, 1);
		WaterDetailActivity detail = host.waitFor(WaterDetailActivity.class);
		assertTrue(AppHost.shows(detail), AppHost.shows(detail).startsWith("水票详情|怡宝18.9L电子水票|怡宝纯净水 18.9L|￥19.00|已售40"));
	}

	@Test
	public void theTicketDetailShowsItsDescriptionTakesFavouriteAndShareAndPutsTheChosenDealInTheCart() {
		host.signIn("13800000201", "pwd201");
		// The ticket is fetched the way the ticket tab would hand it over, so the detail screen
		// gets the same bean.
		WaterDetailActivity detail = host.open(new Intent(app, WaterDetailActivity.class).putExtra("cardTicketBean", ticket(201)));
		// Waits until the reviews have loaded, which shows the detail screen's own request has
		// finished before its texts are checked.
		assertTrue(host.until(() -> AppHost.shows(detail).contains("网友点评（0）")));
		assertTrue(AppHost.shows(detail), AppHost.shows(detail).startsWith("水票详情|农夫山泉19L电子水票|农夫山泉天然水 19L|￥17.00|已售86|有效期至:2027-12-31"));

		detail.findViewById(R.id.rl_frag_goods_detail).performClick();
		assertTrue(AppHost.shows(host.waitFor(GoodDetailMesActivity.class)).contains("每张水票兑换农夫山泉天然水19L一桶"));
		detail.findViewById(R.id.iv_water_detaile_collect).performClick();
		assertTrue(host.until(() -> "收藏成功".equals(toast())));
		// Checks the favourite on the server side, not just the toast, by reading the goods detail
		// back.
		assertTrue(host.new Got<GoodDetailBean>().run(g -> web.GoodDetailBean(pref("phone_num"), pref("token"), pref("token_secret"), 201, 0, g)).value.isFavourite());
		detail.findViewById(R.id.iv_water_detaile_share).performClick();
		assertTrue(host.until(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing()));
		// Dismissed so the share dialog does not stay over the screen for the steps that follow.
		ShadowDialog.getLatestDialog().dismiss();

		detail.findViewById(R.id.tv_water_topay).performClick();
		// Paying before a deal is chosen must be refused with a toast and nothing added to the
		// cart.
		assertEquals("请选择水票套餐", toast());
		detail.findViewById(R.id.rl_frag_water_detail_water).performClick();
		ShuiPiaoPayAct pick = host.waitFor(ShuiPiaoPayAct.class);
		GridView deals = pick.findViewById(R.id.gv_shuipiao_pay);
		assertTrue(host.until(() -> deals.getAdapter().getCount() == 2));
		deals.performItemClick(deals.getAdapter().getView(1, null, deals), 1, 1);
		pick.findViewById(R.id.bt_shuipiao_pay).performClick();
		assertTrue(pick.isFinishing());
		// Robolectric does not deliver the picker's result by itself, so it is handed to the
		// detail screen here, as onActivityResult would receive it.
		shadowOf(detail).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertTrue(AppHost.shows(detail).contains("买20张送3张"));
		detail.findViewById(R.id.tv_water_topay).performClick();
		assertTrue(host.until(() -> "加入购物车成功".equals(toast())));
		ItemListBean item = cart().get(0).getItemList().get(0);
		// The cart row holds the ticket id, type 11, 20 tickets, deal id 2 and 3 given free,
		// matching the chosen deal "买20张送3张" (buy 20, get 3).
		assertEquals(List.of(201, 11, 20, 2, 3), List.of(item.getProductId(), item.getProductType(), item.getNum(), item.getPreferentialId(), item.getGiveCount()));
	}

	@Test
	public void withTheServerDownTheTicketDetailStaysAndThePickerSaysSoOnce() {
		// Fetched while the server is still up, because ticket() itself needs the server.
		CardticketsBean t = ticket(201);
		host.server.stop();
		WaterDetailActivity detail = host.open(new Intent(app, WaterDetailActivity.class).putExtra("cardTicketBean", t));
		detail.findViewById(R.id.iv_water_ticket_diyong).performClick();
		// The detail screen must stay open even though its request failed.
		assertTrue(!detail.isFinishing());
		detail.findViewById(R.id.rl_frag_water_detail_water).performClick();
		host.waitFor(ShuiPiaoPayAct.class);
		assertTrue(host.until(() -> "网络不给力哦~请重试".equals(toast())));
		// After the failure no dialog may be left showing.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aValidTicketRowShowsItsNameAndValidTime() {
		ValidCardTicketEntity t = new ValidCardTicketEntity();
		t.setProductName("农夫山泉天然水 19L");
		t.setValidTime("2027-12-31");
		// Builds one row straight from the adapter, with no activity or server involved.
		View row = new ValidWateraAdapter(app, List.of(t), R.layout.valid_water_ticket_detail).getView(0, null, new ListView(app));
		assertEquals("农夫山泉天然水 19L", ((TextView) row.findViewById(R.id.tv_water_name)).getText().toString());
		assertEquals("2027-12-31", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
	}

	@Test
	public void aDealLargerThanTheStockLeftIsRefused() {
		host.signIn("13800000205", "pwd205");
		// Buys 298 tickets of 202 with deal 0, then orders them, to set up the stock left for the
		// refused deal below.
		addToCart(202, 1, 1900, 298, 11, 0);
		orderPaid(addAddress());
		ShuiPiaoPayAct pick = host.open(new Intent(app, ShuiPiaoPayAct.class).putExtra("cardTicketId", 202));
		GridView deals = pick.findViewById(R.id.gv_shuipiao_pay);
		assertTrue(host.until(() -> deals.getAdapter().getCount() == 1));
		deals.performItemClick(deals.getAdapter().getView(0, null, deals), 0, 0);
		pick.findViewById(R.id.bt_shuipiao_pay).performClick();
		// The picker must refuse the only deal, saying its stock is too low, and stay open.
		assertEquals("该水票套餐库存不够", toast());
		assertTrue(!pick.isFinishing());
	}

	@Test
	public void myWaterTicketsShowWhatRemainsAndWhatLapsedAndOneIsUsedAtItsShop() {
		host.signIn("13800000202", "pwd202");
		int address = addAddress();
		// Two ticket kinds are bought and paid; the order of goods 102 that follows draws on them,
		// so the 怡宝 ticket ends at 0 and is listed as lapsed.
		addToCart(201, 1, 17000, 10, 11, 1);
		addToCart(202, 1, 9500, 5, 11, 3);
		orderPaid(address);
		addToCart(102, 1, 2000, 6, 7, 0);
		orderPaid(address);

		MyWater mine = host.open(new Intent(app, MyWater.class));
		assertTrue(host.until(() -> AppHost.shows(mine).contains("已失效水票")));
		// The exact text checks both sections together: 11 of the 农夫山泉 ticket remain usable, and
		// the 怡宝 ticket shows 0 under the lapsed section.
		assertEquals("我的水票|使用记录|可用水票|农夫山泉19L电子水票|农夫山泉天然水 19L|¥|17.00|剩余|11|张|有效期至：|2027-12-31|"
				+ "已失效水票|已失效|怡宝18.9L电子水票|怡宝纯净水 18.9L|¥|19.00|剩余|0|张|有效期至：|2027-06-30", AppHost.shows(mine));

		ListView usable = mine.findViewById(R.id.lv_waterpiao);
		usable.performItemClick(null, 0, 0);
		WaterTicketDetailed ticket = host.waitFor(WaterTicketDetailed.class);
		assertTrue(AppHost.shows(ticket), AppHost.shows(ticket).contains("农夫山泉19L电子水票"));
		// Using the ticket opens goods detail for product 101 and closes the ticket screen.
		ticket.findViewById(R.id.rr_ticket_detailed_use).performClick();
		GoodsDetaileActivity goods = host.waitFor(GoodsDetaileActivity.class);
		assertEquals(101, ((ProductBean) goods.getIntent().getSerializableExtra("product")).getProductId());
		assertTrue(ticket.isFinishing());
	}

	@Test
	public void myWaterBillListsTheTicketsUsedInAnOrder() {
		host.signIn("13800000206", "pwd206");
		int address = addAddress();
		addToCart(201, 1, 17000, 10, 11, 1);
		// Tickets are bought first, so the following order of 2 of goods 101 uses 2 of them and
		// leaves a -2 line in the bill.
		orderPaid(address);
		addToCart(101, 1, 1800, 2, 7, 0);
		orderPaid(address);

		MyWater mine = host.open(new Intent(app, MyWater.class));
		mine.findViewById(R.id.tv_bill).performClick();
		MyWaterBillDetail bill = host.waitFor(MyWaterBillDetail.class);
		assertTrue(host.until(() -> AppHost.shows(bill).contains("|农夫山泉19L电子水票|-2张|")));
		// Matches the whole bill: the heading, the ticket, -2张, a timestamp in the form yyyy-MM-dd
		// HH:mm and an order number.
		assertTrue(AppHost.shows(bill), AppHost.shows(bill).matches("使用记录\\|农夫山泉19L电子水票\\|-2张\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|订单号：\\w+"));
		bill.findViewById(R.id.iv_bill_back).performClick();
		assertTrue(bill.isFinishing());
	}

	@Test
	public void myVouchersShowTheVouchersTaken() {
		host.signIn("13800000203", "pwd203");
		// Takes voucher 2 on the server, so MyVoucher has something to list.
		host.new Got<VoucherTakeBean>().run(g -> web.getVoucherNew(pref("token"), pref("token_secret"), pref("phone_num"), 2, g));
		MyVoucher mine = host.open(new Intent(app, MyVoucher.class));
		assertTrue(host.until(() -> AppHost.shows(mine).contains("到店有礼立减3元")));
		assertTrue(AppHost.shows(mine), AppHost.shows(mine).contains("3.00"));
		assertTrue(AppHost.shows(mine).contains("长江水站(武昌店)"));
		// With one voucher listed, this view stays hidden.
		assertEquals(View.GONE, mine.findViewById(R.id.ll_my_voucher).getVisibility());
	}

	@Test
	public void ticketsHeldPayTheOrderInTheConfirmationAndThePayResultShowsThem() {
		host.signIn("13800000204", "pwd204");
		int address = addAddress();
		addToCart(201, 1, 17000, 10, 11, 1);
		orderPaid(address);
		addToCart(101, 1, 1800, 2, 7, 0);

		// A confirmation is opened and left first; the second one checked below must still load
		// its tickets and address.
		host.open(new Intent(app, OrderEnsureActivity.class).putExtra("cartInfos", confirmCart())).finish(); // opened, then left
		OrderEnsureActivity ensure = host.open(new Intent(app, OrderEnsureActivity.class).putExtra("cartInfos", confirmCart()));
		assertTrue(AppHost.shows(ensure), AppHost.shows(ensure).contains("-2张"));
		// The held tickets cover the 2 items, so the amount actually paid is ¥0.00.
		assertTrue(AppHost.shows(ensure).contains("实付款：¥0.00"));
		assertTrue(host.until(() -> AppHost.shows(ensure).contains("收货人：张三")));
		ensure.findViewById(R.id.tv_order_ensure).performClick();
		PayResultActivity result = host.waitFor(PayResultActivity.class);
		assertTrue(AppHost.shows(result), AppHost.shows(result).contains("使用水票2张"));
		assertTrue(AppHost.shows(result).contains("支付方式：水票支付"));
		// 10 tickets bought under deal 1 leave 11 held, as the MyWater test shows; paying for 2
		// here leaves 9.
		assertEquals(9, myWater().getHascardTicket().get(0).getResidueCount());
	}

	@Test
	public void theRushBuyCountdownRuns() {
		Activity buy = host.open(new Intent(app, OrderWaterQuietBuy.class));
		// The countdown shows each digit as its own text; it starts at 10:00:00.
		assertTrue(AppHost.shows(buy), AppHost.shows(buy).contains("1|0|:|0|0|:|0|0"));
		// Advancing the main looper by 2 seconds runs the timer's ticks, so the display reads
		// 09:59:58.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(AppHost.shows(buy), AppHost.shows(buy).contains("0|9|:|5|9|:|5|8"));
	}
}
