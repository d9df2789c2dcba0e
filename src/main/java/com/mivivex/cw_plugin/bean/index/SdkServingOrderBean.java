/*
 * Response whose data is a plain list of boxed Integers, or null when the response leaves it out.
 */
package com.mivivex.cw_plugin.bean.index;

import java.util.List;

public class SdkServingOrderBean {
    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }
}
