/*
 * Stand-in for the push SDK's MessageManager (the SDK itself can't be had here): the app only
 * initializes it at start, and this stand-in receives no pushes.
 */
package com.igexin.slavesdk;

import android.content.Context;

public class MessageManager {
	private static final MessageManager INSTANCE = new MessageManager();

	public static MessageManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
	}
}
