package com.fenrarex.yuyueguahao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.AdvertService;
import com.fenrarex.service.DBService;
import com.fenrarex.service.DataBaseHelper;
import com.fenrarex.service.DataService;
import com.fenrarex.service.MainService;
import com.fenrarex.service.Task;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The host's part in tests: the server stand-in, the services the app starts by action name,
 * the activities it starts, and the main looper while the services' threads work.
 */
public class Host {
	/** The stand-in's port: the app reaches it as its HTTP proxy (set by the build). */
	public static final int PORT = Integer.getInteger("http.proxyPort", 18080);
	/** The member in the stand-in's data. */
	public static final String MEMBER_NO = "2000001";
	public static final String PASSWORD = "123456";
	private static StubServer server;
	private static final List<Service> services = new ArrayList<Service>();

	static {
		// As on Android, URL.getContent() of an http address gives the reply's body as a stream
		// (the JVM's own handlers give image objects). Set once per JVM: each sandbox loads Host anew.
		try {
			URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
				public Object getContent(URLConnection connection) throws java.io.IOException {
					return connection.getInputStream();
				}
			});
		} catch (Error alreadySet) {
			// an earlier sandbox set it
		}
	}

	/** A fresh start: the stand-in's data as loaded, no queued tasks, no cached files. */
	public static StubServer begin() {
		if (server == null) {
			server = StubServer.start(PORT);
		}
		server.reset();
		for (Service service : services) {
			if (service instanceof MainService) {
				((MainService) service).isrun = false;
			} else if (service instanceof AdvertService) {
				((AdvertService) service).isrun = false;
			}
		}
		services.clear();
		// The workers hold these locks while they run a task: a task under way ends first.
		synchronized (MainService.allTask) {
			MainService.allTask.clear();
		}
		synchronized (AdvertService.adTask) {
			AdvertService.adTask.clear();
		}
		try {
			shadowOf(Looper.getMainLooper()).idle();
		} catch (RuntimeException e) {
			// a late reply for the previous test's screens
		}
		MainService.allActivity.clear();
		AdvertService.adActivity.clear();
		File[] files = new File("data/data/com.fenrarex.yuyueguahao").listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		return server;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Creates and starts each service the app asked for, as Android does. */
	public static void runServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			Class<?> cls = Class.forName(intent.getAction());
			Service service = (Service) Robolectric.buildService(cls.asSubclass(Service.class), intent)
					.create().startCommand(0, services.size()).get();
			services.add(service);
		}
	}

	/** Runs the main looper and the started services until the condition holds (or fails after 20 s). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			runServices();
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Runs the main looper and services for a while, for things that must not happen. */
	public static void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			runServices();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app as after its first start: the local database made from its seed. */
	public static DBService installed() throws Exception {
		new DataBaseHelper(app()).createDataBase();
		return new DBService(app());
	}

	/** Hospitals, departments and doctors synced from the server, as UpdateService does after a start. */
	public static DBService synced() throws Exception {
		final DBService db = installed();
		app().startService(new Intent("com.fenrarex.service.UpdateService"));
		waitFor(() -> db.getConfigItem("update_doctor") != null);
		return db;
	}

	/** The stand-in's member logged in and stored as the current user, as a good login leaves it. */
	public static UserRegisterDto loggedIn() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberNo", MEMBER_NO);
		params.put("password", PASSWORD);
		UserRegisterDto dto = (UserRegisterDto) DataService.login(new Task(2, params)).get("dto");
		DBService db = new DBService(app());
		db.DeleteAllUserDto();
		db.insertUserDto(dto);
		db.addConfigItem("userid", db.selectUserDtoList().get(0).getId() + "");
		return dto;
	}

	/** The text of a TextView in a screen or a row. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(app(), cls));
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Builds the activity the app started last, from its intent. */
	public static Activity next() throws Exception {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
