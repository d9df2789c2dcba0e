// Stand-in for com.zhangteng.imagepicker (image picker library): the picker's event callback, no events here.
package com.zhangteng.imagepicker.callback;

public class HandlerCallBack {
}
