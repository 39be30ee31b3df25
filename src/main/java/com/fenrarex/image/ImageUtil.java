/*
 * NetUtil.setBitmap chains the three methods: it calls getSavedBitmap first, and on a miss calls
 * getDrawableFromUrl and then savePicFromDrawable. Each method blocks on the database or the
 * network in the calling thread, so callers should run them off the main thread.
 */
package com.fenrarex.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fenrarex.service.DBService;
import com.fenrarex.util.MD5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片下载及缓存，缓存存于数据库图片表，以地址的MD5为名
 */
public class ImageUtil {

	/**
	 * 读取缓存的图片，没有时为null
	 */
	public static Drawable getSavedBitmap(String url, Context context) {
		byte[] pic = new DBService(context).getPicCacheByName(MD5.getMD5(url));
		if (pic == null) {
			return null;
		}
		return Drawable.createFromStream(new ByteArrayInputStream(pic), url);
	}

	/**
	 * 下载图片
	 */
	public static Drawable getDrawableFromUrl(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		Drawable drawable = Drawable.createFromStream(in, url);
		in.close();
		// createFromStream returns null for data it cannot decode; turning that into an
		// IOException lets callers treat bad content like a failed download.
		if (drawable == null) {
			throw new IOException("not a picture: " + url);
		}
		return drawable;
	}

	/**
	 * 把图片存入缓存
	 */
	public static void savePicFromDrawable(Drawable drawable, String url, Context context) {
		// The drawable must be a BitmapDrawable; any other drawable type fails this cast with
		// ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The bitmap is re-encoded as lossless PNG, for which the quality value 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		DBService db = new DBService(context);
		String name = MD5.getMD5(url);
		if (db.hasPicCacheByName(name)) {
			db.updatePicCache(name, out.toByteArray());
		} else {
			db.addPicCache(name, String.valueOf(System.currentTimeMillis()), out.toByteArray());
		}
	}
}
