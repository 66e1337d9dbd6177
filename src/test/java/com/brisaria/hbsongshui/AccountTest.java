/*
 * Robolectric end-to-end tests of the account screens, driven through AppHost, which launches the
 * app, waits for activities and exposes a server object that reports the check code issued to a
 * phone. Each test starts logged out, then taps views, types into fields and checks toasts, shared
 * preferences and started intents. Results of activities started for a result are delivered back
 * by hand with receiveResult, since the tests finish screens themselves. Helpers open the me tab,
 * type text, wait for a toast and tap KeyboardView keys with synthetic touches.
 */
package com.brisaria.hbsongshui;

import static com.brisaria.hbsongshui.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.brisaria.hbsongshui.activity.AccountSafeActivity;
import com.brisaria.hbsongshui.activity.AppSettingActivity;
import com.brisaria.hbsongshui.activity.BuyerAddressActivity;
import com.brisaria.hbsongshui.activity.CollectActivity;
import com.brisaria.hbsongshui.activity.FindLoginPsdActivity;
import com.brisaria.hbsongshui.activity.FunSelectPhotoAct;
import com.brisaria.hbsongshui.activity.FunSelectPicAct;
import com.brisaria.hbsongshui.activity.GeneralActivity;
import com.brisaria.hbsongshui.activity.IdentifyActivity;
import com.brisaria.hbsongshui.activity.IndexActivity;
import com.brisaria.hbsongshui.activity.LoginActivity;
import com.brisaria.hbsongshui.activity.ModifyLoginPsdActivity;
import com.brisaria.hbsongshui.activity.MyVoucher;
import com.brisaria.hbsongshui.activity.MyWater;
import com.brisaria.hbsongshui.activity.OderListUnReceive;
import com.brisaria.hbsongshui.activity.OrderListUnCommond;
import com.brisaria.hbsongshui.activity.OrderListUnPayAct;
import com.brisaria.hbsongshui.activity.PayPsdSetActivity;
import com.brisaria.hbsongshui.activity.RegisterActivity;
import com.brisaria.hbsongshui.activity.ResetPsdActivity;
import com.brisaria.hbsongshui.activity.SetNicknameActivity;
import com.brisaria.hbsongshui.activity.SetPsdActivity;
import com.brisaria.hbsongshui.activity.ShareActivity;
import com.brisaria.hbsongshui.activity.SuggestActivity;
import com.brisaria.hbsongshui.activity.UserInfoActivity;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.huiyinfeng.util.Manager;
import com.zallario.pic.Bimp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	AppHost host;
	/**
	 * Robolectric's application context, used for shared preferences and for building intents.
	 */
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		host = new AppHost();
		// Every test starts from the logged-out state, whatever an earlier test stored.
		logOut();
	}

	@After
	public void tearDown() {
		// Stops whatever AppHost started, so no screen or pending work carries over to the next
		// test.
		host.stop();
	}

	private void logOut() {
		// Overwrites the token, secret and phone preferences with empty strings, which these tests
		// treat as logged out.
		for (String k : new String[] {"token", "token_secret", "phone_num"})
			CommonUtils.setSharedPreference(app, k, "");
	}

	/** Starts the app and opens the "me" tab. */
	private IndexActivity meTab() {
		host.launch();
		IndexActivity home = host.waitFor(IndexActivity.class);
		home.findViewById(R.id.rl_person).performClick();
		// The me tab's views only exist once the tab has been attached, so the helper waits for
		// them before returning.
		host.until(() -> home.findViewById(R.id.mineFrag_layout_unLogin) != null);
		return home;
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private boolean toasted(String s) {
		// Passes as soon as the latest toast matches, so a matching toast left from earlier in the
		// same test would also pass.
		return host.until(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the key of the keypad that sends the code. */
	private static void press(KeyboardView keys, int code) {
		// Keys are matched on their first code; digit chars such as '1' are passed as their char
		// values.
		for (Keyboard.Key k : keys.getKeyboard().getKeys())
			if (k.codes[0] == code) {
				// Key x and y are relative to the keyboard's padded area, so the padding is added
				// to hit the key's centre in view coordinates.
				float x = keys.getPaddingLeft() + k.x + k.width / 2f, y = keys.getPaddingTop() + k.y + k.height / 2f;
				long t = SystemClock.uptimeMillis();
				keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				// A down and an up 50 ms apart at the same point make one tap; idle then runs the
				// pending main-thread work so the key's effect is visible before returning.
				keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
				AppHost.idle();
				return;
			}
		// Fails the test when the keyboard has no key with that code.
		throw new AssertionError("no key " + code);
	}

	private Intent opened() {
		// Takes the next activity started through the application; each call consumes one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void registerAsksForACodeCountsDownRegistersAndLogsIn() {
		IndexActivity home = meTab();
		assertEquals("未登录", text(home, R.id.mineFrag_layout_unLogin));
		home.findViewById(R.id.mineFrag_layout_photo).performClick();
		LoginActivity login = host.waitFor(LoginActivity.class);
		login.findViewById(R.id.tv_right_title).performClick();
		RegisterActivity reg = host.waitFor(RegisterActivity.class);
		// Opening registration finishes the login screen.
		assertTrue(login.isFinishing());

		type(reg, R.id.et_phone, "12345");
		reg.findViewById(R.id.tv_identify).performClick();
		// A five-digit number is refused on the device, and the server never issues a code for it.
		assertEquals("输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertNull(host.server.checkCodeOf("12345"));

		type(reg, R.id.et_phone, "13800000001");
		reg.findViewById(R.id.tv_identify).performClick();
		// After a code is sent the button counts down from 59 seconds and cannot be clicked.
		assertTrue(host.until(() -> text(reg, R.id.tv_identify).equals("59s后重新获取")));
		assertFalse(reg.findViewById(R.id.tv_identify).isClickable());
		// Types the code the server issued to this phone.
		type(reg, R.id.et_identify, host.server.checkCodeOf("13800000001"));
		type(reg, R.id.et_new_psd, "abc123");
		reg.findViewById(R.id.btn_register).performClick();
		assertTrue(host.until(reg::isFinishing));
		// Registering also logs in: the toast and the stored phone, token and secret show it.
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13800000001", CommonUtils.getSharedPreference(app, "phone_num"));
		assertFalse(CommonUtils.getSharedPreference(app, "token").isEmpty());
		assertFalse(CommonUtils.getSharedPreference(app, "token_secret").isEmpty());
	}

	@Test
	public void loginFromTheMeTabShowsThePhoneAndAWrongPasswordShowsTheServersError() {
		// Creates the account, then logOut clears the stored session so the test can log in
		// through the screens.
		host.signIn("13800000002", "pw1234");
		logOut();
		IndexActivity home = meTab();
		home.findViewById(R.id.mineFrag_layout_photo).performClick();
		// The intent is captured before the login screen is awaited, so the result can be
		// delivered to home by hand later.
		Intent toLogin = shadowOf(home).peekNextStartedActivityForResult().intent;
		LoginActivity login = host.waitFor(LoginActivity.class);
		type(login, R.id.et_account, "13800000002");
		type(login, R.id.et_password, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(toasted("密码错误"));
		// A wrong password shows the server's message and keeps the login screen open.
		assertFalse(login.isFinishing());

		type(login, R.id.et_password, "pw1234");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(host.until(login::isFinishing));
		assertEquals(1, shadowOf(login).getResultCode());
		// Login finishes with result code 1; delivering it to home makes the me tab show the phone
		// in place of the logged-out label.
		shadowOf(home).receiveResult(toLogin, 1, null);
		assertEquals("13800000002", text(home, R.id.mineFrag_layout_unLogin));
	}

	@Test
	public void aRecoveredPasswordLogsIn() {
		host.signIn("13800000003", "old111");
		logOut();
		LoginActivity login = host.open(new Intent(app, LoginActivity.class));
		login.findViewById(R.id.tv_find_password).performClick();
		FindLoginPsdActivity find = host.waitFor(FindLoginPsdActivity.class);
		type(find, R.id.et_findpsd_phone, "13800000003");
		find.findViewById(R.id.tv_find_checkCode).performClick();
		// Waits for both the issued code and the countdown text before typing.
		assertTrue(host.until(() -> host.server.checkCodeOf("13800000003") != null
				&& text(find, R.id.tv_find_checkCode).endsWith("s后重新获取")));
		type(find, R.id.et_findpsd_newpsd, "new222");
		type(find, R.id.et_findpsd_ensure_psd, "new222");
		// A wrong code closes the progress dialog but keeps the recovery screen open.
		type(find, R.id.et_identify, "0");
		find.findViewById(R.id.btn_identify_next).performClick();
		assertTrue(host.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertFalse(find.isFinishing());
		type(find, R.id.et_identify, host.server.checkCodeOf("13800000003"));
		find.findViewById(R.id.btn_identify_next).performClick();
		assertTrue(host.until(find::isFinishing));
		assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());

		// The login screen opened earlier is still live and logs in with the new password.
		type(login, R.id.et_account, "13800000003");
		type(login, R.id.et_password, "new222");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(host.until(login::isFinishing));
		assertEquals("13800000003", CommonUtils.getSharedPreference(app, "phone_num"));
	}

	@Test
	public void profileShowsIdAndNicknameSavesANewOneAndPicksAtMostNinePictures() {
		host.signIn("13800000004", "pw1234");
		IndexActivity home = meTab();
		home.findViewById(R.id.mineFrag_layout_photo).performClick();
		UserInfoActivity info = host.waitFor(UserInfoActivity.class);
		assertTrue(host.until(() -> text(info, R.id.userinfo_tv_name).equals("13800000004")));
		// The account number shown must be all digits.
		assertTrue(text(info, R.id.userinfo_tv_num).matches("\\d+"));

		info.findViewById(R.id.userinfo_layout_name).performClick();
		SetNicknameActivity nick = host.waitFor(SetNicknameActivity.class);
		type(nick, R.id.et_nickname, "送水小哥");
		nick.findViewById(R.id.tv_setname_change).performClick();
		assertTrue(nick.isFinishing());
		// The nickname screen finishes itself; even with RESULT_CANCELED delivered, the profile
		// then shows the new name.
		shadowOf(info).receiveResult(nick.getIntent(), Activity.RESULT_CANCELED, null);
		assertTrue(host.until(() -> text(info, R.id.userinfo_tv_name).equals("送水小哥")));

		// ten pictures in one album of the media store
		Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
		for (int i = 0; i < 10; i++) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".jpg");
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
			app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}
		Bimp.drr.clear();
		// No pictures are already chosen, so with Bimp.max at 0 the picker's limit works out to 9
		// - 0 = 9 when its tag is not 1.
		Bimp.max = 0;
		info.findViewById(R.id.userinfo_layout_img).performClick();
		// The photo button of the upload dialog opens the album list.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_upload_photo).performClick();
		FunSelectPhotoAct albums = host.waitFor(FunSelectPhotoAct.class);
		GridView buckets = albums.findViewById(R.id.gridview);
		assertTrue(host.until(() -> buckets.getChildCount() == 1));
		// All ten images share one bucket, labelled DCIM with its count of 10.
		assertEquals("DCIM(10)", text(albums, R.id.fileDesc));
		buckets.performItemClick(buckets.getChildAt(0), 0, 0);
		FunSelectPicAct pics = host.waitFor(FunSelectPicAct.class);
		GridView grid = pics.findViewById(R.id.gridview);
		assertTrue(host.until(() -> grid.getChildCount() == 10));
		for (int i = 0; i < 10; i++)
			grid.getChildAt(i).findViewById(R.id.image).performClick();
		// Ten clicks on ten cells: the tenth is refused with a toast, and the button shows 9 of 9.
		assertTrue(toasted("最多选择9张图片"));
		assertEquals("完成(9/9)", text(pics, R.id.bt));
		pics.findViewById(R.id.bt).performClick();
		// Done copies the nine picks into Bimp.drr and finishes both pickers, and the album list
		// returns code 1.
		assertEquals(9, Bimp.drr.size());
		assertTrue(pics.isFinishing() && albums.isFinishing());
		assertEquals(1, shadowOf(albums).getResultCode());
	}

	@Test
	public void settingsOpenTheirPagesCheckTheVersionClearTheCacheAndLogOut() throws Exception {
		host.signIn("13800000005", "pw1234");
		IndexActivity home = meTab();
		assertEquals("13800000005", text(home, R.id.mineFrag_layout_unLogin));
		home.findViewById(R.id.rl_user_setings).performClick();
		Intent toSettings = shadowOf(home).peekNextStartedActivityForResult().intent;
		AppSettingActivity set = host.waitFor(AppSettingActivity.class);
		// The settings page shows the app version label.
		assertEquals("V1.0", text(set, R.id.set_tv_code));
		set.findViewById(R.id.set_rl_update).performClick();
		assertTrue(toasted("已是最新版本"));
		// A file placed in Manager's cache image directory must be gone after clearing the cache.
		File cached = new File(Manager.getCACHE_IMAGE_DIR(), "a.jpg");
		assertTrue(cached.createNewFile());
		set.findViewById(R.id.set_rl_clear).performClick();
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
		set.findViewById(R.id.set_rl_feedback).performClick();
		assertTrue(AppHost.shows(host.waitFor(SuggestActivity.class)).contains("意见反馈"));

		set.findViewById(R.id.set_rl_safe).performClick();
		AccountSafeActivity safe = host.waitFor(AccountSafeActivity.class);
		safe.findViewById(R.id.safe_tv_modify).performClick();
		assertTrue(AppHost.shows(host.waitFor(ModifyLoginPsdActivity.class)).contains("修改登录密码"));
		safe.findViewById(R.id.safe_layout_modify).performClick();
		PayPsdSetActivity pay = host.waitFor(PayPsdSetActivity.class);
		KeyboardView keys = pay.findViewById(R.id.keyboard_view);
		assertEquals(View.VISIBLE, keys.getVisibility());
		// Four digits then delete leave three masked dots.
		for (char k : "1234".toCharArray())
			press(keys, k);
		press(keys, Keyboard.KEYCODE_DELETE);
		// Removing every character but the mask dot counts how many digits are shown.
		assertEquals("●●●", AppHost.shows(pay).replaceAll("[^●]", ""));

		set.findViewById(R.id.tv_quit_app).performClick();
		assertTrue(set.isFinishing());
		// Quitting finishes settings; its result code is passed to home, which then shows the
		// logged-out label and isLoign reports false.
		shadowOf(home).receiveResult(toSettings, shadowOf(set).getResultCode(), null);
		assertEquals("未登录", text(home, R.id.mineFrag_layout_unLogin));
		assertFalse(CommonUtils.isLoign(app));
	}

	@Test
	public void eachRowOfTheMeTabOpensItsScreenAfterLogin() {
		IndexActivity home = meTab();
		int[] needLogin = {R.id.rl_unpay, R.id.rl_unreceipt, R.id.rl_unassess, R.id.rl_fav, R.id.rl_daijinjuan,
				R.id.mineFrag_layout_myshuipiao, R.id.rl_address, R.id.mineFrag_img_photo, R.id.mineFrag_layout_unLogin};
		// While logged out, every one of these rows opens the login screen instead of its own
		// page.
		for (int id : needLogin) {
			home.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), opened().getComponent().getClassName());
		}
		host.signIn("13800000006", "pw1234");
		Object[][] rows = {{R.id.rl_unpay, OrderListUnPayAct.class}, {R.id.rl_unreceipt, OderListUnReceive.class},
				{R.id.rl_unassess, OrderListUnCommond.class}, {R.id.rl_fav, CollectActivity.class},
				{R.id.rl_daijinjuan, MyVoucher.class}, {R.id.mineFrag_layout_myshuipiao, MyWater.class},
				{R.id.rl_address, BuyerAddressActivity.class}, {R.id.rl_share, ShareActivity.class},
				{R.id.rl_mine_new_tongyong, GeneralActivity.class}, {R.id.rl_user_setings, AppSettingActivity.class},
				{R.id.mineFrag_img_photo, UserInfoActivity.class}};
		Activity general = null;
		for (Object[] row : rows) {
			home.findViewById((Integer) row[0]).performClick();
			// follow returns the activity the click started, which must be the expected class.
			Activity a = host.follow();
			assertTrue(((Class<?>) row[1]).getSimpleName(), ((Class<?>) row[1]).isInstance(a));
			// The general screen is kept to check that its settings row opens the settings page.
			if (a instanceof GeneralActivity) general = a;
		}
		general.findViewById(R.id.rl_setting).performClick();
		assertTrue(host.follow() instanceof AppSettingActivity);
		home.findViewById(R.id.tv_text_kefu).performClick();
		Intent dial = opened();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The service row starts a dial intent with the service number, not a direct call.
		assertEquals("tel:4000000000", dial.getDataString());
		home.findViewById(R.id.rl_wallet).performClick();
		// The wallet row only shows a toast.
		assertEquals("此功能敬请期待！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPayPasswordIsTypedTwiceAndOnlyADifferentRepeatIsRefused() {
		AccountSafeActivity safe = host.open(new Intent(app, AccountSafeActivity.class));
		safe.findViewById(R.id.safe_layout_modify).performClick();
		PayPsdSetActivity pay = host.waitFor(PayPsdSetActivity.class);
		KeyboardView keys = pay.findViewById(R.id.keyboard_view);
		for (char k : "111111".toCharArray())
			press(keys, k);
		// The first six digits cause no toast and the dots are cleared ready for the repeat.
		assertNull(ShadowToast.getLatestToast());
		assertEquals("", AppHost.shows(pay).replaceAll("[^●]", ""));
		for (char k : "222222".toCharArray())
			press(keys, k);
		// A repeat that differs is refused with a toast.
		assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
		// Reset so the next assertion sees only toasts from the following entry.
		ShadowToast.reset();
		for (char k : "111111".toCharArray())
			press(keys, k);
		// A matching repeat is accepted without a toast.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void aPhotoTakenForTheAvatarGoesOnToBeCropped() throws Exception {
		host.signIn("13800000007", "pw1234");
		UserInfoActivity info = host.open(new Intent(app, UserInfoActivity.class));
		info.findViewById(R.id.userinfo_layout_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_upload_nat).performClick();
		// Taking a photo starts the camera for a result, with EXTRA_OUTPUT naming the file to
		// write.
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test writes a few bytes to that file, so the photo exists when the result arrives.
		Files.write(new File(photo.getPath()).toPath(), new byte[] {1, 2, 3});
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A successful camera result starts a crop of that same file.
		assertEquals(photo, crop.getData());
	}

	@Test
	public void theOldPasswordStepsOpenWhenStarted() {
		IdentifyActivity identify = host.open(new Intent(app, IdentifyActivity.class));
		assertTrue(AppHost.shows(identify).contains("填写校验码"));
		identify.findViewById(R.id.btn_identify_next).performClick();
		assertTrue(AppHost.shows(host.waitFor(SetPsdActivity.class)).contains("设置登录密码"));
		// Each step screen opened directly shows its own title.
		assertTrue(AppHost.shows(host.open(new Intent(app, ResetPsdActivity.class))).contains("重置密码"));
	}
}
