package com.fenrarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * Gallery adapter that builds an ImageView for each position from the drawable ids in imageIds.
 */
public class ImageAdapter extends BaseAdapter {

	/**
	 * Never assigned, so it stays 0. setBackgroundResource(0) removes any background.
	 */
	private int mGalleryItemBackground;
	private Context mContext;

	private int imageIds[];

	public ImageAdapter(Context context, int imageIds[]) {
		mContext = context;
		this.imageIds = imageIds;
	}

	public ImageView createReflectedImages(int resId) {
		// Decode the resource at a quarter of its size
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at 1/4 width and 1/4 height, so an 800x600 drawable becomes 200x150.
		options.inSampleSize = 4;
		Bitmap originalImage = BitmapFactory.decodeResource(
				mContext.getResources(), resId, options);
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		// The target has exactly the decoded size, so the original drawn at 0,0 fills it
		// completely.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height, Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);
		// Canvas.drawBitmap is used to draw the ORIGINAL image
		// in the top.
		canvas.drawBitmap(originalImage, 0, 0, null);

		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(bitmapWithReflection); // Creates the ImageView
		// with the bitmap.

		imageView.setLayoutParams(new Gallery.LayoutParams(250, 300));

		// Sets the ImageView background to the
		// mGalleryItemBackground.
		imageView.setBackgroundResource(mGalleryItemBackground);

		// Sets the scale type of the image
		// visible area
		imageView.setScaleType(ScaleType.FIT_XY);

		return imageView;
	}

	public int getCount() {
		return imageIds.length;
	}

	public Object getItem(int position) {
		// Returns the position, not the drawable id.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Calls createReflectedImages which draws the image
		// on a Canvas and sets it in an ImageView.
		ImageView imageView=createReflectedImages(imageIds[position]);
		// Returns the ImageView.
		return imageView;
	}
}
