/*
 * Loads the images named in HTML text for a TextView and fits each one to the view's width.
 * getDrawable returns an empty URLDrawable at once, and Universal Image Loader fetches the bitmap
 * in the background. When the bitmap arrives, the callback scales it, stores it in that same
 * drawable, sets its bounds, and re-sets the TextView's text so the text is laid out again.
 */
package com.mivivex.cw_plugin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class MyImageGetter implements Html.ImageGetter {

	private TextView mTextView;
	private ImageLoader imageLoader;
	public MyImageGetter(Context context, TextView mTextView) {
		this.mTextView = mTextView;
		imageLoader=ImageLoader.getInstance();
		// The shared ImageLoader is set up with its default configuration before getDrawable can
		// queue any load.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public Drawable getDrawable(String source) {
		// The drawable is returned before its bitmap exists, so the listener below fills in this
		// same instance later.
		final  URLDrawable urlDrawable = new URLDrawable();

		imageLoader.loadImage(source,new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage){
				// The TextView's current width is the target. For example, a 1080x720 image in a
				// 540-wide view gets scale 0.5 and becomes 540x360, and a 270-wide image is
				// enlarged by big to 540.
				float screenWidth = mTextView.getWidth();
				float scaleResult;
				if (loadedImage.getWidth() > screenWidth) {
					scaleResult = screenWidth / (float) loadedImage.getWidth();
					int imgWidth = (int) (loadedImage.getWidth() * scaleResult);
					int imgHeight = (int) (loadedImage.getHeight() * scaleResult);
					urlDrawable.setBounds(0, 0, imgWidth, imgHeight);
					urlDrawable.bitmap = resizeBitmap(loadedImage, imgWidth, imgHeight);
				} else {
					Bitmap newBitmap= big(loadedImage,screenWidth);
					urlDrawable.bitmap = newBitmap;
					urlDrawable.setBounds(0, 0, newBitmap.getWidth(),
							newBitmap.getHeight());
				}

				mTextView.invalidate();
				// Setting the same text again makes the TextView lay out the text again, so it
				// picks up the new drawable bounds.
				mTextView.setText(mTextView.getText());
			}
		});

		return urlDrawable;

	}

	// 放大缩小图片
	public Bitmap big(Bitmap bitmap,float screenWidth) {

		float scaleResult = 1;
		scaleResult = screenWidth / (float) bitmap.getWidth();
		Matrix matrix = new Matrix();
		matrix.postScale(scaleResult, scaleResult);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),

				bitmap.getHeight(), matrix, true);

	}

	public Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = ((float) w / width);
		float scaleHeight = ((float) h / height);
		matrix.postScale(scaleWidht, scaleHeight);
		return Bitmap
				.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
}
