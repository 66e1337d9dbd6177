/*
 * Hosts the app inside a Robolectric test. The constructor starts a WaterServer and points
 * WebRemote at it. open and follow turn the intents the app starts into live activities, and until
 * alternates main-looper runs with short sleeps so background web tasks can post their answers.
 * Every activity opened is kept in shown, so stop can tear each one down before the server goes.
 * Got runs one WebGetData task and waits for its callback, and signIn chains four such tasks to
 * leave a logged-in user in the shared preferences. The static text helpers flatten a view tree
 * into "|"-joined strings for assertions.
 */
package com.brisaria.hbsongshui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.Context;

import com.brisaria.hbsongshui.bean.CheckCodeBean;
import com.brisaria.hbsongshui.bean.LoginBean;
import com.brisaria.hbsongshui.bean.MD5Bean;
import com.brisaria.hbsongshui.common.Constant;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.webService.LongTimeTask;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;
import com.brisaria.hbsongshui.webService.WebRemote;
import com.huiyinfeng.util.Manager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import stubserver.WaterServer;

/** Robolectric's host part for the start class and the tests: the backend, the main looper, started activities. */
public class AppHost {
	public final WaterServer server;
	/**
	 * Every controller open has created, in opening order; stop walks this list, and tests look a
	 * controller up here to drive its lifecycle.
	 */
	public final List<ActivityController<? extends Activity>> shown = new ArrayList<>();

	public AppHost() {
		Manager.getInstance(RuntimeEnvironment.getApplication());
		// The server must be running before BASE_URI is set, because its base URI is read from the
		// started server; every WebGetData call made afterwards goes to it.
		server = WaterServer.start(Constant.APPKEY, Constant.APPSERRET);
		WebRemote.BASE_URI = server.baseUri();
	}

	public void stop() {
		MyUtil.dismisProgressDialog(); // a static dialog; the next test has another main looper
		for (ActivityController<? extends Activity> c : shown) {
			// An activity a test has already finished can throw on one of these steps; swallowing
			// that keeps the remaining activities and the server from being left running.
			try { c.pause().stop().destroy(); } catch (RuntimeException ignored) { }
		}
		server.stop();
	}

	/** Launches the manifest's launcher activity, as the system does. */
	public Activity launch() {
		// The launch intent names the launcher activity as an explicit component, which open
		// needs.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return open(launch);
	}

	/** Opens the activity the intent names, as the system does for startActivity. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T open(Intent intent) {
		try {
			// The intent must name an explicit component; an implicit intent has none and fails
			// here with a NullPointerException.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup drives the activity through create, start, resume and becoming visible, as a
			// real launch would.
			ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
			shown.add(c);
			// Runs what onCreate and onResume posted, so the first screen is drawn and its early
			// web calls are under way before the caller looks at it.
			idle();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens every activity the app has started since the last call; returns the last one (or null). */
	public Activity follow() {
		Activity last = null;
		Intent next;
		// Each open can start further activities, which join the same queue, so the loop drains
		// until none is left, opening them in the order they were started.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			last = open(next);
		}
		return last;
	}

	/** Runs the main looper and lets background threads work, until the condition holds (10 s at most). */
	public boolean until(BooleanSupplier done) {
		return until(done, 10_000);
	}

	public boolean until(BooleanSupplier done, long ms) {
		long deadline = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < deadline) {
			idle();
			// The condition is checked right after the looper ran, so a result posted during the
			// sleep is seen on the next round; false comes back on timeout or interrupt.
			if (done.getAsBoolean()) return true;
			// The real sleep gives a web task's worker thread time to finish and post its result
			// to the main looper.
			try { Thread.sleep(15); } catch (InterruptedException e) { return false; }
		}
		return false;
	}

	public static void idle() {
		// Moves the main looper's clock 15 ms forward and runs every task due by then, including
		// delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
	}

	/** Follows started activities until one of the given class shows. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitFor(Class<T> cls) {
		Activity[] found = new Activity[1];
		until(() -> {
			// Peeking leaves the queue untouched, so follow is only called once something has been
			// started.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			if (next == null) return false;
			Activity a = follow();
			// Only the last activity follow opened is compared with cls. The one-element array
			// carries a match out of the lambda, and null comes back if none matched within 10 s.
			if (cls.isInstance(a)) found[0] = a;
			return found[0] != null;
		});
		return (T) found[0];
	}

	/** A task's answer, as the adapter gets it. */
	public class Got<T> extends LongTimeTaskAdapter<T> {
		public T value;
		public String error;
		public boolean done;

		@SafeVarargs
		@Override
		public final void OnComplete(T... result) {
			// A task that completes with no values leaves value null.
			value = result.length > 0 ? result[0] : null;
			done = true;
		}

		@Override
		public void OnError(String errorMsg) {
			error = errorMsg;
			done = true;
		}

		/** Runs the task that WebGetData builds for this adapter, as the screens do, and waits for its answer. */
		public Got<T> run(Function<LongTimeTaskAdapter<T>, LongTimeTask<T>> task) {
			// Starts the task and waits up to 10 s for either callback; if neither comes, done
			// stays false and value stays null, so callers that read value get a
			// NullPointerException.
			task.apply(this).execute();
			until(() -> done);
			return this;
		}
	}

	/**
	 * Registers the phone with the check code the server issued, logs in, and keeps the token, token_secret
	 * and phone_num as LoginActivity does. Returns the login.
	 */
	public LoginBean signIn(String phone, String password) {
		WebGetData web = new WebGetData();
		// The check-code request makes the server issue a code, which checkCodeOf reads for
		// register. getMD5 then yields the key that Userlogin needs with the password, so the four
		// calls must run in this order.
		new Got<CheckCodeBean>().run(g -> web.checkCode(phone, "1", g));
		new Got<Boolean>().run(g -> web.register(server.checkCodeOf(phone), password, phone, g));
		String key = new Got<MD5Bean>().run(g -> web.getMD5(phone, g)).value.getMd5_keyStr();
		LoginBean login = new Got<LoginBean>().run(g -> web.Userlogin(phone, password, key, g)).value;
		Context ctx = RuntimeEnvironment.getApplication();
		CommonUtils.setSharedPreference(ctx, "token", login.getAccess_token());
		CommonUtils.setSharedPreference(ctx, "token_secret", login.getAccess_token_secret());
		CommonUtils.setSharedPreference(ctx, "phone_num", phone);
		return login;
	}

	/** The texts the activity's visible views show, in order, as one string. */
	public static String shows(Activity a) {
		// Joining with "|" lets assertions match neighbouring texts, such as "a|b" for two views
		// in a row.
		return String.join("|", texts(a));
	}

	/** The texts a view and its visible children show, in order, as one string. */
	public static String shows(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return String.join("|", out);
	}

	public static String text(Activity a, int id) {
		// Throws if no view has the id or if that view is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A finger dragged down or up over the view. */
	public static void drag(View v, int fromY, int toY) {
		// All events share one down and event time. The four moves each go a quarter of the way,
		// so fromY 300 to toY 0 gives 225, 150, 75 and 0.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int i = 1; i <= 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 4, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	/** The texts the activity's visible views show, in order. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// An INVISIBLE or GONE view hides its whole subtree, so nothing below it is collected.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// Empty texts are left out, so blank labels add no "||".
			if (t != null && t.length() > 0) out.add(t.toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// Depth-first: a parent's text comes before its children's, and children are visited
			// in index order.
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}
}
