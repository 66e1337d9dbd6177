/*
 * Robolectric tests that start the app through AppHost and drive the splash, the home screen and
 * its map, checking what each screen shows and which activity opens next. setUp gives every test a
 * new AppHost and tearDown stops it. at() sets the waterapp.location system property for the
 * length of one block and restores it afterwards. Screens fill in asynchronously, so checks poll
 * with host.until, and waitFor returns the activity that was brought up.
 */
package com.brisaria.hbsongshui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.LatLng;
import com.brisaria.hbsongshui.activity.GoodsSearchActivity;
import com.brisaria.hbsongshui.activity.IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	AppHost host;

	@Before
	public void setUp() {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void theLauncherOpensTheHomeScreenWithTheAddressAndTheStationCount() {
		host.launch();
		IndexActivity home = host.waitFor(IndexActivity.class);
		// shows() gives the screen's texts joined by '|', as every expected string here assumes,
		// so the count 3 is a text of its own between two others.
		assertTrue(host.until(() -> AppHost.shows(home).contains("已有|3|家水站")));
		String shown = AppHost.shows(home);
		assertTrue(shown, shown.startsWith("武汉市"));
		assertTrue(shown, shown.contains("江汉路步行街"));

		home.findViewById(R.id.btn_order).performClick();
		assertTrue(host.waitFor(GoodsSearchActivity.class) != null);
	}

	/** Runs the steps with the device's position at "lat,lng". */
	private static void at(String where, Runnable steps) {
		// The old value is kept so a property set outside this test survives it. The finally block
		// restores it even when an assertion in the steps fails.
		String was = System.getProperty("waterapp.location");
		System.setProperty("waterapp.location", where);
		try {
			steps.run();
		} finally {
			// A missing old value is cleared rather than set back, because System.setProperty
			// throws NullPointerException on a null value.
			if (was == null) System.clearProperty("waterapp.location");
			else System.setProperty("waterapp.location", was);
		}
	}

	@Test
	public void aFixWithNoPlaceNameOpensTheHomeScreenWithItsAddress() {
		at("30.30,114.10", () -> {
			host.launch();
			IndexActivity home = host.waitFor(IndexActivity.class);
			assertTrue(home != null);
			// Unlike the default launch, which expects a leading 武汉市, this fix must produce an
			// address that starts with the province name.
			assertTrue(host.until(() -> ((TextView) home.findViewById(R.id.tv_address)).getText().toString().startsWith("湖北省武汉市")));
		});
	}

	@Test
	public void theHomeScreenRestoredFromItsSavedStateShowsOneOrderTab() {
		host.launch();
		host.waitFor(IndexActivity.class);
		Bundle saved = new Bundle();
		// The last controller in host.shown is the IndexActivity that waitFor just returned; its
		// state is what the second instance is built from.
		host.shown.get(host.shown.size() - 1).saveInstanceState(saved);
		ActivityController<IndexActivity> again = Robolectric.buildActivity(IndexActivity.class).setup(saved);
		host.shown.add(again);
		AppHost.idle();
		// Exactly one child: if the restore brought back the saved tab and onCreate then added
		// another, the count would be 2.
		assertEquals(1, ((ViewGroup) again.get().findViewById(R.id.ll_body_view)).getChildCount());
	}

	@Test
	public void theMapShowsTheShopsNearANewFixAndOrdersFromNoShopWhereTheLookupFailed() {
		host.launch();
		IndexActivity home = host.waitFor(IndexActivity.class);
		PlacesTest.title(home, IndexActivity.TAG_MAIN).performClick();
		assertTrue(host.until(() -> AppHost.shows(home).contains("附近")));
		AMap map = ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		List<String> titles = new ArrayList<>();
		at("30.522,114.367", () -> {
			home.findViewById(R.id.map_mylocation).performClick();
			assertTrue(host.until(() -> {
				// The list is cleared on every poll so that repeated rounds do not pile up the
				// titles of earlier rounds.
				titles.clear();
				// The markers are read from the map's private fields, because the test cannot read
				// them through AMap itself.
				for (Object m : PlacesTest.<List<?>>field(map, "markers"))
					titles.add(PlacesTest.field(PlacesTest.field(m, "options"), "title"));
				return titles.size() > 1;
			}));
		});
		assertEquals(titles.toString(), "清泉水站(洪山店)", titles.get(0));
		Object nearby = PlacesTest.field(home, "shopNearbyFrag");
		// Waiting here ensures a nearest shop was set while the server still answered, so the
		// later lookup failure is the only change.
		assertTrue(host.until(() -> PlacesTest.field(nearby, "nearestShop") != null));

		host.server.stop();
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.5445, 114.302), 18));
		// The condition never holds, so until simply lets the full 500 pass for the failed lookup
		// to finish.
		host.until(() -> false, 500);
		home.findViewById(R.id.btn_map_order).performClick();
		host.until(() -> false, 500);
		// With the lookup failed, the map's order button must start no activity at all.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void withNoNetworkTheSplashStaysAndSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports that no connection exists.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity splash = host.launch();
		// Waits the full 3000 so that any delayed move away from the splash would already have
		// happened.
		host.until(() -> false, 3000);
		assertEquals("网络未连接，请连接网络", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(!splash.isFinishing());
	}
}
