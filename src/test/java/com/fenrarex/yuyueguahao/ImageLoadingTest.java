/*
 * Exercises the image helpers against StubServer, which serves AD as a 16x16 image and does not
 * serve MISSING. It covers SyncImageLoader's per-tag reports, picture cache and load limit,
 * AsyncBitmapLoader's callback and memory cache, and BitmapUtils.resizeBitmap's scaling. Each test
 * starts from Host.begin, so no cached file survives from an earlier test.
 */
package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.fenrarex.image.AsyncBitmapLoader;
import com.fenrarex.image.BitmapUtils;
import com.fenrarex.image.ImageUtil;
import com.fenrarex.image.SyncImageLoader;
import com.fenrarex.service.DBService;
import com.fenrarex.util.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {
	private static final String AD = "http://files.booking.example/pic/ad_I.png";
	private static final String MISSING = "http://files.booking.example/pic/doc_9999.png";

	@Before
	public void setUp() {
		Host.begin();
	}

	private static String size(Drawable d) {
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		return b.getWidth() + "x" + b.getHeight();
	}

	private static Bitmap bitmap(int width, int height) {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void syncLoaderDownloadsIntoItsCacheAndReadsItBack() throws Exception {
		Host.installed();
		final Map<Integer, String> got = new TreeMap<Integer, String>();
		final ImageView view = new ImageView(Host.app());
		SyncImageLoader loader = new SyncImageLoader();
		SyncImageLoader.OnImageLoadListener listener = new SyncImageLoader.OnImageLoadListener() {
			public void onImageLoad(Integer t, Drawable drawable, ImageView image) {
				got.put(t, image == view ? size(drawable) : "other view");
			}

			public void onError(Integer t, ImageView image) {
				got.put(t, "error");
			}
		};
		// Tag 5 downloads and reports a 16x16 drawable; tag 6 fails, so the listener's onError
		// records it.
		loader.loadImage(5, AD, listener, view, Host.app());
		loader.loadImage(6, MISSING, listener, view, Host.app());
		Host.waitFor(() -> got.size() == 2);
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc"));
		// The download leaves a picture-cache row named by the MD5 of the address.
		assertTrue(new DBService(Host.app()).hasPicCacheByName(MD5.getMD5(AD)));

		// Saving a 5x7 bitmap under MISSING's address lets the next load of that address succeed
		// from the cache instead of failing.
		ImageUtil.savePicFromDrawable(new BitmapDrawable(Host.app().getResources(), bitmap(5, 7)), MISSING, Host.app());
		loader.lock();
		loader.unlock();
		// With the limit from 7 to 8, tag 7 reports and tag 9 does not. The extra settle gives tag
		// 9 time to report, and the final map shows it never did.
		loader.setLoadLimit(7, 8);
		loader.loadImage(9, AD, listener, view, Host.app());
		loader.loadImage(7, MISSING, listener, view, Host.app());
		Host.waitFor(() -> got.size() == 3);
		Host.settle(200);
		assertEquals("{5=16x16, 6=error, 7=5x7}", got.toString());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// The static loader still returns the image with external storage unmounted. After the
		// mounted call, a non-empty copy sits on external storage under the address's MD5.
		assertEquals("16x16", size(SyncImageLoader.loadImageFromUrl(AD)));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals("16x16", size(SyncImageLoader.loadImageFromUrl(AD)));
		assertTrue(new File(Environment.getExternalStorageDirectory() + "/TestSyncListView/" + MD5.getMD5(AD)).length() > 0);
	}

	@Test
	public void asyncLoaderCallsBackThenServesFromMemory() throws Exception {
		final List<Object> got = new ArrayList<Object>();
		ImageView view = new ImageView(Host.app());
		AsyncBitmapLoader.ImageCallBack callback = (image, drawable) -> got.addAll(Arrays.asList(image, drawable));
		AsyncBitmapLoader loader = new AsyncBitmapLoader();
		assertNull(loader.loadBitmap(view, AD, callback, false));
		Host.waitFor(() -> got.size() == 2);
		assertSame(view, got.get(0));
		assertEquals("16x16", size((Drawable) got.get(1)));
		// A repeat load returns the same drawable from memory without calling back; otherwise the
		// size-4 wait below would end at once with a drawable, not null, at index 3.
		assertSame(got.get(1), loader.loadBitmap(view, AD, callback, false));
		assertNull(loader.loadBitmap(view, MISSING, callback, false));
		Host.waitFor(() -> got.size() == 4);
		assertNull(got.get(3));
	}

	@Test
	public void resizeKeepsTheShapeAndNeverEnlarges() {
		Bitmap small = bitmap(16, 16);
		assertSame(small, BitmapUtils.resizeBitmap(small, 32, 32));
		Bitmap wide = BitmapUtils.resizeBitmap(bitmap(800, 600), 400, 400);
		Bitmap tall = BitmapUtils.resizeBitmap(bitmap(300, 800), 400, 400);
		// Worked numbers: 800x600 into 400x400 scales by 0.5 to 400x300, and 300x800 scales by 0.5
		// to 150x400. 800x600 into 700x100 takes the smaller factor 100/600, giving 133x100.
		// 300x800 into 100x1000 takes 100/300, giving 100x266, with fractions dropped.
		assertEquals("400x300 150x400", wide.getWidth() + "x" + wide.getHeight() + " " + tall.getWidth() + "x" + tall.getHeight());
		wide = BitmapUtils.resizeBitmap(bitmap(800, 600), 700, 100);
		tall = BitmapUtils.resizeBitmap(bitmap(300, 800), 100, 1000);
		assertEquals("133x100 100x266", wide.getWidth() + "x" + wide.getHeight() + " " + tall.getWidth() + "x" + tall.getHeight());
	}
}
