/*
 * loadBitmap returns the drawable at once when memory or, for ads, a saved file has it. Otherwise
 * it returns null, downloads on a new thread and passes the result to the callback through a
 * Handler. The download thread fills imageCache and, for ads, calls writeStream, whose file naming
 * must match the lookup in loadBitmap.
 */
package com.fenrarex.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads drawables over HTTP on a background thread and keeps them in memory, keyed by URL. With
 * isAd set, images are also read from and written to the AD_IMAGE_DIR directory.
 */
public class AsyncBitmapLoader {

	private  ImageView view;
	/**
	 * Concurrent because download threads put entries while callers read them. Soft references let
	 * the system reclaim drawables under memory pressure, leaving the key with a null value.
	 */
	private  ConcurrentHashMap<String,SoftReference<Drawable>>imageCache;
	public static final String AD_IMAGE_DIR="/mnt/sdcard/fenrarex/adimage/";

	public AsyncBitmapLoader() {
		imageCache=new ConcurrentHashMap<String, SoftReference<Drawable>>();
	}

	/***
	 * 
	 * @param imageView
	 * @param imageURL
	 * @param imageCallBack
	 * @param isAd 是否是广告页
	 * @return
	 */
	public Drawable loadBitmap(final ImageView imageView,final String imageURL,final ImageCallBack imageCallBack,final boolean isAd){
		Drawable drawable = null;
		// A null or empty URL returns null, starts no download and never calls the callback.
		if(imageURL!=null&&!"".equals(imageURL)){
			//如果缓存过就从缓存中取出数据
			if(imageCache.containsKey(imageURL)){

				SoftReference<Drawable> softReference=imageCache.get(imageURL);

				// A cleared reference, or a failed download cached as null, gives null here. The
				// call then falls through to a new download without checking the ad directory.
				drawable=softReference.get();

				if(drawable!=null){

					return drawable;

				}

			}else if(isAd){//否则从本地广告图片目录中查找

				// The file name is the text after the last "/" up to its last ".". For example,
				// ".../ad/banner.png" gives "banner".
				String fileName= imageURL.substring(imageURL.lastIndexOf("/")+1).replaceFirst("\\.[^.]*$", "");
				int position = 0;
				File file=new File(AD_IMAGE_DIR);
				File[] files=file.listFiles();
				if(files!=null){
					while(position<files.length&&!fileName.equals(files[position].getName()))position++;
					if(position<files.length){
						drawable=Drawable.createFromPath(AD_IMAGE_DIR+fileName);
						return drawable;
					}
				}

			}

			// The no-argument Handler binds to the calling thread's Looper. loadBitmap therefore
			// needs a thread that has one, and the callback runs on that thread.
			final Handler handler=new Handler(){

				@Override
				public void handleMessage(Message msg) {

					super.handleMessage(msg);

					imageCallBack.imageLoad(imageView, (Drawable)msg.obj);

				}

			};

			new Thread(){

				@Override
				public void run() {

					InputStream inputStream=getStreamFromURL(imageURL);

					Drawable drawable=Drawable.createFromStream(inputStream, imageURL);

					try { if(inputStream!=null)inputStream.close(); } catch (IOException e) { }

					imageCache.put(imageURL, new SoftReference<Drawable>(drawable));

					Message message=handler.obtainMessage(0, drawable);

					// The callback can run before writeStream has finished saving the file.
					handler.sendMessage(message);

					if(isAd&&drawable!=null){

						writeStream(imageURL,drawable);
						
					}

				}

			}.start();

		}

		return null;

	}

	/***
	 * 将图片保存到本地广告图片目录
	 * @param imageURL
	 * @param drawable
	 */
	public void writeStream(String imageURL,Drawable drawable){

		File dir=new File(AD_IMAGE_DIR);

		if(!dir.exists()){

			dir.mkdirs();

		}

		File bitmapFile=new File(AD_IMAGE_DIR+imageURL.substring(imageURL.lastIndexOf("/")+1).replaceFirst("\\.[^.]*$", ""));

		if(!bitmapFile.exists()){

			try {

				bitmapFile.createNewFile();

				FileOutputStream fos=new FileOutputStream(bitmapFile);

				// Throws ClassCastException, which is not caught here, when the drawable is not a
				// BitmapDrawable.
				BitmapDrawable bd=(BitmapDrawable) drawable;

				Bitmap bitmap=bd.getBitmap();

				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

				fos.close();

			} catch (IOException e) {

				e.printStackTrace();

			}

		}

	}

	
	public static InputStream getStreamFromURL(String imageURL){
		
		InputStream in=null;
		
		try {
			
			URL url=new URL(imageURL);
			
			HttpURLConnection connection=(HttpURLConnection)url.openConnection();
			
			in=connection.getInputStream();
			
		} catch (Exception e) {
			
			
			
		}
		
		// Any failure, such as a malformed URL or an HTTP error, yields null instead of an
		// exception.
		return in;
		
	}
	
	
	/**
	 * 实现回调接口，图片下载完成后回调接口，给图片的回调控件赋值
	 */
	
	public interface ImageCallBack{
		
		public void imageLoad(ImageView imageView,Drawable drawable);
		
	}
	
}
