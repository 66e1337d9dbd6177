/*
 * Exercises the cart, order confirmation, payment and the order lists end to end. Each test gets a
 * fresh AppHost and signs in a new user on its own server. It seeds cart items, addresses and
 * orders through direct WebGetData calls, then drives the activities and checks both what the
 * screens show and what the server now holds. Screens are reached by taps and AppHost.waitFor, and
 * results between separately built activities are handed back with receiveResult. The payment
 * entry points take their next answer from static fields (WXAPIFactory.nextPayErrCode,
 * PayTask.nextResult, PayActivity.nextResult), and markPaid decides what the server's status query
 * reports.
 */
package com.brisaria.hbsongshui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brisaria.hbsongshui.activity.CommondActivity;
import com.brisaria.hbsongshui.activity.DelayPayResultAct;
import com.brisaria.hbsongshui.activity.GoodsSearchActivity;
import com.brisaria.hbsongshui.activity.IndexActivity;
import com.brisaria.hbsongshui.activity.OderListUnReceive;
import com.brisaria.hbsongshui.activity.OrderDetaileActivity;
import com.brisaria.hbsongshui.activity.OrderEnsureActivity;
import com.brisaria.hbsongshui.activity.OrderListUnCommond;
import com.brisaria.hbsongshui.activity.OrderListUnPayAct;
import com.brisaria.hbsongshui.activity.OrderPayActivity;
import com.brisaria.hbsongshui.activity.OrderUnReceiveDetaileActivity;
import com.brisaria.hbsongshui.activity.PayResultActivity;
import com.brisaria.hbsongshui.activity.SelectAddressActivity;
import com.brisaria.hbsongshui.activity.ShoppingCarActivity;
import com.brisaria.hbsongshui.activity.ShuiPiaoPayAct;
import com.brisaria.hbsongshui.adapter.OderUnreceiveListAdapter;
import com.brisaria.hbsongshui.adapter.ShoppingCarAdapter;
import com.brisaria.hbsongshui.bean.AddressBean;
import com.brisaria.hbsongshui.bean.HttpStatusBean;
import com.brisaria.hbsongshui.bean.LoginBean;
import com.brisaria.hbsongshui.bean.OderEnsureListBean;
import com.brisaria.hbsongshui.bean.OrderEnsureBean;
import com.brisaria.hbsongshui.bean.OrderListBean;
import com.brisaria.hbsongshui.bean.ProductBean;
import com.brisaria.hbsongshui.bean.ReceivBean;
import com.brisaria.hbsongshui.bean.ShoppingCarListBean;
import com.brisaria.hbsongshui.bean.TradeOrderListBean;
import com.brisaria.hbsongshui.fragment.OrderListFrag;
import com.brisaria.hbsongshui.webService.WebGetData;
import com.brisaria.hbsongshui.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	static final String PHONE = "13800000007";
	AppHost host;
	/**
	 * Seeds and reads back server data directly; each call's callback goes to a Got, never to a
	 * screen.
	 */
	WebGetData web = new WebGetData();
	LoginBean user;

	@Before
	public void setUp() {
		host = new AppHost();
		// Each host has its own server, so every test starts as a newly registered user with an
		// empty cart and no orders.
		user = host.signIn(PHONE, "abc123");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	void addToCart(int productId, int shopId, String name, long price, int num, int type, int pref) {
		// Prices go to the server in hundredths: 1800 shows as ¥18.00. These tests pass type 7
		// with the bottled items and 11 with the 电子水票 items.
		host.new Got<HttpStatusBean>().run(g -> web.addShoppingCar(PHONE, user.getAccess_token(), user.getAccess_token_secret(),
				0, productId, shopId, name, price, num, type, pref, g));
	}

	ShoppingCarListBean serverCart() {
		// Reads the first 20 cart entries back from the server. getCartInfos holds one entry per
		// shop, not per item, as the delete step below shows.
		return host.new Got<ShoppingCarListBean>().run(g -> web.getShoppingList(user.getAccess_token(), user.getAccess_token_secret(),
				"", 20, 1, g)).value;
	}

	IndexActivity openCart() {
		host.launch();
		IndexActivity home = host.waitFor(IndexActivity.class);
		// rl_orderlist opens the cart tab, whose 合计 total appears once the cart has loaded.
		home.findViewById(R.id.rl_orderlist).performClick();
		assertTrue(host.until(() -> AppHost.shows(home).contains("合计")));
		return home;
	}

	/** The visible view showing exactly this text. */
	static View find(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		return v;
	}

	static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		// The text must match exactly, and the search is depth-first, so the first match in layout
		// order wins; hidden subtrees are skipped.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	@Test
	public void theCartGroupsItemsPerShopSelectsDeletesAndGoesToTheOrder() {
		addToCart(101, 1, "农夫山泉天然水 19L", 1800, 2, 7, 0);
		addToCart(201, 1, "农夫山泉19L电子水票", 1700, 10, 11, 1);
		addToCart(111, 2, "娃哈哈纯净水 18.9L", 1500, 1, 7, 0);
		host.launch();
		IndexActivity home = host.waitFor(IndexActivity.class);
		// Waits for home's content from the server before using the order button.
		assertTrue(host.until(() -> AppHost.shows(home).contains("家水站")));
		home.findViewById(R.id.btn_order).performClick();
		// The cart icon on GoodsSearchActivity returns to home's cart tab, so the rest of the test
		// reads home.
		host.waitFor(GoodsSearchActivity.class).findViewById(R.id.iv_shopping_car).performClick();
		assertTrue(host.until(() -> AppHost.shows(home).contains("合计")));
		String shown = AppHost.shows(home);
		// Shop 1's subtotal is 2 × ¥18.00 + 10 × ¥17.00 = ¥206.00, and with shop 2's ¥15.00 the
		// total is ¥221.00, so every item starts selected.
		assertTrue(shown, shown.contains("清泉水站(江汉路店)|x2|农夫山泉天然水 19L|¥18.00"));
		assertTrue(shown, shown.contains("农夫山泉19L电子水票|¥17.00|修改套餐|小计：¥206.00|长江水站(武昌店)"));
		assertTrue(shown, shown.contains("合计：¥221.00"));

		// Select-all turns every item off (¥0.00). Tapping a row through the parent of its name
		// view then selects only that item, giving ¥15.00.
		home.findViewById(R.id.iv_select_all).performClick();
		assertTrue(AppHost.shows(home).contains("合计：¥0.00"));
		((View) find(home, "娃哈哈纯净水 18.9L").getParent()).performClick();
		AppHost.idle();
		assertTrue(AppHost.shows(home), AppHost.shows(home).contains("合计：¥15.00"));

		// In edit mode 删除 removes the selected item on the server. It was shop 2's only item, so
		// one shop entry is left and 长江水站 leaves the list.
		find(home, "编辑").performClick();
		find(home, "删除").performClick();
		assertTrue(host.until(() -> serverCart().getCartInfos().size() == 1));
		assertTrue(host.until(() -> !AppHost.shows(home).contains("长江水站")));
		find(home, "完成").performClick();
		// Only shop 1's items go to confirmation, which asks for their ¥206.00.
		find(home, "去结算").performClick();
		OrderEnsureActivity ensure = host.waitFor(OrderEnsureActivity.class);
		assertTrue(host.until(() -> AppHost.shows(ensure).contains("实付款：¥206.00")));
		assertTrue(AppHost.shows(ensure).contains("农夫山泉19L电子水票|¥17.00|×11"));
	}

	@Test
	public void nothingSelectedOrNoAddressPlacesNoOrder() {
		addToCart(101, 1, "农夫山泉天然水 19L", 1800, 2, 7, 0);
		IndexActivity home = openCart();
		// The cart starts all selected, so this tap leaves nothing selected and 去结算 only shows a
		// toast.
		home.findViewById(R.id.iv_select_all).performClick();
		find(home, "去结算").performClick();
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.iv_select_all).performClick();
		find(home, "去结算").performClick();
		OrderEnsureActivity ensure = host.waitFor(OrderEnsureActivity.class);
		// The receiver row turns clickable once the address request has answered, here with no
		// addresses, so the page asks for one.
		assertTrue(host.until(() -> ensure.findViewById(R.id.ll_order_ensure_receiver_info).isClickable()));
		assertTrue(AppHost.shows(ensure).contains("请添加收货地址"));
		ensure.findViewById(R.id.tv_order_ensure).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		// No order was created, and the cart still holds its one shop entry.
		assertTrue(serverOrders(1).isEmpty() && serverCart().getCartInfos().size() == 1);
	}

	void addAddress(String name, int isDefault) {
		// Both addresses share the same coordinates and area; isDefault 1 makes this one the
		// default.
		host.new Got<Boolean>().run(g -> web.createAddress(null, PHONE, name, 114.2863, 30.5843, 0, 420000, 27, "湖北省武汉市江汉区",
				"江汉路118号", user.getAccess_token_secret(), user.getAccess_token(), 0, 1, isDefault, "1号", g));
	}

	/** Cart tab with product 101 x2, 去结算: the order confirmation once its address has loaded. */
	OrderEnsureActivity confirmFromCart() {
		addToCart(101, 1, "农夫山泉天然水 19L", 1800, 2, 7, 0);
		IndexActivity home = openCart();
		find(home, "去结算").performClick();
		OrderEnsureActivity ensure = host.waitFor(OrderEnsureActivity.class);
		// The clickable receiver row signals that the address request has finished, so the page is
		// returned only after that.
		assertTrue(host.until(() -> ensure.findViewById(R.id.ll_order_ensure_receiver_info).isClickable()));
		return ensure;
	}

	@Test
	public void theConfirmationTakesTheChosenAddressTimeAndCashOnDelivery() {
		addAddress("张三", 1);
		addAddress("李四", 0);
		OrderEnsureActivity ensure = confirmFromCart();
		// The default address, 张三, is filled in without any choice.
		assertTrue(AppHost.shows(ensure), AppHost.shows(ensure).contains("收货人：张三"));

		ensure.findViewById(R.id.ll_order_ensure_receiver_info).performClick();
		// Peeked before waitFor takes it off the queue, because receiveResult needs the request
		// intent to route select's result back to ensure.
		Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		SelectAddressActivity select = host.waitFor(SelectAddressActivity.class);
		ListView rows = select.findViewById(R.id.ll_shouhuo_address);
		assertTrue(host.until(() -> rows.getAdapter().getCount() == 2));
		// The adapter's order is not fixed, so 李四's row is located by name.
		int li = ((AddressBean) rows.getAdapter().getItem(0)).getRecieve_name().equals("李四") ? 0 : 1;
		rows.performItemClick(rows.getAdapter().getView(li, null, rows), li, li);
		// Robolectric does not pass results between separately built controllers, so select's
		// result is delivered to ensure by hand.
		shadowOf(ensure).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertTrue(AppHost.shows(ensure).contains("收货人：李四"));

		ensure.findViewById(R.id.tv_from_appoint_time).performClick();
		// Row 1 of the time list is the slot the order later carries as its comment, 10:00-18:30.
		pick(1);
		ensure.findViewById(R.id.tv_pay_style).performClick();
		AlertDialog pay = (AlertDialog) ShadowDialog.getLatestDialog();
		// Row 1 of the pay-style list is 货到付款, and the positive button applies it.
		pay.getListView().performItemClick(null, 1, 1);
		pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertEquals("货到付款", ((TextView) ensure.findViewById(R.id.tv_pay_style)).getText().toString());

		ensure.findViewById(R.id.tv_order_ensure).performClick();
		// Cash on delivery submits at once and opens DelayPayResultAct instead of the pay screen.
		assertNotNull(host.waitFor(DelayPayResultAct.class));
		// Submitting empties the server cart, and the order is listed under state 2 with the
		// chosen name, time slot and the ISCORD channel.
		assertTrue(host.until(() -> serverCart().getCartInfos().isEmpty()));
		ArrayList<OrderListBean> sent = serverOrders(2);
		assertEquals(1, sent.size());
		assertEquals("李四", sent.get(0).getConsumerName());
		assertEquals("10:00-18:30", sent.get(0).getComment());
		assertEquals("ISCORD", sent.get(0).getPayChannelName());
	}

	/** A default address, product 101 x2 in the cart, confirmed and submitted online: the pay screen. */
	OrderPayActivity payScreen() {
		addAddress("张三", 1);
		OrderEnsureActivity ensure = confirmFromCart();
		// With the default pay style the order goes to OrderPayActivity, whose 36.00元 is 2 ×
		// ¥18.00.
		ensure.findViewById(R.id.tv_order_ensure).performClick();
		OrderPayActivity pay = host.waitFor(OrderPayActivity.class);
		assertTrue(AppHost.shows(pay), AppHost.shows(pay).contains("36.00元"));
		return pay;
	}

	/** Picks the channel's row (0 WeChat, 1 Alipay, 2 UnionPay) and taps 确认支付. */
	static void payBy(OrderPayActivity pay, int row) {
		ListView rows = pay.findViewById(R.id.order_buy_listview);
		// getChildAt needs the rows laid out, which they are once the pay screen is set up; the
		// adapter's own id is passed.
		rows.performItemClick(rows.getChildAt(row), row, rows.getAdapter().getItemId(row));
		pay.findViewById(R.id.order_buy_btn_ok).performClick();
	}

	@Test
	public void weChatAnswersCancelledUntilTheServerHasTheOrderPaid() {
		OrderPayActivity pay = payScreen();
		payBy(pay, 0);
		WXPayEntryActivity result = host.waitFor(WXPayEntryActivity.class);
		// With nextPayErrCode left as it is, WXPayEntryActivity shows 支付失败 and offers repay or
		// cancel.
		assertTrue(host.until(() -> AppHost.shows(result).contains("支付失败")));
		assertTrue(AppHost.shows(result), AppHost.shows(result).contains("重新支付|取消支付"));
		result.findViewById(R.id.btn_order_repay).performClick();
		// Repay only closes the result screen; the pay screen stays open for another try.
		assertTrue(result.isFinishing() && !pay.isFinishing());

		// order_buy_tv_num shows the order id, which is needed to mark the order paid on the
		// server.
		String orderId = ((TextView) pay.findViewById(R.id.order_buy_tv_num)).getText().toString();
		WXAPIFactory.nextPayErrCode = 0;
		payBy(pay, 0);
		// Waits until the result activity has been started but not yet opened, then marks the
		// order paid, so the status query the result screen makes finds it paid.
		assertTrue(host.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		host.server.markPaid(orderId);
		WXPayEntryActivity paid = host.waitFor(WXPayEntryActivity.class);
		assertTrue(host.until(() -> AppHost.shows(paid).contains("支付成功")));
		String shown = AppHost.shows(paid);
		// The transaction time is checked only for its leading "20", since the time itself varies.
		assertTrue(shown, shown.contains("交易订单号：" + orderId + "|支付方式：微信支付|交易时间：20"));
		assertTrue(shown, shown.contains("支付金额：¥36.00"));
		paid.findViewById(R.id.btn_order_done).performClick();
		// Done on a successful result also finishes the pay screen.
		assertTrue(pay.isFinishing());
	}

	/** UnionPay on the pay screen: its pay activity answers, the result goes back to the pay screen. */
	PayResultActivity unionPay(OrderPayActivity pay, Runnable beforeAnswer) {
		payBy(pay, 2);
		// PayActivity is started, beforeAnswer runs, and only then is it opened, so server changes
		// made in beforeAnswer are in place before it answers.
		assertTrue(host.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		beforeAnswer.run();
		PayActivity up = host.waitFor(PayActivity.class);
		// PayActivity's result is handed to the pay screen by hand, with PayActivity's own intent
		// as the request.
		shadowOf(pay).receiveResult(up.getIntent(), shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
		return host.waitFor(PayResultActivity.class);
	}

	@Test
	public void unionPayAndAlipayShowTheResultAndRepayUntilPaid() {
		OrderPayActivity pay = payScreen();
		PayResultActivity cancelled = unionPay(pay, () -> { });
		// With PayActivity.nextResult left as it is, the result screen shows failure.
		assertTrue(host.until(() -> AppHost.shows(cancelled).contains("支付失败")));
		assertTrue(AppHost.shows(cancelled).contains("支付方式：银联支付"));
		cancelled.findViewById(R.id.btn_order_repay).performClick();

		// Row 1 answers through PayTask with its current result, which the screen shows as
		// failure.
		payBy(pay, 1);
		PayResultActivity ali = host.waitFor(PayResultActivity.class);
		assertTrue(AppHost.shows(ali), AppHost.shows(ali).contains("支付失败"));
		assertTrue(AppHost.shows(ali).contains("重新支付|取消支付"));
		ali.findViewById(R.id.btn_order_repay).performClick();
		assertTrue(!pay.isFinishing());
		// With PayTask.nextResult set to this string, the next answer counts as success, and the
		// amount then reads 36.0元.
		PayTask.nextResult = "resultStatus={9000};memo={};result={}";
		payBy(pay, 1);
		PayResultActivity aliPaid = host.waitFor(PayResultActivity.class);
		assertTrue(AppHost.shows(aliPaid), AppHost.shows(aliPaid).contains("支付成功") && AppHost.shows(aliPaid).contains("支付金额：36.0元"));
		// Closed directly, because done would also finish the pay screen that is still needed.
		aliPaid.finish();

		String orderId = ((TextView) pay.findViewById(R.id.order_buy_tv_num)).getText().toString();
		PayActivity.nextResult = "success";
		// The order is marked paid before PayActivity opens, so the result screen's status check
		// finds it paid.
		PayResultActivity paid = unionPay(pay, () -> host.server.markPaid(orderId));
		assertTrue(host.until(() -> AppHost.shows(paid).contains("支付成功")));
		String shown = AppHost.shows(paid);
		assertTrue(shown, shown.contains("交易订单号：" + orderId + "|支付方式：银联支付|交易时间：20"));
		assertTrue(shown, shown.contains("实付金额：|36.00元"));
		paid.findViewById(R.id.btn_order_done).performClick();
		assertTrue(pay.isFinishing());
	}

	/** Books product 101 x2 to the default address through the calls the cart and the confirmation make; the order id. */
	String placeOrder(int cod) {
		addAddress("张三", 1);
		addToCart(101, 1, "农夫山泉天然水 19L", 1800, 2, 7, 0);
		String token = user.getAccess_token(), secret = user.getAccess_token_secret();
		// These are the calls the screens make. saveShoppingCar turns the cart into a confirmation
		// with its total fee and per-shop item lists, and getUsedAddress, queried at the
		// coordinates the address was created with, gives its id. getOrderEnsure then books shop
		// 1's items.
		OderEnsureListBean ensure = host.new Got<OderEnsureListBean>().run(g -> web.saveShoppingCar(token, secret, PHONE,
				serverCart().getCartInfos(), g)).value;
		int address = Integer.parseInt(host.new Got<ArrayList<AddressBean>>().run(g -> web.getUsedAddress(token, "114.2863", "30.5843",
				secret, "027", g)).value.get(0).getAddressId());
		// cod 0 leaves the order in the unpaid list, and cod 1 puts it straight among the orders
		// to receive.
		return host.new Got<OrderEnsureBean>().run(g -> web.getOrderEnsure(ensure.getTotalFee(), "description", "9:00-18:30", address,
				ensure.getConfimOrderInfos().get(0).getItemList(), cod, secret, token, "", "homeTime", g)).value.getOrderId();
	}

	/** The "me" tab's order row (rl_unpay, rl_unreceipt, rl_unassess): the list once it has loaded. */
	<T extends Activity> T openList(int row, Class<T> cls) {
		host.launch();
		IndexActivity home = host.waitFor(IndexActivity.class);
		home.findViewById(R.id.rl_person).performClick();
		AppHost.idle();
		home.findViewById(row).performClick();
		T list = host.waitFor(cls);
		// Done once the loading layout is hidden, or once the empty-list text starting with 暂无
		// shows.
		assertTrue(host.until(() -> list.findViewById(R.id.loading_layout).getVisibility() != View.VISIBLE
				|| AppHost.shows(list).contains("暂无")));
		return list;
	}

	static void tapRow(Activity a, int pos) {
		ListView l = a.findViewById(R.id.orderlist_listview);
		// getChildAt counts only the rows on screen, so pos must be visible.
		l.performItemClick(l.getChildAt(pos), pos, pos);
	}

	@Test
	public void anUnpaidOrderIsListedDetailedAndPaid() {
		String orderId = placeOrder(0);
		OrderListUnPayAct list = openList(R.id.rl_unpay, OrderListUnPayAct.class);
		assertTrue(AppHost.shows(list), AppHost.shows(list).contains("待支付"));
		assertTrue(AppHost.shows(list).contains("¥36.00"));
		tapRow(list, 0);
		OrderDetaileActivity detail = host.waitFor(OrderDetaileActivity.class);
		String shown = AppHost.shows(detail);
		assertTrue(shown, shown.contains("订单编号：" + orderId + "|待支付"));
		assertTrue(shown, shown.contains("实付款|¥36.00"));
		// On an unpaid order's detail page, bt_shouhuo opens the pay screen for that order.
		detail.findViewById(R.id.bt_shouhuo).performClick();
		OrderPayActivity pay = host.waitFor(OrderPayActivity.class);
		assertTrue(AppHost.shows(pay), AppHost.shows(pay).contains(orderId + "|支付金额：|36.00元"));
		PayActivity.nextResult = "success";
		PayResultActivity paid = unionPay(pay, () -> host.server.markPaid(orderId));
		assertTrue(host.until(() -> AppHost.shows(paid).contains("支付成功")));
		// Once paid, the order is gone from the first page of unpaid orders.
		assertTrue(host.new Got<TradeOrderListBean>().run(g -> web.getWaitPay(user.getAccess_token_secret(), user.getAccess_token(),
				PHONE, 10, 1, 1, g)).value.getTradeOrderList().isEmpty());
	}

	ArrayList<OrderListBean> serverOrders(int state) {
		// Up to 50 orders in one state. These tests find new cash-on-delivery orders under 2,
		// received ones under 3 and rated ones under 5.
		return host.new Got<ArrayList<OrderListBean>>().run(g -> web.getCommentDelivery(user.getAccess_token_secret(),
				user.getAccess_token(), PHONE, 50, 1, state, g)).value;
	}

	@Test
	public void receivingAnOrderMovesItToTheOrdersToReview() {
		// The list shows the newer order first, so confirming row 0 moves second into state 3.
		String first = placeOrder(1), second = placeOrder(1);
		OderListUnReceive list = openList(R.id.rl_unreceipt, OderListUnReceive.class);
		assertTrue(AppHost.shows(list), AppHost.shows(list).contains("待收货"));
		ListView rows = list.findViewById(R.id.orderlist_listview);
		assertEquals(2, rows.getAdapter().getCount());

		rows.getChildAt(0).findViewById(R.id.btn_ensure).performClick();
		assertTrue(host.until(() -> rows.getAdapter().getCount() == 1));
		// The server's order id starts with the id placeOrder returned.
		assertTrue(serverOrders(3).get(0).getOrderId().startsWith(second));

		tapRow(list, 0);
		Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		OrderUnReceiveDetaileActivity detail = host.waitFor(OrderUnReceiveDetaileActivity.class);
		assertTrue(AppHost.shows(detail), AppHost.shows(detail).contains("待确认收货"));
		// Confirming on the detail page finishes it; its result is passed back to the list, which
		// reloads and then shows the empty text.
		detail.findViewById(R.id.bt_shouhuo).performClick();
		assertTrue(host.until(detail::isFinishing));
		shadowOf(list).receiveResult(asked, shadowOf(detail).getResultCode(), null);
		assertTrue(host.until(() -> AppHost.shows(list).contains("暂无待收货订单")));
		assertEquals(2, serverOrders(3).size());
		// The earlier order is now second in state 3.
		assertTrue(serverOrders(3).get(1).getOrderId().startsWith(first));
	}

	@Test
	public void aReviewTakesTheOrderOffTheOrdersToReview() {
		String orderId = placeOrder(1);
		// BuyDone confirms receipt on the server, moving the order to state 3 and so into
		// OrderListUnCommond.
		host.new Got<ReceivBean>().run(g -> web.BuyDone(orderId, user.getAccess_token(), user.getAccess_token_secret(), g));
		OrderListUnCommond list = openList(R.id.rl_unassess, OrderListUnCommond.class);
		ListView rows = list.findViewById(R.id.orderlist_listview);
		assertEquals(1, rows.getAdapter().getCount());
		Button review = rows.getChildAt(0).findViewById(R.id.btn_ensure);
		assertEquals("去评价", review.getText().toString());
		review.performClick();
		Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		CommondActivity write = host.waitFor(CommondActivity.class);
		((RatingBar) write.findViewById(R.id.addcomment_ratingbar)).setRating(4);
		((EditText) write.findViewById(R.id.addComment_edt)).setText("送水很快");
		// Submitting a 4-star comment finishes the page; the list reloads on the result and the
		// order moves to state 5.
		write.findViewById(R.id.addComment_tv_add).performClick();
		assertTrue(host.until(write::isFinishing));
		shadowOf(list).receiveResult(asked, shadowOf(write).getResultCode(), null);
		assertTrue(host.until(() -> AppHost.shows(list).contains("暂无待评价订单")));
		assertTrue(serverOrders(3).isEmpty());
		assertEquals(1, serverOrders(5).size());
	}

	@Test
	public void theLeftoverCartScreenAndAllOrdersListWorkWhereTheirCodeExpects() {
		ShoppingCarActivity cart = host.open(new Intent(RuntimeEnvironment.getApplication(), ShoppingCarActivity.class));
		// ShoppingCarActivity keeps itself in a static instance, and DelayPayResultAct's
		// btn_delivery_pay finishes that instance along with itself.
		assertEquals(cart, ShoppingCarActivity.instance);
		DelayPayResultAct placed = host.open(new Intent(RuntimeEnvironment.getApplication(), DelayPayResultAct.class));
		placed.findViewById(R.id.btn_delivery_pay).performClick();
		assertTrue(placed.isFinishing() && cart.isFinishing());

		placeOrder(1);
		// The all-orders fragment then loads, and its to-receive shortcut opens OderListUnReceive.
		OrderListFrag all = allOrders();
		View loading = all.getView().findViewById(R.id.loading_layout);
		assertTrue(host.until(() -> loading.getVisibility() == View.GONE));
		assertEquals(View.VISIBLE, all.getView().findViewById(R.id.searchPage_pull_refresh_view).getVisibility());
		all.getView().findViewById(R.id.rl_unreceipt).performClick();
		assertNotNull(host.waitFor(OderListUnReceive.class));
	}

	/** The all-orders list, added to the home screen's body as its tabs are. */
	OrderListFrag allOrders() {
		host.launch();
		IndexActivity home = host.waitFor(IndexActivity.class);
		OrderListFrag all = new OrderListFrag();
		// executePendingTransactions runs the commit at once, so the fragment's view exists when
		// this returns.
		home.getSupportFragmentManager().beginTransaction().add(R.id.ll_body_view, all).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		return all;
	}

	/** Drags the list's pull view up from the end of its rows (or down from the top); the row count once the reply is in. */
	int pull(Activity a, boolean up) {
		ListView rows = a.findViewById(R.id.orderlist_listview);
		// Scrolls to the last row for an up pull and to the first row for a down pull, so the pull
		// view sees the list at the end it pulls from.
		rows.setSelection(up ? rows.getAdapter().getCount() - 1 : 0);
		AppHost.idle();
		// Up drags the finger from y 300 to 0 to load more; down drags it from 0 to 300 to
		// refresh.
		AppHost.drag(a.findViewById(R.id.searchPage_pull_refresh_view), up ? 300 : 0, up ? 0 : 300);
		int label = up ? R.string.pull_to_refresh_footer_refreshing_label : R.string.pull_to_refresh_refreshing_label;
		// Right after the drag the label reads as refreshing; once it changes the reply has been
		// applied, and the row count at that point is returned.
		assertEquals(a.getString(label), AppHost.text(a, up ? R.id.pull_to_load_text : R.id.pull_to_refresh_text));
		assertTrue(host.until(() -> !AppHost.text(a, up ? R.id.pull_to_load_text : R.id.pull_to_refresh_text).equals(a.getString(label))));
		return rows.getAdapter().getCount();
	}

	@Test
	public void theListsToReceiveAndReviewPullDownForNewOrdersAndUpForMoreWithoutRepeatingAny() {
		placeOrder(1);
		placeOrder(1);
		OderListUnReceive unreceived = openList(R.id.rl_unreceipt, OderListUnReceive.class);
		// With two orders, loading more adds nothing. After a third order a pull down shows 3, and
		// another pull up keeps 3, so no row appears twice.
		assertEquals(2, pull(unreceived, true));
		placeOrder(1);
		assertEquals(3, pull(unreceived, false));
		assertEquals(3, pull(unreceived, true));
		// Receipt is confirmed for every order, moving all three to the unrated list, where
		// loading more keeps the same 3.
		for (OrderListBean o : serverOrders(2))
			host.new Got<ReceivBean>().run(g -> web.BuyDone(o.getOrderId(), user.getAccess_token(), user.getAccess_token_secret(), g));
		OrderListUnCommond unreviewed = host.open(new Intent(RuntimeEnvironment.getApplication(), OrderListUnCommond.class));
		assertTrue(host.until(() -> unreviewed.findViewById(R.id.loading_layout).getVisibility() == View.GONE));
		assertEquals(3, pull(unreviewed, true));
	}

	@Test
	public void theUnpaidListAddsTheNextPageUnderTheFirstAndKeepsItsRowsPastTheLast() {
		// With 11 unpaid orders the first page holds 10. A pull up adds the 11th, and a further
		// pull past the last page keeps 11 rows and leaves loading hidden.
		for (int k = 0; k < 11; k++)
			placeOrder(0);
		OrderListUnPayAct list = openList(R.id.rl_unpay, OrderListUnPayAct.class);
		assertEquals(10, ((ListView) list.findViewById(R.id.orderlist_listview)).getAdapter().getCount());
		assertEquals(11, pull(list, true));
		assertEquals(11, pull(list, true));
		assertEquals(View.GONE, list.findViewById(R.id.loading_layout).getVisibility());
	}

	@Test
	public void theAllOrdersListShowsItsOrdersOnceAlsoAfterItsViewIsMadeAgain() {
		placeOrder(1);
		OrderListFrag all = allOrders();
		assertTrue(host.until(() -> all.getView().findViewById(R.id.loading_layout).getVisibility() == View.GONE));
		ListView rows = all.getView().findViewById(R.id.orderlist_listview);
		assertEquals(1, rows.getAdapter().getCount());
		// The order is one to receive, so its row offers 确认收货.
		assertTrue(AppHost.shows(rows.getAdapter().getView(0, null, rows)).contains("确认收货"));
		FragmentManager fm = all.getFragmentManager();
		// Detaching and attaching rebuilds the fragment's view; the new list must show the order
		// once, and its button must still work.
		fm.beginTransaction().detach(all).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(all).commit();
		fm.executePendingTransactions();
		assertTrue(host.until(() -> all.getView().findViewById(R.id.loading_layout).getVisibility() == View.GONE));
		ListView again = all.getView().findViewById(R.id.orderlist_listview);
		assertEquals(1, again.getAdapter().getCount());
		again.getAdapter().getView(0, null, again).findViewById(R.id.btn_ensure).performClick();
		// Confirming from the rebuilt row reaches the server, moving the order into state 3.
		assertTrue(host.until(() -> serverOrders(3).size() == 1));
	}

	@Test
	public void theToReceiveRowShowsThePriceAndTotalInYuan() {
		placeOrder(1);
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		OderUnreceiveListAdapter adapter = new OderUnreceiveListAdapter(RuntimeEnvironment.getApplication());
		// The adapter is used on its own, with null as setData's second argument. 1800 shows as
		// ¥18.00 and the row total for 2 as ¥36.00.
		adapter.setData(serverOrders(2), null);
		View row = adapter.getView(0, null, parent);
		assertEquals("¥18.00", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
		assertEquals("¥36.00", ((TextView) row.findViewById(R.id.tv_item_totle_price)).getText().toString());
	}

	/** Taps a row of the list dialog that shows now. */
	static void pick(int row) {
		// The list dialog is the latest dialog Robolectric recorded, and its row is built fresh
		// for the click.
		ListView l = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
	}

	@Test
	public void anAddressListThatFailsToLoadStillLetsTheUserPickOne() {
		addToCart(101, 1, "农夫山泉天然水 19L", 1800, 2, 7, 0);
		IndexActivity home = openCart();
		find(home, "去结算").performClick();
		assertTrue(host.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		// Stopped after 去结算 has started the confirmation but before it opens, so its address
		// request fails.
		host.server.stop();
		OrderEnsureActivity ensure = host.waitFor(OrderEnsureActivity.class);
		assertTrue(host.until(() -> "常用地址获取失败".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(AppHost.shows(ensure), AppHost.shows(ensure).contains("请添加收货地址"));
		// After the failure the receiver row is still clickable, so an address can be picked.
		assertTrue(ensure.findViewById(R.id.ll_order_ensure_receiver_info).isClickable());
	}

	@Test
	public void aWeChatPaymentThatNeverStartedOpensNoResultOnReturn() {
		OrderPayActivity pay = payScreen();
		// With the server gone, the pay request fails before any payment starts.
		host.server.stop();
		payBy(pay, 0);
		assertTrue(host.until(() -> "网络不给力啊，请重试".equals(ShadowToast.getTextOfLatestToast())));
		// Pausing and resuming the pay screen, as returning to it would, must open no result
		// activity.
		host.shown.stream().filter(c -> c.get() == pay).findFirst().get().pause().resume();
		AppHost.idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	/** Taps 修改套餐 of the cart's ticket row and, unless row is -1, picks that package and confirms it. */
	void choosePackage(IndexActivity home, String ticket, int row) {
		((View) find(home, ticket).getParent()).findViewById(R.id.bt_shop_car_item_strategy).performClick();
		ShuiPiaoPayAct pick = host.waitFor(ShuiPiaoPayAct.class);
		GridView deals = pick.findViewById(R.id.gv_shuipiao_pay);
		assertTrue(host.until(() -> deals.getAdapter().getCount() > 0));
		// A negative row closes ShuiPiaoPayAct without a choice, which must leave that ticket as
		// it was.
		if (row < 0) {
			pick.finish();
			return;
		}
		deals.performItemClick(deals.getAdapter().getView(row, null, deals), row, row);
		pick.findViewById(R.id.bt_shuipiao_pay).performClick();
		AppHost.idle();
	}

	@Test
	public void aTicketPackageChosenInTheCartChangesOnlyTheTicketItWasChosenFor() {
		addToCart(201, 1, "农夫山泉19L电子水票", 1700, 10, 11, 1);
		addToCart(202, 1, "怡宝18.9L电子水票", 1900, 10, 11, 3);
		addToCart(203, 2, "娃哈哈18.9L电子水票", 1400, 3, 11, 4);
		IndexActivity home = openCart();
		// Row 1 for 农夫山泉 gives x20. Closing its picker unchosen and then choosing x5 for 怡宝 must
		// leave 农夫山泉 at x20.
		choosePackage(home, "农夫山泉19L电子水票", 1);
		assertTrue(host.until(() -> AppHost.shows(home).contains("x20|农夫山泉19L电子水票")));
		choosePackage(home, "农夫山泉19L电子水票", -1);
		choosePackage(home, "怡宝18.9L电子水票", 0);
		assertTrue(host.until(() -> AppHost.shows(home).contains("x5|怡宝18.9L电子水票")));
		assertTrue(AppHost.shows(home), AppHost.shows(home).contains("x20|农夫山泉19L电子水票"));
		// the same in another shop's list
		choosePackage(home, "农夫山泉19L电子水票", -1);
		// Choosing x10 for shop 2's ticket also leaves shop 1's 农夫山泉 at x20.
		choosePackage(home, "娃哈哈18.9L电子水票", 0);
		assertTrue(host.until(() -> AppHost.shows(home).contains("x10|娃哈哈18.9L电子水票")));
		assertTrue(AppHost.shows(home), AppHost.shows(home).contains("x20|农夫山泉19L电子水票"));
	}

	@Test
	public void theCartAdaptersPlusAndMinusShowTheNewCount() {
		ShoppingCarActivity a = host.open(new Intent(RuntimeEnvironment.getApplication(), ShoppingCarActivity.class));
		ProductBean water = new ProductBean();
		water.setNumber(1);
		ShoppingCarAdapter adapter = new ShoppingCarAdapter(a);
		// One product with a count of 1, in a mutable list the adapter can hold.
		adapter.setData(new ArrayList<>(List.of(water)));
		ListView rows = new ListView(a);
		rows.setAdapter(adapter);
		// Setting the list as the content lays it out, so getChildAt(0) returns its row.
		a.setContentView(rows);
		AppHost.idle();
		rows.getChildAt(0).findViewById(R.id.bt_add).performClick();
		AppHost.idle();
		// Plus shows ×2, and minus then shows ×1.
		assertEquals("×2", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_water_num)).getText().toString());
		rows.getChildAt(0).findViewById(R.id.bt_reduce).performClick();
		AppHost.idle();
		assertEquals("×1", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_water_num)).getText().toString());
	}
}
