/*
 * Builds a centred, short toast from a custom layout, showing a message and a success or failure
 * icon. Callers set fields on Builder, then call create, which inflates the layout, fills its text
 * and image and returns an MMToast that has not yet been shown.
 */
package com.mivivex.cw_plugin.utils.loading;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivivex.cw_plugin.R;

/**
 * MMToast相关
 **/
public class MMToast extends Toast {
    public MMToast(Context context) {
        super(context);
    }

    public static class Builder {
        private String message;
        /**
         * Defaults to true, so create uses the success icon unless setSuccess(false) is called.
         */
        private boolean isSuccess = true ;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
            return this;
        }

        public MMToast create() {
            View toastView = LayoutInflater.from(context).inflate(R.layout.dialog_sdk_toast, null);
            MMToast mmToast = new MMToast(context);
            TextView tText = toastView.findViewById(R.id.t_text);
            ImageView tImage = toastView.findViewById(R.id.t_image);

            // setMessage must be called before create, because a null message throws
            // NullPointerException here. An empty message leaves the layout's own text in place.
            if (!message.isEmpty()) {
                tText.setText(message);
            }

            if(isSuccess){
                tImage.setImageResource(R.drawable.icon_sdk_success);
            }else {
                tImage.setImageResource(R.drawable.icon_sdk_failure);
            }

            //设置toast的布局
            mmToast.setView(toastView);
            mmToast.setDuration(Toast.LENGTH_SHORT);
            //设置toast显示的位置
            mmToast.setGravity(Gravity.CENTER, 0, 0);

            return mmToast;
        }
    }
}
