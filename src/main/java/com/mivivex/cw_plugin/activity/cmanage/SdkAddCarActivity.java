/*
 * Screen for adding a car or editing an existing one. The plate is typed through a custom keyboard
 * and echoed one character per cell. The car type is chosen from labels fetched by a dictionary
 * request, the color comes from a dialog, and the contact is either the phone already shown in
 * phoneTv or a typed phone plus nickname. setData picks add or edit mode from an intent extra and
 * then starts the type request, whose response fills carTypeList and the picker. The save click
 * validates in a fixed order, then saveCar builds an SdkAddCarBean and addCar sends it, closing
 * the screen on success.
 */
package com.mivivex.cw_plugin.activity.cmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.activity.base.SdkBaseActivity;
import com.mivivex.cw_plugin.bean.cmanage.SdkAddCarBean;
import com.mivivex.cw_plugin.bean.cmanage.SdkAddCarTypeBean;
import com.mivivex.cw_plugin.bean.cmanage.SdkOCarListBean;
import com.mivivex.cw_plugin.dialog.cmanage.SdkCarColorDialog;
import com.mivivex.cw_plugin.manager.UtilsManager;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.ScreenUtils;
import com.mivivex.cw_plugin.utils.ToastUtils;
import com.mivivex.cw_plugin.view.sdkvehicleedittext.VehicleKeyboardHelper;
import com.mivivex.cw_plugin.view.sdkwheelpicker.sdkwheelpicker.OptionPicker;
import com.mivivex.cw_plugin.view.sdkwheelpicker.sdkwheelpicker.contract.OnOptionPickedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SdkAddCarActivity extends SdkBaseActivity implements OnOptionPickedListener {

    private RelativeLayout mRlTitleContainer;
    private ImageView titleBackIv;
    private EditText carEditVehPlateNoEt;
    private ImageView newEnergyIv;
    private RelativeLayout selectTypeRl;
    private TextView carTypeTv;
    private RelativeLayout selectColorRl;
    private TextView carColorTv;
    private TextView phoneTv;
    private RelativeLayout phoneRl;
    private RelativeLayout otherPhoneRl;
    private ImageView phoneIv;
    private ImageView otherPhoneIv;
    private EditText nickNameEt;
    private EditText phoneEt;
    private TextView addCarSaveTv;
    private LinearLayout addCarInfoLl;
    private TextView titleTv;
    private String from;
    private SdkOCarListBean.DataBean carBean;
    private String vehPlateNo;
    private String type;
    private String typeName;
    private String colorData;
    private SdkAddCarBean bean;
    /**
     * Cell ids in display order; setView binds textViews[i] to VIEW_IDS[i], so the plate character
     * at index i always lands in this cell.
     */
    private static final int[] VIEW_IDS = {R.id.item_code_iv1, R.id.item_code_iv2, R.id.item_code_iv3, R.id.item_code_iv4, R.id.item_code_iv5, R.id.item_code_iv6, R.id.item_code_iv7, R.id.item_code_iv8};

    private OptionPicker picker;
    /**
     * Last parsed type response; carTypeList holds its labels in the same order, so picker row i
     * matches getData().get(i).
     */
    private SdkAddCarTypeBean addCarTypeBean;
    private final List<String> carTypeList = new ArrayList<>();

    /**
     * Preset color names; setData treats a stored color found here as preset (colorType 1) and any
     * other value as typed (colorType 2).
     */
    private String[] strArrColor = {"黑色", "白色", "灰色", "银色", "棕色", "红色", "蓝色", "黄色"};
    /**
     * 3 means no color chosen yet, and saveCar then sends both color fields empty; 1 sends
     * colorData as color, 2 sends it as colorInput.
     */
    private int colorType = 3;

    /**
     * 1 uses the phone in phoneTv with an empty nickname; 2 uses phoneEt and nickNameEt. saveCar
     * sends it as a string.
     */
    private int mobileType = 1;
    private TextView[] textViews;

    @Override
    protected void setStatusShow() {
        setStatusBar(ScreenUtils.getColor(this, R.color.transparent), true);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sdk_add_car;
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        mRlTitleContainer = fvbi(R.id.rl_title);
        titleBackIv = fvbi(R.id.title_back_iv);
        carEditVehPlateNoEt = fvbi(R.id.car_edit_vehPlateNo_et);
        newEnergyIv = fvbi(R.id.new_energy_iv);
        selectTypeRl = fvbi(R.id.select_type_rl);
        carTypeTv = fvbi(R.id.car_type_tv);
        selectColorRl = fvbi(R.id.select_color_rl);
        carColorTv = fvbi(R.id.car_color_tv);
        phoneTv = fvbi(R.id.phone_tv);
        phoneRl = fvbi(R.id.phone_rl);
        otherPhoneRl = fvbi(R.id.other_phone_rl);
        phoneIv = fvbi(R.id.phone_iv);
        otherPhoneIv = fvbi(R.id.other_phone_iv);
        nickNameEt = fvbi(R.id.nick_name_et);
        phoneEt = fvbi(R.id.phone_et);
        addCarSaveTv = fvbi(R.id.add_car_save_tv);
        addCarInfoLl = fvbi(R.id.add_car_info_ll);
        titleTv = fvbi(R.id.title_tv);

        VehicleKeyboardHelper.bind(carEditVehPlateNoEt);

        setPicker();

        // The status bar is made transparent in setStatusShow, so the title bar is pushed down by
        // the bar's height to avoid sitting under it.
        int top = ScreenUtils.getStatusBarSize(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mRlTitleContainer.getLayoutParams());
        layoutParams.topMargin = top;
        mRlTitleContainer.setLayoutParams(layoutParams);

        // The array size matches the eight ids; the first cell starts highlighted because an empty
        // plate's next input slot is index 0.
        textViews = new TextView[8];
        for (int i = 0, len = VIEW_IDS.length; i < len; i++) {
            textViews[i] = findViewById(VIEW_IDS[i]);
        }
        textViews[0].setBackgroundResource(R.drawable.draw_sdk_car_no_selected_bg);

        // The cursor is hidden because the cells, not the field itself, show what was typed.
        carEditVehPlateNoEt.setCursorVisible(false);
    }

    @Override
    protected void setViewListener() {
        titleBackIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        //1.编辑车牌
        carEditVehPlateNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including setText from setData, re-renders all cells through
                // setPlateNo.
                vehPlateNo = editable.toString();
                setPlateNo();
            }
        });
        //2.选择类型
        selectTypeRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The list stays empty until the type response arrives, so a click before then, or
                // after a failed request, does nothing.
                if (carTypeList.size() > 0) {
                    // With a type set, the row whose label equals typeName becomes the default.
                    // getDictionaries sets type but not typeName, so until a type is picked by
                    // hand no row matches and the picker keeps the position set there.
                    if (TextUtils.isEmpty(type)) {
                        picker.setDefaultValue(0);
                    } else {
                        for (int i = 0; i < carTypeList.size(); i++) {
                            if (TextUtils.equals(typeName, carTypeList.get(i))) {
                                picker.setDefaultPosition(i);
                            }
                        }
                    }
                    picker.show();
                }
            }
        });
        //3.选择颜色
        selectColorRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                SdkCarColorDialog sdkCarColorDialog = new SdkCarColorDialog();
                // The dialog gets the current color and kind and reports back the chosen color and
                // its colorType, which saveCar uses to pick the field.
                sdkCarColorDialog.carColorDialog(SdkAddCarActivity.this, colorData, colorType, (color, selectedColorType) -> {
                    colorType = selectedColorType;
                    colorData = color;
                    carColorTv.setText(colorData);
                });
            }
        });
        //4.选择手机号
        phoneRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mobileType = 1;
                phoneIv.setBackgroundResource(R.drawable.icon_sdk_add_car_phone_selected);
                otherPhoneIv.setBackgroundResource(R.drawable.icon_sdk_add_car_phone_unselect);
                addCarInfoLl.setVisibility(View.GONE);
            }
        });
        //5.选择其他手机号
        otherPhoneRl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mobileType = 2;
                phoneIv.setBackgroundResource(R.drawable.icon_sdk_add_car_phone_unselect);
                otherPhoneIv.setBackgroundResource(R.drawable.icon_sdk_add_car_phone_selected);
                addCarInfoLl.setVisibility(View.VISIBLE);
            }
        });
        //6.保存
        addCarSaveTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Checks run in order: plate, then type list loaded, then type chosen, then phone,
                // then nickname; the first failure shows its toast and nothing is sent.
                if (TextUtils.isEmpty(vehPlateNo) || vehPlateNo.length() < 7) {
                    ToastUtils.showShortToast("请输入正确的车牌号");
                } else if (carTypeList.size() > 0) {
                    if (!TextUtils.isEmpty(type)) {
                        // The phone must be exactly 11 characters from the source matching
                        // mobileType; for example, 10 digits in mode 2 shows the invalid-phone
                        // toast.
                        if ((mobileType == 1 && !TextUtils.isEmpty(phoneTv.getText().toString()) && phoneTv.getText().length() == 11) || (mobileType == 2 && !TextUtils.isEmpty(phoneEt.getText().toString()) && phoneEt.getText().toString().length() == 11)) {
                            // A nickname is required only for another person's phone.
                            if (mobileType == 2 && TextUtils.isEmpty(nickNameEt.getText().toString())) {
                                ToastUtils.showShortToast("请输入昵称");
                            } else {
                                saveCar();
                            }
                        } else {
                            ToastUtils.showShortToast(mobileType == 1 ? "手机号获取失败" : "请输入正确的手机号");
                        }
                    } else {
                        ToastUtils.showShortToast("车型选择有误");
                    }
                } else {
                    ToastUtils.showShortToast("获取车型列表有误");
                }
            }
        });
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        // Only the exact value "add" selects add mode; any other value, including a missing extra,
        // takes the edit branch and reads the car bean.
        from = intent.getStringExtra("key_car_manage_from");
        if (TextUtils.equals("add", from)) {
            //来自于添加车辆
            titleTv.setText(R.string.sdk_add_car);
        } else {
            //来自于编辑车辆
            titleTv.setText(R.string.sdk_redact_car);
            carBean = (SdkOCarListBean.DataBean) intent.getSerializableExtra("key_car_manage_bean");
            //车牌号
            carEditVehPlateNoEt.setText(carBean.getPlateNumber());
            vehPlateNo = carBean.getPlateNumber();
            setPlateNo();
            //车辆颜色
            carColorTv.setText(carBean.getColor());
            colorData = carBean.getColor();
            // A color stored from the preset list reopens as a preset choice; anything else is
            // treated as typed text.
            if (Arrays.asList(strArrColor).contains(colorData)) {
                colorType = 1;
            } else {
                colorType = 2;
            }
            //手机号
            mobileType = carBean.getMobileType();
            // Any mobileType other than 1 shows the other-phone section and fills its fields.
            if (carBean.getMobileType() == 1) {
                phoneIv.setBackgroundResource(R.drawable.icon_sdk_add_car_phone_selected);
                otherPhoneIv.setBackgroundResource(R.drawable.icon_sdk_add_car_phone_unselect);
                addCarInfoLl.setVisibility(View.GONE);

                phoneTv.setText(carBean.getMobile());
            } else {
                phoneIv.setBackgroundResource(R.drawable.icon_sdk_add_car_phone_unselect);
                otherPhoneIv.setBackgroundResource(R.drawable.icon_sdk_add_car_phone_selected);
                addCarInfoLl.setVisibility(View.VISIBLE);

                nickNameEt.setText(carBean.getNickname());
                phoneEt.setText(carBean.getMobile());
            }
        }
        // Called last so that from and carBean are already set when the response handler reads
        // them.
        getDictionaries();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any press anywhere first hides the custom plate keyboard, then dispatches as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getCurrentFocus();
            VehicleKeyboardHelper.hideCustomInput(carEditVehPlateNoEt);
            return super.dispatchTouchEvent(ev);
        } else {
            // Other actions go to the window first and fall back to onTouchEvent, the same order
            // Activity uses by default.
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            return onTouchEvent(ev);
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void setPicker() {
        // 1、init picker
        picker = new OptionPicker(SdkAddCarActivity.this);
        picker.setTitle("");
        picker.setBodyWidthMatch();
        // 3、set colors
        picker.setBackgroundDrawable(getDrawable(R.drawable.draw_sdk_wheel_picker_bg));
        // 6、set default value
        picker.setDefaultPosition(0);
        // 7、set listener
        picker.disableCancel();
        // Picker data is not set here; getDictionaries supplies the labels once they arrive, and a
        // pick is reported to onOptionPicked.
        picker.setOnOptionPickedListener(this);
    }

    @Override
    public void onOptionPicked(int position, Object option) {
        carTypeTv.setText(String.valueOf(option));
        // Maps the picked label back to its code by scanning the response; if labels repeat, the
        // last match sets type and typeName.
        for (int i = 0; i < addCarTypeBean.getData().size(); i++) {
            if (TextUtils.equals(String.valueOf(option), addCarTypeBean.getData().get(i).getLabel())) {
                type = addCarTypeBean.getData().get(i).getValue();
                typeName = addCarTypeBean.getData().get(i).getLabel();
            }
        }
        Log.e("0--------------0",option + "---" + type);
    }

    private void getDictionaries() {
        // Requests the dictionary under the key "USER_CAR_TYPE"; the response is parsed into
        // addCarTypeBean.
        UtilsManager.getDictionaries(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                Gson gson = new Gson();
                addCarTypeBean = gson.fromJson(response, SdkAddCarTypeBean.class);
                // Cleared before refilling so a repeated response does not duplicate labels in the
                // picker.
                carTypeList.clear();
                for (int i = 0; i < addCarTypeBean.getData().size(); i++) {
                    carTypeList.add(addCarTypeBean.getData().get(i).getLabel());
                }
                picker.setData(carTypeList);
                // Add mode preselects the first type so a save can succeed without opening the
                // picker.
                if (TextUtils.equals("add", from)) {
                    if (addCarTypeBean.getData().size() > 0) {
                        carTypeTv.setText(addCarTypeBean.getData().get(0).getLabel());
                        type = addCarTypeBean.getData().get(0).getValue();
                    }
                    picker.setDefaultPosition(0);
                } else {
                    // Edit mode looks for the saved car's type code among the values; with no
                    // match, type stays unset and saving shows the type-choice toast.
                    for (int i = 0; i < addCarTypeBean.getData().size(); i++) {
                        if (TextUtils.equals(carBean.getType(), addCarTypeBean.getData().get(i).getValue())) {
                            carTypeTv.setText(addCarTypeBean.getData().get(i).getLabel());
                            type = addCarTypeBean.getData().get(i).getValue();
                            picker.setDefaultPosition(i);
                        }
                    }
                }
                return null;
            }

            @Override
            public Boolean onError(String error) {
                // Errors and failures leave carTypeList empty, so later saves stop with the
                // type-list toast.
                return null;
            }

            @Override
            public Boolean onFailed(String code, String status, String message) {
                return null;
            }
        }, SdkAddCarActivity.this, "USER_CAR_TYPE");
    }

    private void setPlateNo() {
        // All cells are cleared first so characters removed by the last edit do not linger.
        for (int i = 0, len = textViews.length; i < len; i++) {
            textViews[i].setText("");
        }
        // The extra marker is hidden only when the plate fills all eight cells; any shorter length
        // shows it.
        if (textViews.length == vehPlateNo.length()) {
            newEnergyIv.setVisibility(View.GONE);
        } else {
            newEnergyIv.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < vehPlateNo.length(); i++) {
            textViews[i].setText(vehPlateNo.substring(i, i + 1));
        }
        // The cell at index vehPlateNo.length() is highlighted as the next slot and the others are
        // reset; the last cell is never changed here. For length 3, cell 3 is highlighted and
        // cells 0–2 and 4–6 are reset; for length 7, no cell is highlighted.
        for (int i = 0; i < textViews.length; i++) {
            if (i == vehPlateNo.length()) {
                if ((i + 1) != textViews.length) {
                    textViews[i].setBackgroundResource(R.drawable.draw_sdk_car_no_selected_bg);
                }
            } else {
                if ((i + 1) != textViews.length) {
                    textViews[i].setBackgroundResource(R.drawable.draw_sdk_car_no_unselect_bg);
                }
            }
        }
    }

    private void saveCar() {
        bean = new SdkAddCarBean();
        bean.setPlateNumber(vehPlateNo);
        // Exactly one of color and colorInput carries colorData, chosen by colorType; colorType 3
        // sends both empty.
        if (colorType == 1) {
            bean.setColor(colorData);
            bean.setColorInput("");
        } else if (colorType == 2) {
            bean.setColor("");
            bean.setColorInput(colorData);
        } else {
            bean.setColor("");
            bean.setColorInput("");
        }
        if (mobileType == 1) {
            bean.setMobile(phoneTv.getText().toString());
            bean.setNickname("");
        } else {
            bean.setMobile(phoneEt.getText().toString());
            bean.setNickname(nickNameEt.getText().toString());
        }
        // type here is the code value from the response, not the label shown in carTypeTv.
        bean.setType(type);
        bean.setMobileType(String.valueOf(mobileType));
        // Add sends an empty car id; edit sends the id from the bean passed in, so the request can
        // target that car.
        if (TextUtils.equals("add", from)) {
            bean.setCarId("");
            addCar(true);
        } else {
            bean.setCarId(carBean.getId());
            addCar(false);
        }
    }

    /**
     * isAdd is true for adding and false for editing. It picks the loading and success texts
     * and is passed on to the request.
     */
    private void addCar(boolean isAdd) {
        if (isAdd) {
            // The loading text differs by mode; each callback below hides it before showing its
            // toast.
            tcManager.showLoading(false, "保存中..");
        } else {
            tcManager.showLoading(false, "正在修改中..");
        }
        UtilsManager.addCar(new KeyHttpRequestCallBack() {
            @Override
            public Boolean onResponse(String response) {
                tcManager.hideLoading();
                if (isAdd) {
                    ToastUtils.showShortToast("添加成功");
                } else {
                    ToastUtils.showShortToast("修改成功");
                }
                // The screen closes only on success; on error or failure it stays open with the
                // entered data so the user can retry.
                finish();
                return null;
            }

            @Override
            public Boolean onError(String error) {
                tcManager.hideLoading();
                // onError shows the raw error string, while onFailed shows the message argument.
                ToastUtils.showShortToast(error);
                return null;
            }

            @Override
            public Boolean onFailed(String code, String status, String message) {
                tcManager.hideLoading();
                ToastUtils.showShortToast(message);
                return null;
            }
        }, SdkAddCarActivity.this, bean, isAdd);
    }
}
