/*
 * Bitmap holder that the image getter fills in after loading. It draws nothing until the bitmap is
 * set, at the bounds set from outside.
 */
package com.mivivex.cw_plugin.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class URLDrawable  extends BitmapDrawable {
    protected Bitmap bitmap;


    @Override
    public void draw(Canvas canvas) {
        if(bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, getPaint());
        }
    }

}
