/*
 * Shows a drop-down bubble menu under an anchor view as soon as it is constructed, and sends each
 * row tap to one callback of the given listener before closing itself. A flag picks between two
 * layouts; the maintain layout also has a car-management row, so its height and row lookups
 * differ. The listener may be null, and a tap then only dismisses the menu.
 */
package com.mivivex.cw_plugin.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.utils.ScreenUtils;

public class MenuBubbleFastPop extends PopupWindow {
    private View view;
    private Context context;

    /**
     * One method per menu row; onCarManage can fire only with the maintain layout.
     */
    public interface OnMenuBubbleFastClickListener{
        void onGoOrder();
        void onContactService();
        void onCarManage();
        void onInvoice();
        void onRedPacketCoupon();
    }




    public MenuBubbleFastPop(Context context, View anchorView, boolean isMaintain, OnMenuBubbleFastClickListener listener) {
        super(context);
        this.context = context;
        setWidth(ScreenUtils.dp2px(context, 135));
        // Height is fixed per layout: 242dp for the maintain layout and 198dp otherwise, converted
        // to pixels for the current screen.
        if (isMaintain) {
            setHeight(ScreenUtils.dp2px(context, 242));
        } else {
            setHeight(ScreenUtils.dp2px(context, 198));
        }
        // Being focusable and outside-touchable with a non-null transparent background lets a tap
        // outside, or the back key, dismiss the popup.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view = LayoutInflater.from(context).inflate(isMaintain?R.layout.pop_sdk_menu_bubble_general:R.layout.pop_sdk_menu_bubble_fast, null);
        setContentView(view);
        LinearLayout goOrderLl = view.findViewById(R.id.pop_my_order_ll);
        LinearLayout contactServiceLl = view.findViewById(R.id.pop_contact_service_ll);
        LinearLayout invoiceLl = view.findViewById(R.id.invoice_ll);
        LinearLayout redPacketCouponLl = view.findViewById(R.id.red_packet_coupon_ll);
        // The car-management row is looked up only in the maintain layout, so the other layout is
        // never searched for it.
        if(isMaintain) {
            LinearLayout carMangeLl = view.findViewById(R.id.pop_car_manage_ll);
            carMangeLl.setOnClickListener(view -> {
                if(listener!=null){
                    listener.onCarManage();
                }
                dismiss();
            });
        }

        // The popup is shown 10 pixels left of the anchor before the remaining handlers are
        // attached. They are attached in the same constructor call, so they are in place before
        // any tap is handled.
        showAsDropDown(anchorView, -10, 0);

        // Each handler calls the listener only when one was given, then always dismisses, so a
        // single tap closes the menu.
        goOrderLl.setOnClickListener(view -> {
            if(listener!=null){
                listener.onGoOrder();
            }
            dismiss();
        });

        contactServiceLl.setOnClickListener(view -> {
            if(listener!=null){
                listener.onContactService();
            }
            dismiss();
        });

        invoiceLl.setOnClickListener(view -> {
            if(listener!=null){
                listener.onInvoice();
            }
            dismiss();
        });

        redPacketCouponLl.setOnClickListener(view -> {
            if(listener!=null){
                listener.onRedPacketCoupon();
            }
            dismiss();
        });
    }
}
