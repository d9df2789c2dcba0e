/*
 * Wraps a response whose data part gives an order id and a pay amount. Both levels are
 * Serializable, so the whole object can travel as serialized data.
 */
package com.mivivex.cw_plugin.bean.order;

import java.io.Serializable;

public class SdkCOrderBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private double payAmount;

        public int getId() {
            return id;
        }

        public double getPayAmount() {
            return payAmount;
        }
    }
}
