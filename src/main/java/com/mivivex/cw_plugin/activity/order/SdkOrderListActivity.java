/*
 * Shows the user's orders as a paged list in two tabs, unfinished and finished, and lets each row
 * act on its order. Each onResume and each tab switch calls initializeDate to zero the paging
 * fields, then calls getOrderList for the first page; reaching the list footer calls getOrderList
 * again at the current offset until a page comes back shorter than pageSize. The fields offset,
 * mTotal, mIsLoadMore and finish are shared between those calls and the network callbacks, which
 * compare finish and mIsLoadMore to drop answers that no longer fit the list. Row actions arrive
 * through the adapter's listener methods; most of them first pass a double-click guard and some
 * confirm through a hint dialog before a UtilsManager request, whose callback either edits the
 * adapter in place or opens another screen. Calling the service number goes through
 * EasyPermissions for CALL_PHONE.
 */
package com.mivivex.cw_plugin.activity.order;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseActivity;
import com.mivivex.cw_plugin.activity.base.SdkBaseTitleActivity;
import com.mivivex.cw_plugin.activity.monitoring.SdkWashMonitoringsActivity;
import com.mivivex.cw_plugin.adpter.order.SdkOrderListAdapter;
import com.mivivex.cw_plugin.bean.order.SdkOrderCommentBean;
import com.mivivex.cw_plugin.bean.order.SdkOrderDetailBean;
import com.mivivex.cw_plugin.bean.order.SdkOrderListBean;
import com.mivivex.cw_plugin.dialog.call.SdkCallDialog;
import com.mivivex.cw_plugin.dialog.hint.SdkHintDialog;
import com.mivivex.cw_plugin.dialog.order.SdkEvaluateOrderDialog;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.FastDoubleClickUtil;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SdkOrderListActivity extends SdkBaseTitleActivity implements SdkOrderListAdapter.OnOrderListClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Position of the next page to request; every successful load, removal or cancel sets it to
     * the number of rows now in the adapter, and initializeDate puts it back to 0.
     */
    private int offset = 0;
    /**
     * Size of the most recent page received, not a grand total; the load-more listener compares it
     * with pageSize to decide whether another page can exist.
     */
    private int mTotal = 0;
    /**
     * Rows asked for per request; a full page of exactly this many rows is what allows the next
     * load-more request.
     */
    private int pageSize = 5;
    private boolean mIsError = false;//加载更多是否失败
    /**
     * False until the first page after a reset has arrived; the list callback uses it to choose
     * between replacing the list and appending to it.
     */
    private boolean mIsLoadMore = false;
    /**
     * Footer controller of the adapter, taken in setData; the list callbacks drive it with
     * loadMoreComplete, loadMoreEnd and loadMoreFail.
     */
    private BaseLoadMoreModule loadMoreModule;

    private SdkOrderListAdapter mAdapter;
    private RecyclerView orderRv;


    private RelativeLayout unfinishedOrderRl;
    private TextView unfinishedOrderTv;
    private View unfinishedOrderV;
    private RelativeLayout finishedOrderRl;
    private TextView finishedOrderTv;
    private View finishedOrderV;
    private RelativeLayout carNullRl;

    /**
     * Selected tab, false for unfinished and true for finished orders; it is sent with every list
     * request and checked again when the answer comes back.
     */
    private boolean finish = false;
    private final static int CALL_CONTACTS_PERM = 0x83;


    private List<SdkOrderListBean.DataBean.ListBean> listBeans = new ArrayList<>();
    private static final String[] CALL_PERMISSION = {
            Manifest.permission.CALL_PHONE};

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.sdk_bg_color), true);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_order_list;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        unfinishedOrderRl = findViewById(R.id.unfinished_order_rl);
        unfinishedOrderTv = findViewById(R.id.unfinished_order_tv);
        unfinishedOrderV = findViewById(R.id.unfinished_order_v);

        finishedOrderRl = findViewById(R.id.finished_order_rl);
        finishedOrderTv = findViewById(R.id.finished_order_tv);
        finishedOrderV = findViewById(R.id.finished_order_v);

        orderRv = findViewById(R.id.order_rv);
        carNullRl = findViewById(R.id.car_null_rl);

        // Gives the title bar the same background color as the page and hides its divider line.
        mRlTitleContainer.setBackgroundColor(getResources().getColor(R.color.sdk_bg_color));
        mLine.setVisibility(View.GONE);
    }

    @Override
    protected void setViewListener() {
        // Unfinished tab: a tap on the tab that is already selected returns at once, so it never
        // triggers a reload; otherwise it swaps the highlight colors and underlines and then
        // reloads the first page.
        unfinishedOrderRl.setOnClickListener(new SdkBaseActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!finish) return;
                finish = false;
                unfinishedOrderTv.setTextColor(getResources().getColor(R.color.sdk_btn_color));
                unfinishedOrderV.setVisibility(View.VISIBLE);
                finishedOrderTv.setTextColor(getResources().getColor(R.color.sdk_999999));
                finishedOrderV.setVisibility(View.GONE);
                // The reset must come before the request, because the request reads offset and needs
                // it back at 0.
                initializeDate(true);
                getOrderList(true,finish, offset,pageSize);
            }
        });
        // Finished tab, the mirror of the unfinished tab: it sets finish to true before the reset
        // and reload, so the request asks for finished orders.
        finishedOrderRl.setOnClickListener(new SdkBaseActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (finish) return;
                finish = true;
                finishedOrderTv.setTextColor(getResources().getColor(R.color.sdk_btn_color));
                finishedOrderV.setVisibility(View.VISIBLE);
                unfinishedOrderTv.setTextColor(getResources().getColor(R.color.sdk_999999));
                unfinishedOrderV.setVisibility(View.GONE);
                initializeDate(true);
                getOrderList(true, finish, offset,pageSize);
            }
        });
    }

    @Override
    protected void setData() {
        mTvTitle.setText(R.string.sdk_order_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        orderRv.setLayoutManager(layoutManager);
        mAdapter = new SdkOrderListAdapter();
        orderRv.setAdapter(mAdapter);
        mAdapter.setOnOrderListClickListener(this);
        // The load-more module belongs to the adapter, so it can only be set up after the adapter
        // has been created.
        loadMoreModule = mAdapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(() -> {
            // A page shorter than pageSize means there is nothing more to load
            if (pageSize != mTotal){
                loadMoreModule.loadMoreEnd();
                return;
            }
            if (!mIsError) {
                // Asks for the page that starts at offset, without the blocking loading dialog
                // because isLoading is false.
                getOrderList(false,finish,offset,pageSize);
            } else {
                mIsError = true;
                loadMoreModule.loadMoreFail();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the first page of the current tab on every resume, so the list reflects cancels,
        // payments or edits made on the screens this one opens.
        initializeDate(true);
        getOrderList(true,finish,offset,pageSize);
    }

    /**
     * The parameters finish, offset and pageSize shadow the fields of the same names. The callback
     * writes the field through SdkOrderListActivity.this.offset.
     */
    private void getOrderList(boolean isLoading, boolean finish, int offset, int pageSize){
        // Only first-page loads show the blocking dialog; load-more requests rely on the footer
        // instead.
        if (isLoading){
            tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        }
        UtilsManager.orderList(new KeyHttpRequestCallBack() {

            @Override
            public Boolean onResponse(String data) {
                // Hidden before the stale-answer check, so a dropped answer still closes the
                // dialog.
                tcManager.hideLoading();
                // An answer for the other tab, or a load-more sent before the list was reset, is
                // dropped: the reset's own request fills the list.
                if (finish != SdkOrderListActivity.this.finish || (!isLoading && !mIsLoadMore)) return null;
                SdkOrderListBean updateBean = new Gson().fromJson(data, SdkOrderListBean.class);
                // Kept for the load-more listener's page-size test; a first page with no rows
                // gives 0, and the load-more test then ends loading.
                mTotal = updateBean.getData().getList().size();
                if (!mIsLoadMore){
                    mIsLoadMore = true;
                    // The first page replaces whatever rows are shown, which clears the rows of
                    // the previous tab.
                    mAdapter.setList(updateBean.getData().getList());
                    // After a first page of 5 rows the offset is 5, so the next load-more request
                    // starts at row 5.
                    SdkOrderListActivity.this.offset = mAdapter.getData().size();
                    if (updateBean.getData().getList().size() > 0){
                        carNullRl.setVisibility(View.GONE);
                    }else {
                        carNullRl.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Later pages are appended; loadMoreComplete then lets the footer fire again
                    // for the page after this one.
                    mAdapter.addData(updateBean.getData().getList());
                    SdkOrderListActivity.this.offset = mAdapter.getData().size();
                    loadMoreModule.loadMoreComplete();
                }
                // Load-more is re-enabled after every accepted page, whether the page was the
                // first one or an appended one.
                loadMoreModule.setEnableLoadMore(true);
                return null;
            }

            @Override
            public Boolean onFailed(String code, String errorCode, String msg) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(msg);
                // A failed batch shows the failed footer, whose tap asks for the same offset again.
                if (!isLoading) loadMoreModule.loadMoreFail();
                return null;
            }

            @Override
            public Boolean onError(String msg) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(msg);
                if (!isLoading) loadMoreModule.loadMoreFail();
                return null;
            }

        },SdkOrderListActivity.this,finish,offset,pageSize);
    }

    /**
     * Puts the paging fields back to the state before a first page, which makes the next accepted
     * answer replace the list; every caller passes true, which also scrolls back to the top.
     */
    private void initializeDate(boolean isReset){
        offset = 0;
        mTotal = 0;
        mIsError = false;
        mIsLoadMore = false;
        if (isReset) {
            orderRv.scrollToPosition(0);
        }
    }

    @Override
    public void onWashMonitoring(int id) {
        // Opens the monitoring screen for this order, passing the order id as a string under
        // key_order_id.
        if (FastDoubleClickUtil.isFastDoubleClick()) return;
        Bundle bundle = new Bundle();
        bundle.putString("key_order_id", String.valueOf(id));
        toAppClass(SdkOrderListActivity.this, SdkWashMonitoringsActivity.class, bundle);
    }

    @Override
    public void onCancelOrder(int id,int orderState) {
        if (FastDoubleClickUtil.isFastDoubleClick()) return;
        // Asks for confirmation first; on confirm it calls cancelOrder with cancel true, which
        // removes the row and opens the cancel-reason screen.
        SdkHintDialog.showHintDialog(this,true ,"温馨提示","是否取消该订单？","确定","",
                () -> cancelOrder(id,orderState,true), null);
    }

    @Override
    public void onOrderPay(int id) {
        if (FastDoubleClickUtil.isFastDoubleClick()) return;
        Bundle bundle = new Bundle();
        bundle.putString("key_order_id", String.valueOf(id));
        // Payment reuses the order-details screen with the same key_order_id extra as
        // onOrderDetails.
        toClass(SdkOrderListActivity.this, SdkOrderDetailsActivity.class, bundle);

    }

    @Override
    public void onCompletedOrder(int id) {
        if (FastDoubleClickUtil.isFastDoubleClick()) return;
        SdkHintDialog.showHintDialog(this,true ,"温馨提示","是否完成该订单？","确定","",
                () -> finishOrder(id), null);
    }

    @Override
    public void onEvaluateOrder(int id) {
        if (FastDoubleClickUtil.isFastDoubleClick()) return;
        // The evaluate dialog hands back the text, score, speed and picture; score and speed are
        // turned into strings before the comment request is sent.
        new SdkEvaluateOrderDialog().evaluateOrderDialog(this, (content, score, speed, picture) -> {
            getOrderComment(content, String.valueOf(score),String.valueOf(speed),picture,id);
        });

    }

    @Override
    public void onDeleteOrder(int id) {
        if (FastDoubleClickUtil.isFastDoubleClick()) return;
        SdkHintDialog.showHintDialog(this,true ,"温馨提示","是否删除该订单？","确定","",
                () -> deleteOrder(id), null);
    }

    @Override
    public void onAgainOrder(int id) {
        if (FastDoubleClickUtil.isFastDoubleClick()) return;
        // To order again, the app first fetches the full order and only then opens the place-order
        // screen.
        getOrderDetail(String.valueOf(id));
    }

    @Override
    public void onOrderDetails(int id) {
        if (FastDoubleClickUtil.isFastDoubleClick()) return;
        Bundle bundle = new Bundle();
        bundle.putString("key_order_id", String.valueOf(id));
        toClass(SdkOrderListActivity.this, SdkOrderDetailsActivity.class, bundle);

    }

    @Override
    public void onContactService() {
        // With CALL_PHONE already granted it opens the call dialog at once; otherwise it requests
        // the permission, and a grant runs callPhone through its annotation.
        if (hasCallPermission()) {
            callPhone();
        } else {
            EasyPermissions.requestPermissions(this, "请求权限", CALL_CONTACTS_PERM, CALL_PERMISSION);
        }
    }

    @Override
    public void onExceptionDeclaration(int id,int orderState) {
        // Offers two actions: one calls the service number through the same permission path as
        // onContactService, and the other calls cancelOrder with cancel false as an immediate
        // refund.
        SdkHintDialog.showHintDialog(SdkOrderListActivity.this,true,getString(R.string.sdk_exception_declaration),
                getString(R.string.sdk_exception_declaration_message),
                getString(R.string.sdk_contact_service_btn),
                getString(R.string.sdk_immediate_refund),
                () -> {
                    if (hasCallPermission()) {
                        callPhone();
                    } else {
                        EasyPermissions.requestPermissions(SdkOrderListActivity.this, "请求权限", CALL_CONTACTS_PERM, CALL_PERMISSION);
                    }
                },
                () -> {
                    if (FastDoubleClickUtil.isFastDoubleClick()) return;
                    cancelOrder(id,orderState,false);
                });
    }

    /**
     * Runs both when called directly and when EasyPermissions reports a grant for
     * CALL_CONTACTS_PERM; the number shown comes from a string resource.
     */
    @AfterPermissionGranted(CALL_CONTACTS_PERM)
    private void callPhone() {
        new SdkCallDialog().callDialog(SdkOrderListActivity.this, getResources().getString(R.string.sdk_service_phone_no));
    }

    private boolean hasCallPermission() {
        // Checks only CALL_PHONE, the single entry of CALL_PERMISSION.
        return EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.CALL_PHONE});
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only logs; the grant itself reaches callPhone through the annotation.
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // Asks the library whether any of the denied permissions was permanently denied; the
        // answer is not used here.
        EasyPermissions.somePermissionPermanentlyDenied(this, perms);
    }

    @CallSuper
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passing the result on to EasyPermissions is what triggers the granted or denied
        // callbacks and the annotated callPhone.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }



    @Override
    public void onClick(View v) {

    }


    /**
     * The cancel flag picks what happens after success: true for a cancel started from a row,
     * false for a refund started from the exception dialog.
     */
    private void cancelOrder(int orderId, int orderState, boolean cancel) {
        tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        UtilsManager.cancelOrder(new KeyHttpRequestCallBack() {

            @Override
            public Boolean onResponse(String data) {
                tcManager.hideLoading();
                if (cancel) {
                    // Removes the matching row and sets offset to the rows that are left; for
                    // example, with 10 rows loaded and one removed, the next page starts at 9.
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        if (orderId == mAdapter.getData().get(i).getId()) {
                            mAdapter.removeAt(i);
                            offset = mAdapter.getData().size();
                        }
                    }
                    // Switches between the list and the empty view based on how many rows remain
                    // after the removal.
                    if (mAdapter.getData().size() > 0) {
                        carNullRl.setVisibility(View.GONE);
                    } else {
                        carNullRl.setVisibility(View.VISIBLE);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("key_order_id", String.valueOf(orderId));
                    bundle.putInt("key_order_state", orderState);
                    // Opens the cancel-reason screen with the order's id and state after the row
                    // is already gone from the list.
                    toClass(SdkOrderListActivity.this, SdkCancerOrderReasonActivity.class, bundle);
                } else {
                    ToastUtils.showShortToast("退款成功");
                    // After a refund it selects the finished tab, with the same view changes as
                    // tapping it, then resets and reloads so the refunded order shows up there.
                    finish = true;
                    finishedOrderTv.setTextColor(getResources().getColor(R.color.sdk_btn_color));
                    finishedOrderV.setVisibility(View.VISIBLE);
                    unfinishedOrderTv.setTextColor(getResources().getColor(R.color.sdk_999999));
                    unfinishedOrderV.setVisibility(View.GONE);
                    initializeDate(true);
                    getOrderList(true, finish, offset,pageSize);
                }
                return null;
            }

            @Override
            public Boolean onFailed(String code, String errorCode, String msg) {

                tcManager.hideLoading();
                ToastUtils.showShortToast("取消订单失败");

                return null;
            }

            @Override
            public Boolean onError(String msg) {

                tcManager.hideLoading();
                ToastUtils.showShortToast("取消订单失败");

                return null;
            }

        }, SdkOrderListActivity.this, orderId);
    }




    private void deleteOrder(int orderId){
        tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        UtilsManager.deleteOrder(new KeyHttpRequestCallBack() {

            @Override
            public Boolean onResponse(String data) {
                tcManager.hideLoading();
                ToastUtils.showShortToast("删除成功");
                // Same removal as in cancelOrder: the row is dropped, offset follows the remaining
                // row count, and the empty view shows once no rows are left.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (orderId == mAdapter.getData().get(i).getId()) {
                        mAdapter.removeAt(i);
                        offset = mAdapter.getData().size();
                    }
                }
                if (mAdapter.getData().size() > 0) {
                    carNullRl.setVisibility(View.GONE);
                } else {
                    carNullRl.setVisibility(View.VISIBLE);
                }
                return null;
            }

            @Override
            public Boolean onFailed(String code, String errorCode, String msg) {

                tcManager.hideLoading();
                ToastUtils.showShortToast("删除订单失败");

                return null;
            }

            @Override
            public Boolean onError(String msg) {

                tcManager.hideLoading();
                ToastUtils.showShortToast("删除订单失败");

                return null;
            }

        }, SdkOrderListActivity.this, orderId);
    }

    private void finishOrder(int orderId) {
        tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        UtilsManager.finishOrder(new KeyHttpRequestCallBack() {

            @Override
            public Boolean onResponse(String data) {
                tcManager.hideLoading();
                ToastUtils.showShortToast("已完成该订单");

                // Removes the completed order from the list and sets offset to the rows that
                // remain; unlike delete, it leaves the empty view as it was.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (orderId == mAdapter.getData().get(i).getId()) {
                        Log.e("-----------0", mAdapter.getData().size() + "---");
                        mAdapter.removeAt(i);
                        offset = mAdapter.getData().size();
                        Log.e("-----------1", mAdapter.getData().size() + "---");
                    }
                }
                return null;
            }

            @Override
            public Boolean onFailed(String code, String errorCode, String msg) {
                tcManager.hideLoading();
                ToastUtils.showShortToast("完成订单失败");

                return null;
            }

            @Override
            public Boolean onError(String msg) {

                tcManager.hideLoading();
                ToastUtils.showShortToast("完成订单失败");

                return null;
            }

        }, SdkOrderListActivity.this, orderId);
    }

    private void getOrderComment(String content,String score,String speed,String picture,int id){
        tcManager.showLoading(false, getResources().getString(R.string.sdk_please_wait));
        UtilsManager.getOrderComment(new KeyHttpRequestCallBack() {

            @Override
            public Boolean onResponse(String data) {
                tcManager.hideLoading();
                ToastUtils.showShortToast("评价成功");
                SdkOrderCommentBean bean = new Gson().fromJson(data, SdkOrderCommentBean.class);
                // Updates only the evaluated row, copying the state and hasComment values from the
                // response into it, and redraws that single item through notifyItemChanged.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (id == mAdapter.getData().get(i).getId()) {
                        mAdapter.getData().get(i).setState(bean.getData().getState());
                        mAdapter.getData().get(i).setHasComment(bean.getData().getHasComment());
                        mAdapter.notifyItemChanged(i);
                    }
                }

                return null;
            }

            @Override
            public Boolean onFailed(String code, String errorCode, String msg) {
                tcManager.hideLoading();
                ToastUtils.showShortToast("评价失败");

                return null;
            }

            @Override
            public Boolean onError(String msg) {

                tcManager.hideLoading();
                ToastUtils.showShortToast("评价失败");

                return null;
            }

        },SdkOrderListActivity.this,content,score,speed,picture, String.valueOf(id));
    }

    private void getOrderDetail(String orderId){
        tcManager.showLoading(false, "请稍候...");
        UtilsManager.getOrderDetail(new KeyHttpRequestCallBack() {

            @Override
            public Boolean onResponse(String data) {
                tcManager.hideLoading();
                // The parsed detail data is passed on as a serializable extra, together with
                // key_place_order_type set to "order", to the place-order screen.
                SdkOrderDetailBean bean = new Gson().fromJson(data, SdkOrderDetailBean.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_place_order_type","order");
                bundle.putSerializable("key_order_bean", bean.getData());
                toAppClass(SdkOrderListActivity.this ,SdkPlaceOrderActivity.class, bundle);
                return null;
            }

            @Override
            public Boolean onFailed(String code, String errorCode, String msg) {

                tcManager.hideLoading();
                ToastUtils.showShortToast(msg);

                return null;
            }

            @Override
            public Boolean onError(String msg) {

                tcManager.hideLoading();
                ToastUtils.showShortToast(msg);

                return null;
            }

        },SdkOrderListActivity.this,orderId);
    }

}
