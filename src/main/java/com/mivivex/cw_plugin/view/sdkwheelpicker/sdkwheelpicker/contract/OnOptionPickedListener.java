package com.mivivex.cw_plugin.view.sdkwheelpicker.sdkwheelpicker.contract;

/**
 * Told which option of an OptionPicker was confirmed.
 */
public interface OnOptionPickedListener {

    void onOptionPicked(int position, Object option);
}
