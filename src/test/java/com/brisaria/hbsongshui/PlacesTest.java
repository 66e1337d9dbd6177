/*
 * Robolectric tests that drive the app's place and address screens against a live WebGetData
 * backend: choosing a city, searching a delivery place, the map tab, the address book, adding and
 * validating an address, choosing one for an order, and the older detail editor. Each test gets a
 * fresh AppHost in setUp, stopped in tearDown. The tests either enter through home() or open a
 * screen directly, and waitFor returns the activity that a click started. back() then replays the
 * finished callee's result into its caller. seed, saved and savedNamed read and write the
 * signed-in user's addresses on the server, so assertions check both the screen and the stored
 * data.
 */
package com.brisaria.hbsongshui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.SupportMapFragment;
import com.brisaria.hbsongshui.activity.AddDeliveryAddressActivity;
import com.brisaria.hbsongshui.activity.AddressChoiceActivity;
import com.brisaria.hbsongshui.activity.AddressSerachActivity;
import com.brisaria.hbsongshui.activity.BuyerAddressActivity;
import com.brisaria.hbsongshui.activity.ByuerAddressDetaileActivity;
import com.brisaria.hbsongshui.activity.ChoseActivity;
import com.brisaria.hbsongshui.activity.ChoseCityActivity;
import com.brisaria.hbsongshui.activity.GoodsSearchActivity;
import com.brisaria.hbsongshui.activity.IndexActivity;
import com.brisaria.hbsongshui.activity.SelectAddressActivity;
import com.brisaria.hbsongshui.bean.AddressBean;
import com.brisaria.hbsongshui.bean.LoginBean;
import com.brisaria.hbsongshui.bean.ShopList;
import com.brisaria.hbsongshui.common.AreaHelper;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.webService.WebGetData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
	/**
	 * Every test signs in with this account, and seed also stores it as the receiver phone of each
	 * address it creates.
	 */
	static final String PHONE = "13800000005";
	AppHost host;
	WebGetData web = new WebGetData();
	/**
	 * Used to build the Intents that open screens directly and to read the shared preference that
	 * the city choice writes.
	 */
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/**
	 * Waits for the index screen to show 家水站 text, so later clicks land on a loaded page rather
	 * than an empty layout.
	 */
	IndexActivity home() {
		host.launch();
		IndexActivity home = host.waitFor(IndexActivity.class);
		assertTrue(host.until(() -> AppHost.shows(home).contains("家水站")));
		return home;
	}

	/** The profile tab's 地址管理 row. */
	BuyerAddressActivity book(IndexActivity home) {
		// The idle between the two clicks lets the tab switch take effect before rl_address is
		// clicked.
		home.findViewById(R.id.rl_person).performClick();
		AppHost.idle();
		home.findViewById(R.id.rl_address).performClick();
		return host.waitFor(BuyerAddressActivity.class);
	}

	/**
	 * Searches only inside the custom title bar, so the same integer tag can mean different
	 * buttons on different screens (3 is the add button on the address book, 7 and 8 are controls
	 * on the detail screen).
	 */
	static View title(Activity a, int tag) {
		return a.findViewById(R.id.custom_titile).findViewWithTag(tag);
	}

	/** Hands the finished callee's result to the caller, as the system does. */
	void back(Activity caller, Activity callee) {
		// receiveResult matches the callee's launching Intent to the caller's pending request, so
		// onActivityResult runs with the original request code. The callee must already be
		// finishing, or its result code and data would not be final yet.
		assertTrue(host.until(callee::isFinishing));
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		AppHost.idle();
	}

	/** Waits for the list's rows and clicks the one showing the text. */
	void pick(ListView list, String text) {
		// A one-element array lets the lambda record the index. It stays -1 until a row matches,
		// and because the loop never breaks, the last matching row wins if two rows show the same
		// text.
		int[] at = {-1};
		assertTrue(text, host.until(() -> {
			// The adapter may still be null while the rows load, which makes the condition false
			// so it is tried again. Rows are matched by String.valueOf of the item, so the item's
			// text form must equal the label exactly.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
				if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) at[0] = i;
			return at[0] >= 0;
		}));
		// The row view is built fresh from the adapter with no convertView, so the item listener
		// fires even if that row has not been laid out on screen.
		list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], list.getAdapter().getItemId(at[0]));
		AppHost.idle();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	void seed(LoginBean u, String name, int addressType, String house) {
		// Stores the address at fixed coordinates under region text 湖北省武汉市江汉区, with "1号" as the
		// last part. The full address the app shows then joins region, house and that part, e.g.
		// 湖北省武汉市江汉区 + 中北路128号 + 1号. As the tests use addressType, 2 produces the company entry on
		// the search screen and 1 the entry removed by home_ll_shanchu.
		host.new Got<Boolean>().run(g -> web.createAddress(null, PHONE, name, 114.2863, 30.5843, 0, 420000, 27, "湖北省武汉市江汉区",
				house, u.getAccess_token_secret(), u.getAccess_token(), 0, addressType, 0, "1号", g));
	}

	List<AddressBean> saved(LoginBean u) {
		// Lists the user's addresses at the seed coordinates under city code 027, the code the
		// located city receives in theLocatedCityIsPickedByItsServerId.
		return host.new Got<ArrayList<AddressBean>>().run(g -> web.getUsedAddress(u.getAccess_token(), "114.2863", "30.5843",
				u.getAccess_token_secret(), "027", g)).value;
	}

	/**
	 * Returns the first address whose receiver name matches, or null when there is none.
	 */
	AddressBean savedNamed(LoginBean u, String name) {
		for (AddressBean a : saved(u))
			if (name.equals(a.getRecieve_name())) return a;
		return null;
	}

	@Test
	public void choosingACityShowsItInTheTitleAndReloadsTheWaterTickets() {
		IndexActivity home = home();
		home.findViewById(R.id.rl_voucher).performClick();
		assertTrue(host.until(() -> AppHost.shows(home).contains("农夫山泉19L电子水票")));
		title(home, IndexActivity.TAG_ADDR).performClick();
		ChoseCityActivity chose = host.waitFor(ChoseCityActivity.class);
		assertTrue(host.until(() -> AppHost.shows(chose).contains("长沙|武汉")));
		// shows joins the visible texts with "|", so this prefix pins the order: current city
		// first, then the located city.
		assertTrue(AppHost.shows(chose), AppHost.shows(chose).startsWith("当前城市-武汉市|当前定位城市|武汉|"));

		View bar = chose.findViewById(R.id.chose_city_LetterListView);
		// The letter bar is split into 26 equal slots, and 24.5/26 of its height is the middle of
		// the 25th slot. For a bar 260 px high, y is 245, inside the 240 to 250 slot that the next
		// assertion expects to be Y.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 24.5f / 26, 0));
		assertTrue(AppHost.shows(chose), host.until(() -> AppHost.shows(chose).contains("Y|宜昌")));

		AdapterView<?> hot = chose.findViewById(R.id.choose_city_grid_hot);
		// The first hot city is 长沙. Choosing it must update the title, the stored city id, the
		// Locatoin preference and the water ticket list, which reloads to show no tickets.
		hot.performItemClick(hot.getChildAt(0), 0, hot.getItemIdAtPosition(0));
		back(home, chose);
		assertEquals("长沙", ((TextView) title(home, IndexActivity.TAG_ADDR)).getText().toString());
		assertEquals(430100, AreaHelper.getChooseCityId());
		assertEquals("长沙", CommonUtils.getSharedPreference(app, "Locatoin"));
		assertTrue(host.until(() -> AppHost.shows(home).contains("未找到水票信息")));
	}

	@Test
	public void theLocatedCityIsPickedByItsServerId() {
		IndexActivity home = home();
		title(home, IndexActivity.TAG_ADDR).performClick();
		ChoseCityActivity chose = host.waitFor(ChoseCityActivity.class);
		assertTrue(host.until(() -> AppHost.shows(chose).contains("长沙|武汉")));
		// The assertions require the located city's numeric id and area code to be set, not only
		// its name.
		chose.findViewById(R.id.chose_city_tv_current).performClick();
		back(home, chose);
		assertEquals(420100, AreaHelper.getChooseCityId());
		assertEquals("027", AreaHelper.getChooseCityCode());
	}

	@Test
	public void searchingAPlaceMovesTheDeliveryPositionAndTheNearestShop() {
		IndexActivity home = home();
		home.findViewById(R.id.rl_shaddress).performClick();
		AddressSerachActivity search = host.waitFor(AddressSerachActivity.class);
		((EditText) search.findViewById(R.id.et_search)).setText("楚河");
		pick(search.findViewById(R.id.lv_frag_search), "楚河汉街");
		back(home, search);
		assertEquals("楚河汉街", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
		assertEquals("114.339", AreaHelper.getLocationX());
		Object order = field(home, "orderFrag");
		// The order fragment finds its nearest shop asynchronously after the position changes, so
		// its private nearestShop is polled. The order button must then pass that same shop as the
		// "shop" extra.
		assertTrue(host.until(() -> "长江水站(武昌店)".equals(PlacesTest.<ShopList>field(order, "nearestShop").getShopName())));
		home.findViewById(R.id.btn_order).performClick();
		GoodsSearchActivity goods = host.waitFor(GoodsSearchActivity.class);
		assertEquals("长江水站(武昌店)", ((ShopList) goods.getIntent().getExtras().get("shop")).getShopName());

		LoginBean u = host.signIn(PHONE, "abc123");
		seed(u, "张三", 2, "中北路128号");
		home.findViewById(R.id.rl_shaddress).performClick();
		AddressSerachActivity again = host.waitFor(AddressSerachActivity.class);
		// The company address arrives from the server after the screen opens, so its row is
		// clicked only once address_company is filled.
		assertTrue(host.until(() -> field(again, "address_company") != null));
		again.findViewById(R.id.ll_address_search_company).performClick();
		back(home, again);
		assertEquals("湖北省武汉市江汉区中北路128号1号", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
	}

	@Test
	public void theMapTabShowsTheAddressTheShopsAndOrdersFromTheNearest() throws Exception {
		IndexActivity home = home();
		title(home, IndexActivity.TAG_MAIN).performClick();
		assertTrue(host.until(() -> AppHost.shows(home).contains("湖北省武汉市江汉区江汉路118号附近")));
		home.findViewById(R.id.map_mylocation).performClick();
		// The markers are read through reflection on the map object's private fields. Each poll
		// clears titles first, so repeated polls do not pile up duplicates.
		Object map = ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		List<String> titles = new ArrayList<>();
		assertTrue(host.until(() -> {
			titles.clear();
			for (Object m : PlacesTest.<List<?>>field(map, "markers"))
				titles.add(field(field(m, "options"), "title"));
			return titles.contains("清泉水站(江汉路店)");
		}));
		assertTrue(titles.toString(), titles.contains("长江水站(武昌店)"));
		home.findViewById(R.id.btn_map_order).performClick();
		GoodsSearchActivity goods = host.waitFor(GoodsSearchActivity.class);
		// The nearest shop here differs from the search test's, because the map tab orders from
		// its own located position.
		assertEquals("清泉水站(江汉路店)", ((ShopList) goods.getIntent().getExtras().get("shop")).getShopName());
	}

	@Test
	public void theAddressBookSetsADefaultDeletesAndOpensAnAddressToEdit() {
		LoginBean u = host.signIn(PHONE, "abc123");
		seed(u, "张三", 1, "江汉路118号");
		seed(u, "李四", 0, "中山公园");
		seed(u, "王五", 0, "汉口火车站");
		BuyerAddressActivity book = book(home());
		assertTrue(host.until(() -> AppHost.shows(book).contains("王五")));
		String shown = AppHost.shows(book);
		assertTrue(shown, shown.contains("张三") && shown.contains("李四") && shown.contains("中山公园"));

		// 张三, seeded with addressType 1, is not among these rows. Row 0 is 李四 and row 1 is 王五,
		// while 张三 is removed through the separate home_ll_shanchu control.
		ListView rows = book.findViewById(R.id.ll_shouhuo_address);
		rows.getChildAt(1).findViewById(R.id.general_ll_sheweimoren).performClick();
		// The server must hold 王五 as default, and 张三's flag must now be 0.
		assertTrue(host.until(() -> savedNamed(u, "王五").getIsDefault() == 1));
		assertEquals(0, savedNamed(u, "张三").getIsDefault());

		rows.getChildAt(0).findViewById(R.id.general_ll_shanchu).performClick();
		// Deletion takes effect only after the confirm button in the latest dialog is clicked, and
		// the stored count drops with each delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.addressdelete_delete).performClick();
		assertTrue(host.until(() -> !AppHost.shows(book).contains("李四")));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, saved(u).size());
		book.findViewById(R.id.home_ll_shanchu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.addressdelete_delete).performClick();
		assertTrue(host.until(() -> !AppHost.shows(book).contains("张三")));
		assertEquals(1, saved(u).size());

		// After both deletions, 王五 is the only row, so row 0 opens the edit screen prefilled with
		// that receiver.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		AddDeliveryAddressActivity edit = host.waitFor(AddDeliveryAddressActivity.class);
		assertTrue(AppHost.shows(edit), AppHost.shows(edit).contains("编辑收货地址"));
		assertEquals("王五", ((EditText) edit.findViewById(R.id.et_buyer_name)).getText().toString());
	}

	@Test
	public void aNewAddressTakesItsRegionAndStreetFromThePickersAndShowsInTheBook() {
		LoginBean u = host.signIn(PHONE, "abc123");
		BuyerAddressActivity book = book(home());
		title(book, 3).performClick();
		AddDeliveryAddressActivity add = host.waitFor(AddDeliveryAddressActivity.class);
		assertTrue(AppHost.shows(add).contains("新建收货地址"));
		((EditText) add.findViewById(R.id.et_buyer_name)).setText("赵六");
		((EditText) add.findViewById(R.id.et_buyer_phone)).setText("13900000006");

		add.findViewById(R.id.et_buyer_address).performClick();
		ChoseActivity region = host.waitFor(ChoseActivity.class);
		pick(region.findViewById(R.id.lv_chose), "湖南省");
		// Each pick moves the picker one level deeper, and waiting on currentF makes sure the next
		// level's list is loaded before picking from it.
		assertTrue(host.until(() -> region.currentF == 2));
		pick(region.findViewById(R.id.lv_chose), "长沙市");
		assertTrue(host.until(() -> region.currentF == 3));
		pick(region.findViewById(R.id.lv_chose), "芙蓉区");
		back(add, region);
		assertEquals("湖南省长沙市芙蓉区", ((TextView) add.findViewById(R.id.et_buyer_address)).getText().toString());

		add.findViewById(R.id.et_buyer_house_number).performClick();
		AddressChoiceActivity onMap = host.waitFor(AddressChoiceActivity.class);
		pick(onMap.findViewById(R.id.address_choice_list), "江汉路步行街");
		back(add, onMap);
		// The street picker sets its own region text, independent of the region picker's
		// 湖南省长沙市芙蓉区.
		assertEquals("湖北省武汉市江汉区江汉路步行街", ((TextView) add.findViewById(R.id.et_buyer_house_number)).getText().toString());

		add.findViewById(R.id.et_buyer_house_number).performClick();
		AddressChoiceActivity byText = host.waitFor(AddressChoiceActivity.class);
		EditText box = byText.findViewById(R.id.et_search);
		// The field is focused and allowed to settle before the text is typed, and the matches are
		// then read from lv_text rather than address_choice_list.
		box.requestFocus();
		AppHost.idle();
		box.setText("黄鹤");
		pick(byText.findViewById(R.id.lv_text), "黄鹤楼");
		back(add, byText);
		assertEquals("湖北省武汉市武昌区黄鹤楼", ((TextView) add.findViewById(R.id.et_buyer_house_number)).getText().toString());

		((EditText) add.findViewById(R.id.et_mengpai)).setText("3栋201");
		add.findViewById(R.id.tv_add_address_save).performClick();
		back(book, add);
		assertTrue(host.until(() -> AppHost.shows(book).contains("赵六")));
		assertTrue(AppHost.shows(book).contains("湖北省武汉市武昌区黄鹤楼"));
		AddressBean a = savedNamed(u, "赵六");
		// The stored district comes from the region picker, while the position comes from the last
		// street pick (黄鹤楼), which replaced the earlier map pick.
		assertEquals("湖南省长沙市芙蓉区", a.getDistrictAddress());
		assertEquals("13900000006", a.getPhone_num());
		assertEquals(114.302, a.getPosition_x(), 1e-6);
	}

	@Test
	public void anEmptyReceiverOrPhoneOrAShortPhoneIsRefused() {
		LoginBean u = host.signIn(PHONE, "abc123");
		// UserInfoFrag's 地址管理 row sends this Intent
		BuyerAddressActivity book = host.open(new Intent(app, BuyerAddressActivity.class));
		title(book, 3).performClick();
		AddDeliveryAddressActivity add = host.waitFor(AddDeliveryAddressActivity.class);
		EditText name = add.findViewById(R.id.et_buyer_name), phone = add.findViewById(R.id.et_buyer_phone);
		// The checks run in order: an empty name, then an empty phone, then a 10-digit phone. The
		// first two give the incomplete message and the last gives the wrong-number message.
		phone.setText("13900000006");
		add.findViewById(R.id.tv_add_address_save).performClick();
		assertEquals("请填写完整地址信息", ShadowToast.getTextOfLatestToast());
		name.setText("赵六");
		phone.setText("");
		add.findViewById(R.id.tv_add_address_save).performClick();
		assertEquals("请填写完整地址信息", ShadowToast.getTextOfLatestToast());
		phone.setText("1390000000");
		add.findViewById(R.id.tv_add_address_save).performClick();
		assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
		// The condition never holds, so the result is ignored and the call serves only as a wait.
		// After it, the screen must still be open and nothing stored.
		host.until(() -> false, 500);
		assertFalse(add.isFinishing());
		assertEquals(0, saved(u).size());
	}

	@Test
	public void choosingTheDeliveryAddressReturnsItToTheOrder() {
		LoginBean u = host.signIn(PHONE, "abc123");
		seed(u, "张三", 0, "江汉路118号");
		// OrderEnsureActivity's receiver row sends this Intent with request code 2
		SelectAddressActivity select = host.open(new Intent(app, SelectAddressActivity.class));
		assertTrue(host.until(() -> AppHost.shows(select).contains("张三")
				&& AppHost.shows(select).contains("湖北省武汉市江汉区江汉路118号")));
		ListView rows = select.findViewById(R.id.ll_shouhuo_address);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// The row click finishes the screen at once with result code 2 and the chosen address in
		// the "address" extra, so no wait is needed.
		assertTrue(select.isFinishing());
		assertEquals(2, shadowOf(select).getResultCode());
		AddressBean chosen = (AddressBean) shadowOf(select).getResultIntent().getExtras().get("address");
		assertEquals("张三", chosen.getRecieve_name());
		assertEquals("湖北省武汉市江汉区江汉路118号1号", chosen.getFullAddress());
	}

	static String label(ListView rows, int row) {
		// Reads the default-address label of a visible row, which is empty when the row is not the
		// default.
		return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_is_defalt)).getText().toString();
	}

	@Test
	public void theSelectListShowsDeliverableRowsWhiteAndMovesTheDefaultLabelWithAnEdit() {
		LoginBean u = host.signIn(PHONE, "abc123");
		seed(u, "张三", 0, "江汉路118号");
		seed(u, "李四", 0, "中山公园");
		SelectAddressActivity select = host.open(new Intent(app, SelectAddressActivity.class));
		assertTrue(host.until(() -> AppHost.shows(select).contains("李四")));
		ListView rows = select.findViewById(R.id.ll_shouhuo_address);
		// The ARGB value 0xFFFFFFFF is opaque white, the background a deliverable row must have.
		assertEquals(0xFFFFFFFF, ((ColorDrawable) rows.getChildAt(0).getBackground()).getColor());
		assertEquals("(默认地址)", label(rows, 0));

		rows.getChildAt(1).findViewById(R.id.iv_address_modify_icon).performClick();
		AddDeliveryAddressActivity edit = host.waitFor(AddDeliveryAddressActivity.class);
		edit.findViewById(R.id.iv_defalt_address).performClick();
		edit.findViewById(R.id.tv_add_address_save).performClick();
		back(select, edit);
		// Saving the edit with the default toggle clicked must move the label from row 0 to row 1
		// and mark 李四 as default on the server.
		assertTrue(host.until(() -> label(rows, 1).equals("(默认地址)")));
		assertEquals("", label(rows, 0));
		assertEquals(1, savedNamed(u, "李四").getIsDefault());
	}

	@Test
	public void theOldAddressDetailScreenSavesAnEditThroughTheServer() {
		LoginBean u = host.signIn(PHONE, "abc123");
		seed(u, "张三", 0, "江汉路118号");
		Intent intent = new Intent(app, ByuerAddressDetaileActivity.class);
		intent.putExtra("address", saved(u).get(0));
		ByuerAddressDetaileActivity detail = host.open(intent);
		EditText name = detail.findViewById(R.id.et_bdetaile_name);
		assertEquals("张三", name.getText().toString());
		assertFalse(name.isEnabled());
		// After tag 8, the screen must finish with result code 1, and the server must still hold
		// one address, now renamed. The edit therefore replaced the address rather than adding a
		// second one.
		title(detail, 7).performClick();
		name.setText("张三丰");
		title(detail, 8).performClick();
		assertTrue(host.until(detail::isFinishing));
		assertEquals(1, shadowOf(detail).getResultCode());
		assertNotNull(savedNamed(u, "张三丰"));
		assertEquals(1, saved(u).size());
	}
}
