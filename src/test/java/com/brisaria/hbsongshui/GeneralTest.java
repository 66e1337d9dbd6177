/*
 * Drives the general pages, app sharing, the update dialog and the double-back exit through the
 * real activities, with a new AppHost and WaterServer for each test. The app keeps state in static
 * fields: MyUtil's progress dialog, PackageHelper's update fields and Share.shown. These are reset
 * around each test because Robolectric gives every test a new application. Helpers open a screen
 * by tapping a view and waiting for the activity it starts. Outcomes are read from Robolectric's
 * shadow records of toasts, dialogs and started intents.
 */
package com.brisaria.hbsongshui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brisaria.hbsongshui.activity.AboutHaiBao;
import com.brisaria.hbsongshui.activity.ActivityContactUs;
import com.brisaria.hbsongshui.activity.GeneralActivity;
import com.brisaria.hbsongshui.activity.GeneralHaiBaoWater;
import com.brisaria.hbsongshui.activity.IndexActivity;
import com.brisaria.hbsongshui.activity.ShareActivity;
import com.brisaria.hbsongshui.activity.TextActivity;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.utils.PackageHelper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.huiyinfeng.util.Manager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.onekeyshare.Share;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class GeneralTest {
	static final String DOWNLOAD = "http://www.download.example/wap/common/downloadWater.jsp";
	AppHost host;
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// MyUtil's one progress dialog is static: forget one left by an earlier test's (now gone) app.
		Field progress = MyUtil.class.getDeclaredField("progressDialog");
		progress.setAccessible(true);
		progress.set(null, null);
		host = new AppHost();
		// Share.shown holds the last share handed to the share service, and the cancel test relies
		// on its being null when nothing was shared.
		Share.shown = null;
	}

	@After
	public void tearDown() {
		MyUtil.dismisProgressDialog();
		host.stop();
		// PackageHelper's fields are static, so an update one test's server announced would
		// otherwise carry into the next test's launch.
		PackageHelper.needUpdatePackage = false;
		PackageHelper.force_update = false;
		PackageHelper.updateInfo = "是否升级?";
		PackageHelper.upadteAPKUrl = null;
	}

	<T extends Activity> T click(Activity a, int id, Class<T> next) {
		// Taps the view, then follows started activities until one of class next shows; the result
		// is null if none shows within 10 s.
		a.findViewById(id).performClick();
		return host.waitFor(next);
	}

	String asset(String name) throws Exception {
		// Reads a packaged asset whole as UTF-8 text, so the test can check the page that the
		// WebView was given.
		return new String(app.getAssets().open(name).readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void theGeneralPagesOpenFromTheMeTab() throws Exception {
		host.launch();
		IndexActivity home = host.waitFor(IndexActivity.class);
		// rl_person switches home to its "me" tab; idling lets the tab's rows appear before one is
		// tapped.
		home.findViewById(R.id.rl_person).performClick();
		AppHost.idle();
		GeneralActivity general = click(home, R.id.rl_mine_new_tongyong, GeneralActivity.class);
		general.findViewById(R.id.rl_msgtixing).performClick();
		// Message reminders only show a toast and start no activity.
		assertEquals("此功能暂未开放，敬请期待。", ShadowToast.getTextOfLatestToast());

		AboutHaiBao about = click(general, R.id.rl_abouthb, AboutHaiBao.class);
		assertTrue(AppHost.shows(about).contains("客服热线：400 123 4567"));
		about.findViewById(R.id.tv_about_phone).performClick();
		// The dial intent is read from the started-activity queue rather than opened; its number
		// is the shown hotline with the spaces removed.
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());

		ActivityContactUs contact = click(about, R.id.rl_contact_us, ActivityContactUs.class);
		assertTrue(AppHost.shows(contact).contains("水站入驻|电话：400 123 4567"));
		contact.findViewById(R.id.iv_about_haibao_back).performClick();
		// The back arrow finishes the contact page, and the next row is tapped on about, which is
		// still live.
		assertTrue(contact.isFinishing());

		TextActivity jobs = click(about, R.id.rl_look_job, TextActivity.class);
		// Robolectric's WebView records the URL instead of rendering the page, so the page's
		// content is checked by reading the asset itself.
		assertEquals("file:///android_asset/a.html", shadowOf((WebView) jobs.findViewById(R.id.haibao_aboult_wv)).getLastLoadedUrl());
		assertTrue(asset("a.html").contains("求贤若渴"));

		GeneralHaiBaoWater water = click(about, R.id.rl_about_water, GeneralHaiBaoWater.class);
		assertTrue(AppHost.shows(water).contains("海豹送水"));
		assertEquals("file:///android_asset/b.html", shadowOf((WebView) water.findViewById(R.id.haibao_aboult_wv)).getLastLoadedUrl());
		assertTrue(asset("b.html").contains("关于海豹送水"));
	}

	ShareActivity openShare() {
		// Opens GeneralActivity directly, skipping the launch and the home screen, then taps its
		// share row.
		GeneralActivity general = host.open(new Intent(app, GeneralActivity.class));
		return click(general, R.id.ly_fenxianghaibao, ShareActivity.class);
	}

	Dialog pick(ShareActivity share, int position) {
		GridView grid = share.findViewById(R.id.share_gridView);
		// performItemClick needs a row view, so a freshly built one for the position is passed,
		// with the position also used as the id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		AppHost.idle();
		// The share dialog the tap opened is the latest dialog Robolectric recorded.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void sharingTheAppShowsTheDownloadQrCodeAndHandsTheMessageToTheShareService() throws Exception {
		ShareActivity share = openShare();
		// The QR bitmap's ARGB pixels go through ZXing's RGBLuminanceSource and HybridBinarizer to
		// QRCodeReader, and the decoded text must be the download URL.
		Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_img)).getDrawable()).getBitmap();
		int w = qr.getWidth(), h = qr.getHeight();
		int[] px = new int[w * h];
		qr.getPixels(px, 0, w, 0, 0, w, h);
		assertEquals(DOWNLOAD, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());
		GridView grid = share.findViewById(R.id.share_gridView);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_share_tv_title)).getText().toString());
		// The row order matters because pick works by position: 0 is the first entry, 1 the second
		// and 4 the text-message entry.
		assertEquals(List.of("微信好友", "微信朋友圈", "QQ", "QQ空间", "短信"), titles);

		Dialog dialog = pick(share, 0);
		((EditText) dialog.findViewById(R.id.sharedialog_ed_message)).setText("一起用海豹送水吧");
		dialog.findViewById(R.id.sharedialog_btn_ok).performClick();
		AppHost.idle();
		assertFalse(dialog.isShowing());
		// OK passes platform, title, text and url to the share service, where text is the typed
		// message followed by the download URL.
		assertEquals(Wechat.NAME, Share.shown.params.get("platform"));
		assertEquals("海豹送水", Share.shown.params.get("title"));
		assertEquals("一起用海豹送水吧" + DOWNLOAD, Share.shown.params.get("text"));
		assertEquals(DOWNLOAD, Share.shown.params.get("url"));
	}

	@Test
	public void anEmptyMessageSharesTheDefaultInvitationAndCancelSharesNothing() {
		ShareActivity share = openShare();
		Dialog dialog = pick(share, 1);
		// Cancel closes the dialog without sharing, so Share.shown stays null from setUp.
		dialog.findViewById(R.id.sharedialog_btn_cancel).performClick();
		AppHost.idle();
		assertFalse(dialog.isShowing());
		assertNull(Share.shown);

		dialog = pick(share, 4);
		// The message box starts empty, and confirming it empty makes the app send its default
		// invitation, still followed by the download URL.
		assertEquals("", ((EditText) dialog.findViewById(R.id.sharedialog_ed_message)).getText().toString());
		dialog.findViewById(R.id.sharedialog_btn_ok).performClick();
		assertEquals(ShortMessage.NAME, Share.shown.params.get("platform"));
		assertEquals("邀请您使用海豹送水！要送水，找海豹！" + DOWNLOAD, Share.shown.params.get("text"));
	}

	AlertDialog updateDialog() {
		// Each call launches the app again. The update dialog may appear only after the server's
		// version reply has arrived, hence the wait.
		host.launch();
		host.waitFor(IndexActivity.class);
		assertTrue(host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		return d;
	}

	static boolean isExit(Throwable t) {
		// The exit may reach the test wrapped in other exceptions, so the whole cause chain is
		// searched for the SecurityException that checkExit throws.
		for (; t != null; t = t.getCause())
			if (t instanceof SecurityException && "exit".equals(t.getMessage())) return true;
		return false;
	}

	@Test
	public void updatingNowDownloadsThePackageWithProgressAndHandsItToTheInstaller() {
		// The server announces version 2, not forced, with this message, which the dialog shows.
		host.server.setLatestVersion(2, "新版本：下单更快", false);
		AlertDialog d = updateDialog();
		TextView msg = d.findViewById(R.id.package_update_dialog_tv_msg);
		assertEquals("新版本：下单更快", msg.getText().toString());
		assertEquals("以后再说", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		List<String> seen = new ArrayList<>();
		// The dialog's message view reports the download's progress; the watcher records each text
		// it gets, so the sequence can be checked after the exit.
		msg.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
			public void onTextChanged(CharSequence s, int a, int b, int c) { }
			public void afterTextChanged(Editable s) { seen.add(s.toString()); }
		});

		// Once the package is handed to the installer the app exits: catch that exit.
		System.setSecurityManager(new SecurityManager() {
			// Every other permission check passes, so only the app's exit is intercepted, and the
			// manager can still be removed in finally.
			public void checkPermission(Permission p) { }
			public void checkPermission(Permission p, Object context) { }
			public void checkExit(int status) { throw new SecurityException("exit"); }
		});
		try {
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			long end = System.currentTimeMillis() + 10_000;
			while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
			fail("the app did not exit; dialog showed " + seen);
		} catch (RuntimeException e) {
			// fail throws an AssertionError, which is not a RuntimeException and so passes
			// through; any other runtime exception is rethrown.
			if (!isExit(e)) throw e;
		} finally {
			System.setSecurityManager(null);
		}
		// The texts go from 准备下载 through at least one 正在下载:N% to 下载完成, and the bar ends at 100.
		assertEquals("准备下载", seen.get(0));
		assertTrue(seen.toString(), seen.stream().anyMatch(s -> s.matches("正在下载:\\d+%")));
		assertEquals("下载完成", seen.get(seen.size() - 1));
		assertEquals(100, ((ProgressBar) d.findViewById(R.id.package_update_dialog_pb)).getProgress());

		// The file is named after the announced version, and its length is the 32 KiB the server
		// sent.
		File apk = new File(Manager.getCACHE_APK_DIR() + "waterapp-2.apk");
		assertEquals(32 * 1024, apk.length());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The installer intent points at that file by a file URI with the package-archive type.
		assertEquals("file://" + apk.getPath(), install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void laterClosesTheUpdateDialogAndAForcedUpdateOffersNoLater() {
		host.server.setLatestVersion(2, "新版本", false);
		AlertDialog d = updateDialog();
		// Later closes the dialog and starts nothing.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle();
		assertFalse(d.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());

		// A forced version 3 is announced before the app is launched again; that dialog hides its
		// negative button.
		host.server.setLatestVersion(3, "必须更新", true);
		AlertDialog forced = updateDialog();
		// A new dialog was built; the dismissed one was not shown again.
		assertTrue(forced != d);
		assertEquals("必须更新", ((TextView) forced.findViewById(R.id.package_update_dialog_tv_msg)).getText().toString());
		assertEquals("现在更新", forced.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	boolean back(Activity a) {
		// Only a key-down is dispatched.
		return a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
		// Opened before the launch, so a second activity is alive, and the exit must finish it
		// too.
		GeneralHaiBaoWater water = host.open(new Intent(app, GeneralHaiBaoWater.class));
		host.launch();
		IndexActivity home = host.waitFor(IndexActivity.class);

		back(home);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Waits 2.1 s on both clocks, the wall clock by sleeping and the looper's by idleFor, so
		// the first press has expired whichever clock the app compares and the next press counts
		// as a first press again.
		Thread.sleep(2100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		// Clearing the toasts makes the next assertion see a newly shown toast rather than the old
		// one.
		ShadowToast.reset();
		back(home);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing() || water.isFinishing());

		// A third press within two seconds of the second finishes home and the other open
		// activity.
		back(home);
		assertTrue(home.isFinishing());
		assertTrue(water.isFinishing());
	}
}
