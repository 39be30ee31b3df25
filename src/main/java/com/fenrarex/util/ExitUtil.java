/*
 * A lazily created singleton holding one list of activities. addActivity appends each activity,
 * and exit finishes them in the order they were added and then empties the list, so screens must
 * register as they open.
 */
package com.fenrarex.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的页面，退出程序时全部关闭
 */
public class ExitUtil {
	private static ExitUtil instance;
	private List<Activity> activities = new LinkedList<Activity>();

	public static synchronized ExitUtil getInstance() {
		if (instance == null) {
			instance = new ExitUtil();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭所有记录的页面 */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
