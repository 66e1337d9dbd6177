/*
 * Prints each screen the app passes through from launch to IndexActivity, waits 3 s for the home
 * screen to load, and prints it again; the host is stopped even if a step throws.
 */
package com.brisaria.hbsongshui;

import android.app.Activity;

import com.brisaria.hbsongshui.activity.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts the app. Starts the backend replacement, launches the launcher activity and
 * prints each activity shown with the text its views show, until the home screen shows.
 * Run it with the README's start command (it is not one of the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		AppHost host = new AppHost();
		try {
			Activity a = host.launch();
			print(a);
			Activity home = host.waitFor(IndexActivity.class);
			if (home == null) {
				System.out.println("the home screen did not show");
				return;
			}
			// The condition never holds, so this always runs the looper and background work for
			// the full 3 s, letting the home screen's web replies arrive before it is printed.
			host.until(() -> false, 3000);
			print(home);
		} finally {
			host.stop();
		}
	}

	private static void print(Activity a) {
		System.out.println("== " + a.getClass().getSimpleName());
		for (String t : AppHost.texts(a)) System.out.println("   " + t);
	}
}
