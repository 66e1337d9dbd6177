/*
 * Keeps a Stack of fragments alongside the FragmentManager back stack: every removal through
 * popActivity also pops one back-stack entry. The bulk pops repeatedly read the top through
 * currentActivity and pop it until the stack is empty or a target class name is on top. A push is
 * ignored when a fragment with the same simple class name is already held.
 */
package com.brisaria.hbsongshui.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Stack;

public class FragmentActiivtyStack {
	private Stack<Fragment> mFragmentStack;

	private FragmentManager fm;
	public FragmentActiivtyStack(FragmentManager fm) {
		this.fm = fm;
		mFragmentStack = new Stack<Fragment>();
	}
	
	public String popActivity(Fragment fragment) {
		if (fragment != null) {
			mFragmentStack.remove(fragment);
			fm.popBackStack();
			String name = fragment.getClass().getSimpleName();
			// Only a RoleDetailFragment is reported back by name; every other pop, and a null
			// argument, yields null.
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
		Fragment fragment = null;
		if(!mFragmentStack.empty())
		fragment = mFragmentStack.lastElement();
		return fragment;
	}

	/**
	 * 将Fragment放入堆栈，已有同名的则不放入
	 */
	public void pushActivity(Fragment fragment) {
		for (Fragment tempF : mFragmentStack) {
			// Duplicates are judged by simple class name, not identity, so a second instance of
			// the same fragment class is never added.
			if (tempF.getClass().getSimpleName().equals(fragment.getClass().getSimpleName()))
				return;
		}
		mFragmentStack.add(fragment);
	}

	/**
	 * 从栈顶依次移除，直到类名为 cls+"Fragment" 的Fragment
	 */
	public void popAllActivityExceptOne(String cls) {
		while (true) {
			Fragment fragment = currentActivity();
			if (fragment == null) {
				break;
			}
			// For example, cls "Home" stops the loop when a HomeFragment is on top, and that
			// fragment stays on the stack.
			if (fragment.getClass().getSimpleName().equals(cls+"Fragment")) {
				break;
			}
			popActivity(fragment);
		}
	}

	/**
	 * 移除所有的Fragment
	 */
	public void popAllActivity(String cls) {
		while (true) {
			Fragment fragment = currentActivity();
			if (fragment == null) {
				break;
			}
			popActivity(fragment);
		}
	}
	
	public boolean isEmpty(){
		return mFragmentStack.isEmpty();
	}

	public int getFragmentSize(){
		return mFragmentStack.size();
	}
	
}
