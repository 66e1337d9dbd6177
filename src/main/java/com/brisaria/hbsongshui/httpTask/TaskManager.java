/*
 * Holds one static WeakHashMap from each Context to a list of objects, so an entry drops out once
 * its Context key has been garbage collected.
 */
package com.brisaria.hbsongshui.httpTask;

import android.content.Context;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class TaskManager {
	private static WeakHashMap<Context,ArrayList<Object>> taskMap = new WeakHashMap<Context, ArrayList<Object>>();
}
