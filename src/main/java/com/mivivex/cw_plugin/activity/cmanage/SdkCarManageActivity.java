/*
 * Lists the user's cars and lets them add, edit or delete one, or pick one when opened with the
 * "key_address" extra set to "select". onResume shows a loader and reloads the list every time the
 * screen comes back, so edits made in SdkAddCarActivity appear on return. getCarList picks the
 * ordinary or the fast endpoint by Constant.SDK_TYPE. Both paths refill the shared carList, mark
 * the row whose id matches userCarId, and hand the list to the adapter. In select mode a tap
 * returns the chosen car through setResult and closes the screen, while a delete asks for
 * confirmation and reloads the list on success.
 */
package com.mivivex.cw_plugin.activity.cmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseActivity;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleActivity;
import com.mivivex.cw_plugin.adpter.cmanage.SdkCarManageAdapter;
import com.mivivex.cw_plugin.bean.cmanage.SdkFCarListBean;
import com.mivivex.cw_plugin.bean.cmanage.SdkOCarListBean;
import com.mivivex.cw_plugin.constants.Constant;
import com.mivivex.cw_plugin.dialog.hint.SdkHintDialog;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SdkCarManageActivity extends SdkBaseTitleActivity implements SdkCarManageAdapter.OnCarManageClickListener {
    private RelativeLayout addCarRl;
    private RecyclerView carRv;
    /**
     * Id of the last car tapped in select mode, so a second tap on the same car is ignored.
     */
    private String idManage;
    private SdkCarManageAdapter mAdapter;
    /**
     * Value of the "key_address" extra; only "select" turns on picking.
     */
    private String type;
    /**
     * Id of the chosen car, read from "key_car_id" in select mode and used after each load to
     * pre-mark the matching row; it stays null in manage mode, so no row is marked there.
     */
    private String userCarId;
    /**
     * One list reused across reloads: each success callback clears and refills it, and the adapter
     * is given this same list.
     */
    private List<SdkOCarListBean.DataBean> carList = new ArrayList();
    /**
     * Empty-state view, shown when a load returns no cars.
     */
    private RelativeLayout carNullRl;

    /**
     * 初始化状态栏
     */
    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.sdk_bg_color), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_car_manage;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        mRlTitleContainer.setBackgroundColor(getResources().getColor(R.color.sdk_bg_color));
        this.addCarRl = fvbi(R.id.add_car_rl);
        this.carRv = fvbi(R.id.car_rv);
        this.carNullRl = fvbi(R.id.car_null_rl);
    }

    @Override
    protected void setViewListener() {
        this.addCarRl.setOnClickListener(new SdkBaseActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Bundle bundle = new Bundle();
                // "add" tells SdkAddCarActivity to create a new car, unlike "redact" in
                // onCarRedactClick, which edits an existing one.
                bundle.putString("key_car_manage_from", "add");
                toClass(SdkCarManageActivity.this, SdkAddCarActivity.class, bundle);
            }
        });
    }

    @Override
    protected void setData() {
        this.type = getIntent().getStringExtra("key_address");
        if (!TextUtils.isEmpty(this.type) && TextUtils.equals("select", this.type)) {
            this.mTvTitle.setText(R.string.sdk_select_car);
            this.userCarId = getIntent().getStringExtra("key_car_id");
        } else {
            this.mTvTitle.setText(R.string.sdk_manage_car);
        }
        // Adding is offered only when SDK_TYPE is 1, the same condition under which getCarList
        // uses the ordinary endpoint.
        if (Constant.SDK_TYPE == 1) {
            this.addCarRl.setVisibility(View.VISIBLE);
        } else {
            this.addCarRl.setVisibility(View.GONE);
        }
        this.carRv.setLayoutManager(new LinearLayoutManager(this));
        this.mAdapter = new SdkCarManageAdapter();
        this.carRv.setAdapter(this.mAdapter);
        this.mAdapter.setOnCarManageClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading is placed here rather than in setData so it runs on first show and again after
        // returning from another screen; whichever list callback runs hides the loader.
        tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        getCarList();
    }

    @Override
    public void onCarManageClick(SdkOCarListBean.DataBean dataBean) {
        // Outside select mode a tap on a row does nothing.
        if (TextUtils.isEmpty(this.type) || !TextUtils.equals("select", this.type)) {
            return;
        }
        if (TextUtils.equals(this.idManage, dataBean.getId())) {
            return;
        }
        // The rows are re-flagged so that only the tapped car is selected, then the choice is sent
        // back to the caller.
        this.idManage = dataBean.getId();
        for (int i = 0; i < this.carList.size(); i++) {
            if (dataBean.getId() == this.carList.get(i).getId()) {
                this.carList.get(i).setSelect(true);
            } else {
                this.carList.get(i).setSelect(false);
            }
        }
        this.mAdapter.setList(this.carList);
        this.userCarId = dataBean.getId();
        Intent intent = new Intent();
        // The text is the plate alone when the colour is empty, otherwise plate, three spaces,
        // colour; for example plate "A12345" and colour "白" give "A12345   白".
        intent.putExtra("key_car_info", TextUtils.isEmpty(dataBean.getColor()) ? dataBean.getPlateNumber() : dataBean.getPlateNumber() + "   " + dataBean.getColor());
        intent.putExtra("key_car_id", this.userCarId);
        intent.putExtra("key_car_type", dataBean.getType());
        // The caller receives RESULT_OK with the extras, and finish closes this screen right away.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCarRedactClick(SdkOCarListBean.DataBean dataBean) {
        Bundle bundle = new Bundle();
        bundle.putString("key_car_manage_from", "redact");
        // The bean goes over as a Serializable together with "redact", so the add screen opens in
        // edit mode for this car.
        bundle.putSerializable("key_car_manage_bean", dataBean);
        toClass(this, SdkAddCarActivity.class, bundle);
    }

    @Override
    public void onCarDelectClick(final String id) {
        // The delete request is sent only after the user confirms in the dialog; the lambda
        // captures the row's id.
        SdkHintDialog.showHintDialog(this, true, "温馨提示", "是否要删除该车辆？", "确定", "", () -> deleteCar(id), null);
    }


    /**
     * 删除车辆
     *
     * @param cId
     */
    private void deleteCar(String cId) {
        // On success the screen shows a toast, hides the loader and reloads through getCarList, so
        // that reload runs without a loader. On failure or error the des text is shown instead.
        tcManager.showLoading(false, "正在删除...");
        UtilsManager.deleteCar(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                ToastUtils.showShortToast("删除成功");
                tcManager.hideLoading();
                getCarList();
                return null;
            }

            @Override
            public Boolean onFailed(String code, String msg, String des) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(des);
                return null;
            }

            @Override
            public Boolean onError(String des) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(des);
                return null;
            }


        }, this, cId);
    }

    /**
     * SDK_TYPE 1 uses the ordinary endpoint and any other value uses the fast one; both write into
     * the same carList.
     */
    private void getCarList() {
        if (Constant.SDK_TYPE == 1) {
            getOrdinaryCarList();
        } else {
            getFastCarList();
        }
    }

    /**
     * 获取车辆列表
     */
    private void getOrdinaryCarList() {
        // The ordinary path parses the response into SdkOCarListBean and copies its data items
        // straight into carList.
        UtilsManager.getOrdinaryCarList(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();
                // Clearing first keeps a reload from duplicating the rows of the previous load.
                carList.clear();
                Gson gson = new Gson();
                SdkOCarListBean sdkOCarListBean = gson.fromJson(response, SdkOCarListBean.class);
                carList.addAll(sdkOCarListBean.getData());
                if (!TextUtils.isEmpty(userCarId)) {
                    for (int i = 0; i < carList.size(); i++) {
                        // Ids are compared as text through String.valueOf, so a match needs
                        // exactly the same string; every matching row is marked.
                        if (TextUtils.equals(userCarId, String.valueOf(carList.get(i).getId()))) {
                            /**
                             * 是否选中
                             */
                            carList.get(i).setSelect(true);
                        }
                    }
                }
                mAdapter.setList(carList);
                // The empty-state view follows the size of carList after it has been refilled.
                if (carList.size() > 0) {
                    carNullRl.setVisibility(View.GONE);
                } else {
                    carNullRl.setVisibility(View.VISIBLE);
                }
                return null;
            }

            @Override
            public Boolean onFailed(String code, String msg, String des) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(des);
                return null;
            }

            @Override
            public Boolean onError(String des) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(des);
                return null;
            }
        }, this);
    }

    /**
     * 获取车辆列表
     */
    private void getFastCarList() {
        // The fast path parses SdkFCarListBean and turns each item into a DataBean built only from
        // its getMchId and getVehPlateNo values.
        UtilsManager.getFastCarList(new KeyHttpRequestCallBack() {

            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();
                Gson gson = new Gson();
                SdkFCarListBean sdkFCarListBean = gson.fromJson(response, SdkFCarListBean.class);
                // The list is cleared after parsing and before conversion, so old rows are dropped
                // only once the response has been parsed.
                carList.clear();
                for (int i = 0; i < sdkFCarListBean.getData().size(); i++) {
                    carList.add(new SdkOCarListBean.DataBean(sdkFCarListBean.getData().get(i).getMchId(), sdkFCarListBean.getData().get(i).getVehPlateNo()));
                }
                if (!TextUtils.isEmpty(userCarId)) {
                    for (int i = 0; i < carList.size(); i++) {
                        if (TextUtils.equals(userCarId, String.valueOf(carList.get(i).getId()))) {
                            /**
                             * 是否选中
                             */
                            carList.get(i).setSelect(true);
                        }
                    }
                }
                mAdapter.setList(carList);
                // Checking the response size is equivalent to checking carList.size(), because one
                // row is added per response item.
                if (sdkFCarListBean.getData().size() > 0) {
                    carNullRl.setVisibility(View.GONE);
                } else {
                    carNullRl.setVisibility(View.VISIBLE);
                }
                return null;
            }

            // Failures on this path are logged and, as on the ordinary path, shown in a toast.
            @Override
            public Boolean onFailed(String response, String code, String message) {
                tcManager.hideLoading();
                // The first parameter is written to the log, and the third one is shown in the
                // toast.
                Log.e("--------------1", response);
                ToastUtils.showShortToast(message);
                return null;
            }

            @Override
            public Boolean onError(String des) {
                tcManager.hideLoading();
                Log.e("--------------2", des);
                ToastUtils.showShortToast(des);
                return null;
            }
        }, this);
    }

    @Override
    public void onClick(View view) {
    }

}
