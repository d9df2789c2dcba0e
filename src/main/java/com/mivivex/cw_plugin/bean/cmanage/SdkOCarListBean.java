/*
 * Car-list response whose entries carry the server's fields plus a local select flag. It is
 * Serializable, so the whole list can be passed between screens.
 */
package com.mivivex.cw_plugin.bean.cmanage;

import java.io.Serializable;
import java.util.List;

public class SdkOCarListBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Must stay Serializable together with the outer class, because serializing the outer list
     * also writes every entry in it.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String plateNumber;
        private String color;
        private String mobile;
        /**
         * An int here but a String in SdkAddCarBean, so moving this value into an add/edit request
         * needs a conversion.
         */
        private int mobileType;
        private String nickname;
        private String type;
        private String typeLabel;
        /**
         * Local state with a setter, starting as false for a new entry unless the response sets
         * it.
         */
        private boolean select;

        /**
         * Declared explicitly because adding the two-argument constructor removes Java's implicit
         * no-argument one.
         */
        public DataBean() {
        }

        /**
         * Fills only id and plateNumber, so every other field stays null, 0 or false.
         */
        public DataBean(String id, String plateNumber) {
            this.id = id;
            this.plateNumber = plateNumber;
        }

        public String getId() {
            return id;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public String getColor() {
            return color;
        }

        public String getMobile() {
            return mobile;
        }

        public int getMobileType() {
            return mobileType;
        }

        public String getNickname() {
            return nickname;
        }

        public String getType() {
            return type;
        }

        public String getTypeLabel() {
            return typeLabel;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
