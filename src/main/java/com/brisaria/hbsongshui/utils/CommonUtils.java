/*
 * Static helpers built mostly around one private preferences file named config. Values are saved
 * with commit and read back with a default of an empty string or zero, so a missing key never
 * yields null. The rest are stateless conversions and Android helpers: fen-to-yuan text,
 * millisecond time formatting, connectivity and package checks, opening the dialer, sizing a
 * ListView to its rows and storing a serialized object as Base64 text under a combined key.
 */
package com.brisaria.hbsongshui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

	private static SharedPreferences prefs(Context context) {
		// Every getter and setter here goes through this one file, so all keys share a single
		// namespace; reading a key with a different type than it was written with throws
		// ClassCastException.
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/** 读取保存的字符串，没有时返回"" */
	public static String getSharedPreference(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void setSharedPreference(Context context, String key, String value) {
		// commit writes to disk synchronously and blocks the calling thread; its boolean result is
		// ignored.
		prefs(context).edit().putString(key, value).commit();
	}

	/** 已登录：保存了token */
	public static boolean isLoign(Context context) {
		return !getSharedPreference(context, "token").equals("");
	}

	public static boolean isNetWorkAvaiable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and that case counts as
		// offline.
		return info != null && info.isConnected();
	}

	public static PackageInfo getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returns null on failure, so callers must check the result before reading versionName
			// or versionCode.
			return null;
		}
	}

	/** 分转元，如1250→"12.50" */
	public static String changeF2Y(long fen) {
		// valueOf with scale 2 shifts the decimal point two places, so 5 gives 0.05 and -1250
		// gives -12.50; BigDecimal avoids double rounding, and toPlainString avoids exponent
		// notation.
		return BigDecimal.valueOf(fen, 2).toPlainString();
	}

	public static String changeFtoY(long fen) {
		// Delegates to changeF2Y, so both methods return identical text.
		return changeF2Y(fen);
	}

	/** 毫秒时间转为"yyyy-MM-dd HH:mm" */
	public static String dateFormat(long millis) {
		// Builds a new SimpleDateFormat on every call, so no shared formatter has to be guarded
		// across threads; the result uses the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}

	public static void saveOrderId(Context context, String orderId) {
		setSharedPreference(context, "order_id", orderId);
	}

	public static String getOrderId(Context context) {
		return getSharedPreference(context, "order_id");
	}

	public static void saveOrderPrice(Context context, String price) {
		// The order price is stored as text, unlike the long cart price, so its format is whatever
		// the caller passes in.
		setSharedPreference(context, "order_price", price);
	}

	public static String getOrderPrice(Context context) {
		return getSharedPreference(context, "order_price");
	}

	public static void saveShopCarNum(Context context, int num) {
		prefs(context).edit().putInt("shop_car_num", num).commit();
	}

	public static int getShopCarNum(Context context) {
		// Returns 0 when no count was ever saved.
		return prefs(context).getInt("shop_car_num", 0);
	}

	/** 购物车总价，单位分 */
	public static void saveShopCarPrice(Context context, long price) {
		prefs(context).edit().putLong("shop_car_price", price).commit();
	}

	public static long getShopCarPrice(Context context) {
		return prefs(context).getLong("shop_car_price", 0);
	}

	/** 使用的水票张数 */
	public static void saveWaterAccount(Context context, int count) {
		prefs(context).edit().putInt("water_account", count).commit();
	}

	public static int getWaterAccount(Context context) {
		return prefs(context).getInt("water_account", 0);
	}

	public static void intentToPhone(Context context, String number) {
		// ACTION_DIAL only opens the dialer with the number filled in and needs no call
		// permission; a context that is not an Activity would need FLAG_ACTIVITY_NEW_TASK.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/** ScrollView中的ListView按全部行的高度设置高度 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built with no convertView just to be measured, so the cost grows with
			// the number of rows.
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both axes, so each row reports its natural,
			// unconstrained height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows, so 3 rows of 100 px with 2 px dividers give
		// 304; Math.max keeps an empty list at height 0.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/** 以Java序列化的Base64保存对象，键为token+key */
	public static void saveObject(Context context, String token, String key, Object object) {
		// The object and everything it references must be Serializable; otherwise
		// NotSerializableException, which is an IOException, is caught and nothing is saved.
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			// Closing flushes the object stream into the byte buffer before the bytes are read.
			out.close();
			// The key is token and key joined with no separator, so token ab with key c and token
			// a with key bc share one slot.
			setSharedPreference(context, token + key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
