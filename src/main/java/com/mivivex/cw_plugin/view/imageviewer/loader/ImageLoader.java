package com.mivivex.cw_plugin.view.imageviewer.loader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Draws one image of the viewer; carried to the viewer screen in its Intent.
 */
public interface ImageLoader extends Serializable {

    void displayImage(Context context, String path, ImageView imageView);
}
