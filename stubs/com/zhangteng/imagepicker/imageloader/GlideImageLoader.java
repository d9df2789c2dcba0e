// Stand-in for com.zhangteng.imagepicker (image picker library): its thumbnail loader; the system picker draws its own.
package com.zhangteng.imagepicker.imageloader;

public class GlideImageLoader {
}
