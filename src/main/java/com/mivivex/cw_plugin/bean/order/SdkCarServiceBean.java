/*
 * Holds a list of car types, each carrying its own service types, for a two-level choice. The
 * descriptive fields have only getters. The two boolean flags, select on a car type and typeSelect
 * on a service type, are the only state that can be set, and they mark what is chosen at each
 * level. Nothing here keeps a single selection per list, so callers must clear the other flags
 * themselves.
 */
package com.mivivex.cw_plugin.bean.order;

import java.util.List;

public class SdkCarServiceBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String carTypeValue;
        private String carTypeLabel;
        private List<ServiceTypesBean> serviceTypes;
        /**
         * Stays false until setSelect is called, because nothing in this class sets it.
         */
        private boolean select;

        public String getCarTypeValue() {
            return carTypeValue;
        }

        public String getCarTypeLabel() {
            return carTypeLabel;
        }

        public List<ServiceTypesBean> getServiceTypes() {
            return serviceTypes;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public static class ServiceTypesBean {
            private int id;
            private String name;
            /**
             * The amount arrives as text, not a number, so parse it before doing arithmetic.
             */
            private String amount;
            private String detail;
            private int amountId;
            private boolean typeSelect;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAmount() {
                return amount;
            }

            public String getDetail() {
                return detail;
            }

            public int getAmountId() {
                return amountId;
            }

            public boolean isTypeSelect() {
                return typeSelect;
            }

            public void setTypeSelect(boolean typeSelect) {
                this.typeSelect = typeSelect;
            }
        }
    }
}
