package com.brisaria.hbsongshui.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Stack;

public class FragmentActiivtyStack {
	private Stack<Fragment> mActivityStack;

	private FragmentManager fm;
	public FragmentActiivtyStack(FragmentManager fm) {
		this.fm = fm;
		mActivityStack = new Stack<Fragment>();
	}
	
	public String popActivity(Fragment activity) {
		if (activity != null) {
			mActivityStack.remove(activity);
			fm.popBackStack();
			String name = activity.getClass().getSimpleName();
			if(name.equals("RoleDetailFragment")){
				return name;
			}
		}
		return null;
	}

	/**
	 * 获取当前Fragment
	 */
	public Fragment currentActivity() {
		Fragment activity = null;
		if(!mActivityStack.empty())
		activity = mActivityStack.lastElement();
		return activity;
	}

	/**
	 * 将Fragment放入堆栈，已有同名的则不放入
	 */
	public void pushActivity(Fragment activity) {
		for (Fragment tempF : mActivityStack) {
			if (tempF.getClass().getSimpleName().equals(activity.getClass().getSimpleName()))
				return;
		}
		mActivityStack.add(activity);
	}

	/**
	 * 从栈顶依次移除，直到类名为 cls+"Fragment" 的Fragment
	 */
	public void popAllActivityExceptOne(String cls) {
		while (true) {
			Fragment activity = currentActivity();
			if (activity == null) {
				break;
			}
			if (activity.getClass().getSimpleName().equals(cls+"Fragment")) {
				break;
			}
			popActivity(activity);
		}
	}

	/**
	 * 移除所有的Fragment
	 */
	public void popAllActivity(String cls) {
		while (true) {
			Fragment activity = currentActivity();
			if (activity == null) {
				break;
			}
			popActivity(activity);
		}
	}
	
	public boolean isEmpty(){
		return mActivityStack.isEmpty();
	}

	public int getFragmentSize(){
		return mActivityStack.size();
	}
	
}
