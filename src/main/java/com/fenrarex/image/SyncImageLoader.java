package com.fenrarex.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import com.fenrarex.util.MD5;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载图片通过地址
 * @Title:SyncImageLoader.java
 */
public class SyncImageLoader {
	
	/**
	 * Worker threads wait on this while loading is locked. unlock() wakes them all.
	 */
	private Object lock = new Object(); // 锁对象
	
	private boolean mAllowLoad = true; // 是否允许加载图片

	/**
	 * Set true by restore() and false by lock(). While it is true, every request loads whatever
	 * its position.
	 */
	private boolean firstLoad = true; // 是否第一次下载listview
	
	private int mStartLoadLimit = 0; // listview开始滑动位置
	
	private int mStopLoadLimit = 0; // listview停止滑动时候的位置
	
	final Handler handler = new Handler();
	
	public interface OnImageLoadListener { // 回调接口
		
		public void onImageLoad(Integer position, Drawable drawable,ImageView image);
		
		public void onError(Integer position,ImageView image);
		
	}
	
	/**
	 * listview滑动时参数的设置
	 * @Title: setLoadLimit 
	 * @param startLoadLimit
	 * @param stopLoadLimit 
	 */
	public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {

		// A reversed range is ignored and the previous limits stay in force.
		if (startLoadLimit > stopLoadLimit) {
			return;
		}
		
		mStartLoadLimit = startLoadLimit;
		
		mStopLoadLimit = stopLoadLimit;
		
	}

	/**
	 * 恢复参数设置
	 * @Title: restore 
	 */
	public void restore() {
		
		mAllowLoad = true;
		
		firstLoad = true;
	}
	
	/**
	 * 锁定
	 * @Title: lock 
	 */
	public void lock() {
		
		// Threads started after this block until unlock().
		mAllowLoad = false;
		
		firstLoad = false;
		
	}

	/**
	 * 解锁
	 * @Title: unlock 
	 */
	public void unlock() {
		
		// firstLoad is not reset here. After lock and unlock, only positions inside the current
		// range load until restore() is called.
		mAllowLoad = true;
		
		synchronized (lock) {
			
			lock.notifyAll();
		}
	}

	/**
	 * 请求图片，开启线程，首次加载或位置在设置范围内时才加载
	 * @Title: loadImage 
	 * @param position item的定义标识
	 * @param imageUrl 图片地址
	 * @param listener 处理完成图片回调
	 * @param image 显示图片的控件
	 * @param context 上下文
	 */
	public void loadImage(final Integer position,final String imageUrl, final OnImageLoadListener listener,
			final ImageView image ,final Context context) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// Checked again under the lock, so an unlock() in between is not missed. After waking,
				// the conditions below decide, and a thread that still sees mAllowLoad false loads
				// nothing.
				if (!mAllowLoad) {
					
					synchronized (lock) {
						
						try {
							
							if (!mAllowLoad) lock.wait();
							
						} catch (InterruptedException e) {
							
							e.printStackTrace();
							
						}
						
					}
					
				}
				
				if (mAllowLoad && firstLoad) {
					
					loadImage(imageUrl, position, listener,image,context);
					
				}

				// Both bounds are inclusive. position is unboxed here, so a null position throws
				// NullPointerException.
				if (mAllowLoad && position <= mStopLoadLimit
						&& position >= mStartLoadLimit) {
					
					loadImage(imageUrl, position, listener,image,context);
					
				}
				
			}
			
		}).start();
		
	}

	/**
	 * 请求图片，先判断缓存里面，有图片则直接加载，没有则下载图片，通过handle更新到UI
	 * @Title: loadImage 
	 * @param imageUrl 图片url
	 * @param position item的定义标识
	 * @param mListener 处理图片回调
	 * @param image 显示图片的视图
	 * @param context 上下文
	 */
	private void loadImage(final String imageUrl, final Integer position,
			final OnImageLoadListener mListener,final ImageView image,final Context context) {
		
		System.out.println("线程:"+Thread.currentThread().getId());
		
		//首先检查上次保存的文件
		final Drawable cachedDrawable=ImageUtil.getSavedBitmap(imageUrl,context);
		
		if(cachedDrawable!=null){//如果有则直接使用
			
			// handler was created on the thread that constructed this loader, and listener calls
			// run there. mAllowLoad is read again at delivery, so results arriving while locked
			// are dropped.
			handler.post(new Runnable() {//通知UI线程更新UI
				
				@Override
				public void run() {
					
					if (mAllowLoad) {
						
						mListener.onImageLoad(position, cachedDrawable,image);
						
					}
					
				}
				
			});
			
		}else{//没有缓存
		
			try {
				
				final Drawable downloadedDrawable=ImageUtil.getDrawableFromUrl(imageUrl);//下载图片
				
				// A null download is not saved, yet it is still passed to onImageLoad. Only
				// exceptions reach onError.
				if(downloadedDrawable!=null){//如果下载成功
					
					System.out.println("下载成功保存");
					
					ImageUtil.savePicFromDrawable(downloadedDrawable, imageUrl,context);//保存图片到本地
					
				}
				
				handler.post(new Runnable() {//通知UI线程更新UI
					
					@Override
					public void run() {
						
						if (mAllowLoad) {
							
							System.out.println("下载成功更新UI");
							
							mListener.onImageLoad(position, downloadedDrawable,image);
							
						}
						
					}
					
				});
				
			} catch (Exception e) {
				
				// Unlike the success paths, onError is not gated on mAllowLoad.
				handler.post(new Runnable() {//通知UI线程更新UI
					
					@Override
					public void run() {
						
						mListener.onError(position, image);
						
					}
					
				});
				
				e.printStackTrace();
				
			}
			
		}
		
	}
	
	/**
	 * 下载图片通过url
	 * @Title: loadImageFromUrl 
	 * @param url 图片url
	 * @return
	 * @throws IOException 
	 */
	public static Drawable loadImageFromUrl(String url) throws IOException {
		
		Drawable drawable;
		
		// With storage mounted, files are cached under /TestSyncListView/ and named by
		// MD5.getMD5(url). Otherwise every call decodes straight from the network.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			
			final File f = new File(Environment.getExternalStorageDirectory()
					+ "/TestSyncListView/" + MD5.getMD5(url));
			
			if (f.exists()) {
				
				FileInputStream fis=new FileInputStream(f);
				
				drawable = Drawable.createFromStream(fis, "src");
				
				fis.close();
				
			} else {
				
				f.getParentFile().mkdirs();
				
				URL source = new URL(url);
				
				InputStream stream = (InputStream) source.getContent();
				
				DataInputStream in = new DataInputStream(stream);
				
				FileOutputStream out = new FileOutputStream(f);
				
				byte[] buffer = new byte[1024];
				
				int byteread = 0;
				
				while ((byteread = in.read(buffer)) != -1) {
					
					out.write(buffer, 0, byteread);
					
				}
				
				in.close();
				
				out.close();
				
				// The value decoded from the already-read stream is overwritten by the recursive
				// call below, which decodes from the file just written.
				drawable = Drawable.createFromStream(stream, "src");
				
				return loadImageFromUrl(url);
				
			}
			
		}else {
			
			URL source = new URL(url);
			
			InputStream stream = (InputStream) source.getContent();
			
			drawable = Drawable.createFromStream(stream, "src");
			
			stream.close();
			
		}
		
		return drawable;
		
	}

}
