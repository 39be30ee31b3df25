package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does, with the server stand-in running, and prints what the
 * home screen then shows. Run it with the README's start command; it is not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void launch() throws Exception {
		Host.begin();
		Intent intent = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		final Activity loading = Host.launch(LoadingActivity.class, intent);
		Host.waitFor(() -> loading.isFinishing());
		final Activity home = Host.next();
		final TextView condition = (TextView) home.findViewById(R.id.weather).findViewById(R.id.textView2);
		Host.waitFor(() -> condition.getText().length() > 0);
		TextView temp = (TextView) home.findViewById(R.id.weather).findViewById(R.id.textView1);
		System.out.println("Screen:  " + home.getClass().getSimpleName());
		System.out.println("Title:   " + ((TextView) home.findViewById(R.id.tvItemTitle)).getText());
		System.out.println("User:    " + ((TextView) home.findViewById(R.id.title_user)).getText());
		System.out.println("Weather: " + condition.getText() + " " + temp.getText());
	}
}
