/*
 * Shows a bottom dialog for picking a car class and then one service under it. The class list and
 * the chosen class's services are kept in fields and shown by two adapters. Taps in those adapters
 * come back to onCarClassesClick and onCarServiceClick, which set the selected flags and copy the
 * picked service's id, name, amount and amountId into fields. Confirm reads those fields and
 * reports them through OnServicesAvailableClickListener. When Constant.SDK_TYPE is 1, the class
 * comes from the carClass argument and only services are shown.
 */
package com.mivivex.cw_plugin.dialog.order;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.adpter.order.SdkCarClassesAdapter;
import com.mivivex.cw_plugin.adpter.order.SdkCarServiceAdapter;
import com.mivivex.cw_plugin.bean.order.SdkCarServiceBean;
import com.mivivex.cw_plugin.constants.Constant;
import com.mivivex.cw_plugin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SdkServicesAvailableDialog implements SdkCarClassesAdapter.OnCarClassesClickListener, SdkCarServiceAdapter.OnCarServiceClickListener {

    /**
     * Dialog 可用服务
     */
    private Dialog aServicesDialog;

    private SdkCarClassesAdapter mAdapter;
    private List<SdkCarServiceBean.DataBean> listClasses;

    private SdkCarServiceAdapter sAdapter;
    private List<SdkCarServiceBean.DataBean.ServiceTypesBean> listService;
    /**
     * carTypeValue of the current class. It is compared against class taps so a repeat tap does
     * nothing.
     */
    private String selectedCarType;
    /**
     * -1 until a service is picked. Confirm only calls onSure once this and selectedCarType are
     * set.
     */
    private int idService = -1;
    private String servicesAvailableStr;
    private String amount;
    private int amountId = -1;

    /**
     * Dialog 可用服务
     */
    public void servicesAvailableDialog(Activity activity, SdkCarServiceBean carServiceBean, String carClass, OnServicesAvailableClickListener mListener) {
        aServicesDialog = new Dialog(activity, R.style.sdkDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sdk_services_available, null);
        Window window = aServicesDialog.getWindow();
        //消除边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置大小
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is 56% of the screen height, e.g. 2000 px gives 1120.
        layoutParams.height = (int) (dm.heightPixels * 0.56);
        window.setAttributes(layoutParams);

        aServicesDialog.setContentView(view);

        window.setDimAmount(0.5f);
        window.setGravity(Gravity.BOTTOM);//设置弹窗出现的位置
        window.setWindowAnimations(R.style.sdk_popwin_anim_style);//设置弹窗动画

        ImageView cancelIv = view.findViewById(R.id.dialog_cancel_iv);

        RecyclerView carClassesRv = view.findViewById(R.id.car_classes_rv);
        RecyclerView carServiceRv = view.findViewById(R.id.car_service_rv);

        TextView sureTv = view.findViewById(R.id.service_sure_tv);

        aServicesDialog.show();

        // Every selection field is reset because the same instance can be opened again.
        idService = -1;
        String carClasses = "";
        selectedCarType = "";
        servicesAvailableStr = "";
        amount = "";
        amountId = -1;
        listClasses = new ArrayList<>();
        listService = new ArrayList<>();

        // Replaces the empty list just created, so the flags set below go onto the beans returned
        // by getData.
        listClasses = carServiceBean.getData();
        // With SDK_TYPE 1, the class is fixed by carClass, the class row is hidden and mAdapter is
        // never created. If no class matches, selectedCarType stays empty and listService stays
        // empty, so onSure is never called.
        if (Constant.SDK_TYPE == 1) {
            carClassesRv.setVisibility(View.GONE);
            // The loop does not stop at a match, so if several classes match carClass the last one
            // is used.
            for (int i = 0; i < listClasses.size(); i++) {
                if (TextUtils.equals(carClass, listClasses.get(i).getCarTypeValue())) {
                    selectedCarType = listClasses.get(i).getCarTypeValue();
                    listService = listClasses.get(i).getServiceTypes();
                    for (int j = 0; j < listService.size(); j++) {
                        listService.get(j).setTypeSelect(false);
                    }
                    carClasses = listClasses.get(i).getCarTypeLabel();
                }
            }
        }else {
            carClassesRv.setVisibility(View.VISIBLE);
            if (listClasses.size() > 0) {
                for (int i = 0; i < listClasses.size(); i++) {
                    if (i == 0) {
                        listClasses.get(i).setSelect(true);
                    } else {
                        listClasses.get(i).setSelect(false);
                    }
                }
                // selectedCarType is set for the preselected first class, so tapping that class again
                // is ignored.
                selectedCarType = listClasses.get(0).getCarTypeValue();
                listService = listClasses.get(0).getServiceTypes();
                for (int i = 0; i < listService.size(); i++) {
                    listService.get(i).setTypeSelect(false);
                }
                carClasses = listClasses.get(0).getCarTypeLabel();
            }

            carClassesRv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            carClassesRv.setAdapter(mAdapter = new SdkCarClassesAdapter(activity));
            mAdapter.setOnCarClassesClickListener(this);
            mAdapter.setList(listClasses);
        }

        carServiceRv.setLayoutManager(new LinearLayoutManager(activity));
        // carClasses is the initial class's label, or empty when none was chosen.
        // onCarClassesClick later updates it through setCarClasses.
        carServiceRv.setAdapter(sAdapter = new SdkCarServiceAdapter(carClasses));
        sAdapter.setOnCarServiceClickListener(this);
        sAdapter.setList(listService);

        cancelIv.setOnClickListener(v -> aServicesDialog.dismiss());
        sureTv.setOnClickListener(v -> {
            // With a null listener confirm does nothing and the dialog stays open.
            if (mListener != null) {
                // Shows a toast and keeps the dialog open when both the name and the amount are
                // empty, as they are before a service is picked and again after a class switch.
                if (TextUtils.isEmpty(servicesAvailableStr) && TextUtils.isEmpty(amount)) {
                    ToastUtils.showShortToast("请选择服务项目");
                    return;
                }
                // The service id is passed as text, e.g. 7 becomes "7". Without a class or
                // service, the dialog is only dismissed.
                if (!TextUtils.isEmpty(selectedCarType) && idService != -1) {
                    mListener.onSure(selectedCarType, String.valueOf(idService), servicesAvailableStr, amount, amountId);
                }
                aServicesDialog.dismiss();
            }
        });
    }

    @Override
    public void onCarClassesClick(String carTypeValue) {
        // Repeat taps on the current class are ignored. The picked service and the flags on the
        // old class's services are cleared before switching.
        if (TextUtils.equals(selectedCarType, carTypeValue)) {
            return;
        }
        selectedCarType = carTypeValue;
        idService = -1;
        servicesAvailableStr = "";
        amount = "";
        amountId = -1;
        for (int i = 0; i < listService.size(); i++) {
            listService.get(i).setTypeSelect(false);
        }
        sAdapter.setList(listService);
        // Only the tapped class is flagged. listService switches to that class's services, and the
        // class label is passed to the service adapter.
        for (int i = 0; i < listClasses.size(); i++) {
            if (TextUtils.equals(carTypeValue, listClasses.get(i).getCarTypeValue())) {
                listClasses.get(i).setSelect(true);
                sAdapter.setCarClasses(listClasses.get(i).getCarTypeLabel());
                listService = listClasses.get(i).getServiceTypes();
                sAdapter.setList(listService);
            } else {
                listClasses.get(i).setSelect(false);
            }
        }
        mAdapter.setList(listClasses);
    }

    @Override
    public void onCarServiceClick(int id) {
        if (idService == id) {
            return;
        }
        idService = id;
        for (int i = 0; i < listService.size(); i++) {
            if (id == listService.get(i).getId()) {
                listService.get(i).setTypeSelect(true);
                servicesAvailableStr = listService.get(i).getName();
                amount = listService.get(i).getAmount();
                amountId = listService.get(i).getAmountId();
            } else {
                listService.get(i).setTypeSelect(false);
            }
        }
        sAdapter.setList(listService);
    }

    /**
     * carType is the class's carTypeValue, and amount is passed through as the string from the
     * service bean.
     */
    public interface OnServicesAvailableClickListener {
        void onSure(String carType, String serviceId, String servicesAvailableStr, String amount, int amountId);
    }
}
