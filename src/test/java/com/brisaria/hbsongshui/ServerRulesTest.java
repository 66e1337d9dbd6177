/*
 * Checks the backend's refusals and state rules by calling WebGetData directly, with a fresh
 * AppHost built before every test and stopped after it. Each call gets a Got as its callback
 * through run, and the test then reads the result from value, or the failure text from error.
 * Accounts come from host.signIn, while login repeats the two requests by hand: it fetches the
 * phone's MD5 key first, because Userlogin takes that key as an argument.
 */
package com.brisaria.hbsongshui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brisaria.hbsongshui.bean.AddressBean;
import com.brisaria.hbsongshui.bean.LoginBean;
import com.brisaria.hbsongshui.bean.HttpStatusBean;
import com.brisaria.hbsongshui.bean.CheckCodeBean;
import com.brisaria.hbsongshui.bean.MD5Bean;
import com.brisaria.hbsongshui.webService.WebGetData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The backend's rules and error paths, through WebGetData's tasks as the screens run them. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {
	static final String PHONE = "13800138000";
	AppHost host;
	WebGetData web = new WebGetData();

	@Before
	public void setUp() {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/**
	 * Returns host.signIn's LoginBean for the shared phone; tests take its access token and secret
	 * for every authenticated call.
	 */
	LoginBean registerAndLogin(String password) {
		return host.signIn(PHONE, password);
	}

	LoginBean login(String password) {
		// The key must be fetched before Userlogin, which sends it with the password; a refused
		// login still returns a LoginBean, with errorInfo set and no token.
		String key = host.new Got<MD5Bean>().run(g -> web.getMD5(PHONE, g)).value.getMd5_keyStr();
		return host.new Got<LoginBean>().run(g -> web.Userlogin(PHONE, password, key, g)).value;
	}

	@Test
	public void aWrongCheckCodeIsRefused() {
		host.new Got<CheckCodeBean>().run(g -> web.checkCode(PHONE, "1", g));
		// Chooses a code certain to differ from the one the server issued: if that code is 111111
		// the test sends 222222, otherwise it sends 111111.
		String wrong = host.server.checkCodeOf(PHONE).equals("111111") ? "222222" : "111111";
		AppHost.Got<Boolean> got = host.new Got<Boolean>().run(g -> web.register(wrong, "abc123", PHONE, g));
		// A refused registration comes back through error, not value.
		assertEquals("注册失败", got.error);
	}

	@Test
	public void aWrongPasswordIsRefused() {
		registerAndLogin("abc123");
		LoginBean wrong = login("abc124");
		assertNotNull(wrong.getErrorInfo());
		assertNull(wrong.getAccess_token());
	}

	@Test
	public void aBadTokenIsRefused() {
		registerAndLogin("abc123");
		// A token the server never issued; the refusal shows as errorInfo on the returned
		// HttpStatusBean.
		HttpStatusBean added = host.new Got<HttpStatusBean>().run(g -> web.addShoppingCar(PHONE, "no-such-token", "x", 0, 101, 1,
				"农夫山泉天然水", 1800, 1, 7, 0, g)).value;
		assertNotNull(added.getErrorInfo());
	}

	@Test
	public void aSecondFavouriteOfTheSameShopAnswers400() {
		LoginBean user = registerAndLogin("abc123");
		String token = user.getAccess_token(), secret = user.getAccess_token_secret();
		assertEquals(Integer.valueOf(200), host.new Got<Integer>().run(g -> web.collectShop("1", token, secret, g)).value);
		// collectShop reports an HTTP status as its value: 200 the first time, and 400 for the
		// same shop again.
		assertEquals(Integer.valueOf(400), host.new Got<Integer>().run(g -> web.collectShop("1", token, secret, g)).value);
	}

	@Test
	public void settingADefaultAddressDemotesTheOldDefault() {
		LoginBean user = registerAndLogin("abc123");
		String token = user.getAccess_token(), secret = user.getAccess_token_secret();
		for (String name : new String[] {"张三", "李四"}) {
			host.new Got<Boolean>().run(g -> web.createAddress(null, PHONE, name, 114.2863, 30.5843, 0, 420000, 27, "湖北省武汉市江汉区",
					"江汉路118号", secret, token, 0, 1, 0, "1号", g));
		}
		ArrayList<AddressBean> before = host.new Got<ArrayList<AddressBean>>().run(g -> web.getUsedAddress(token, "114.2863", "30.5843", secret, "027", g)).value;
		assertEquals(2, before.size());
		// This test does not fix the order of the two addresses, so the current default is found
		// by its isDefault flag.
		AddressBean old = before.get(0).getIsDefault() == 1 ? before.get(0) : before.get(1);
		AddressBean other = old == before.get(0) ? before.get(1) : before.get(0);
		host.new Got<Boolean>().run(g -> web.sDefaultAddress(other.getAddressId(), token, 1, secret, g));
		ArrayList<AddressBean> after = host.new Got<ArrayList<AddressBean>>().run(g -> web.getUsedAddress(token, "114.2863", "30.5843", secret, "027", g)).value;
		// After the other address is promoted, exactly one address is default: it has isDefault 1
		// and the former default has 0.
		for (AddressBean a : after) {
			assertEquals(a.getAddressId().equals(other.getAddressId()) ? 1 : 0, a.getIsDefault());
		}
	}
}
