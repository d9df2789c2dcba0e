// Stand-in for com.zhangteng.imagepicker (image picker library): picker kinds.
package com.zhangteng.imagepicker.config;

public enum ImagePickerEnum {
    PHOTO_PICKER
}
