// Stand-in for com.zhangteng.imagepicker (image picker library): picker settings. Over the system
// picker only multi-select and the maximum count apply; the other settings are accepted and unused.
package com.zhangteng.imagepicker.config;

import com.zhangteng.imagepicker.callback.HandlerCallBack;
import com.zhangteng.imagepicker.imageloader.GlideImageLoader;

import java.util.List;

public class ImagePickerConfig {
    final boolean multiSelect;
    final int maxImageSelectable;

    private ImagePickerConfig(Builder builder) {
        this.multiSelect = builder.multiSelect;
        this.maxImageSelectable = builder.maxImageSelectable;
    }

    public static class Builder {
        private boolean multiSelect;
        private int maxImageSelectable = 1;

        public Builder provider(String provider) {
            return this;
        }

        public Builder imageLoader(GlideImageLoader imageLoader) {
            return this;
        }

        public Builder iHandlerCallBack(HandlerCallBack callBack) {
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder isShowCamera(boolean showCamera) {
            return this;
        }

        public Builder isVideoPicker(boolean videoPicker) {
            return this;
        }

        public Builder isImagePicker(boolean imagePicker) {
            return this;
        }

        public Builder imagePickerType(ImagePickerEnum type) {
            return this;
        }

        public Builder isMirror(boolean mirror) {
            return this;
        }

        public Builder maxImageSelectable(int max) {
            this.maxImageSelectable = max;
            return this;
        }

        public Builder maxHeight(int maxHeight) {
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            return this;
        }

        public Builder maxImageSize(int maxImageSize) {
            return this;
        }

        public Builder isCrop(boolean crop) {
            return this;
        }

        public Builder pathList(List<String> pathList) {
            return this;
        }

        public Builder pickerThemeColorRes(int color) {
            return this;
        }

        public Builder pickerTitleColorRes(int color) {
            return this;
        }

        public Builder cropThemeColorRes(int color) {
            return this;
        }

        public Builder cropTitleColorRes(int color) {
            return this;
        }

        public ImagePickerConfig build() {
            return new ImagePickerConfig(this);
        }
    }
}
