/*
 * A single process-wide list of activities: screens add and remove themselves, and
 * finshAllActivities finishes every listed activity and then empties the list.
 */
package com.brisaria.hbsongshui.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** 记录打开的界面，用于退出时全部关闭 */
public class ActivityManager {

	private static final ActivityManager instance = new ActivityManager();
	/**
	 * Holds strong references, so a listed activity stays reachable until it is removed;
	 * duplicates are allowed, and each remove drops only one occurrence.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finshAllActivities() {
		// Loops over a copy, so the list can change while activities finish without breaking the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
