/*
 * Holds the full detail of one order: identifiers, state codes, times, car and service data, key
 * handover, remarks, money, coupon, worker and rating. Every level implements Serializable,
 * including the nested coupon and worker classes, so the whole tree can be serialized; a field of
 * a non-serializable type would break that. Times and most money values are strings, so nothing is
 * formatted here and callers must parse them before comparing or adding. All fields have getters
 * only, so the object is read-only once it has been filled.
 */
package com.mivivex.cw_plugin.bean.order;

import java.io.Serializable;
import java.util.List;

public class SdkOrderDetailBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Must stay Serializable, because serializing the outer bean writes this object through the
     * data field and would otherwise throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String orderNumber;
        /**
         * This is an int code like hasComment below, and an absent value reads as 0.
         */
        private int state;
        private int hasComment;
        /**
         * All time values are kept as the text received, so sort or compare them only after
         * parsing.
         */
        private String createTime;
        private String serviceTime;
        private String payTime;
        private String refundTime;
        private String realStartTime;
        private String realEndTime;
        /**
         * The car and machine identifiers are strings, unlike the int order id.
         */
        private String carId;
        private String machineId;
        private String carPlateNumber;
        private String carColor;
        private String carType;
        private String carPosition;
        private String carStopsPosition;
        private String serviceType;
        /**
         * This numeric id sits beside the serviceType string, and an absent id reads as 0, not
         * null.
         */
        private int serviceTypeId;
        /**
         * This value and label pair of strings has the same shape as an option of
         * SdkKeyProvideBean.
         */
        private String keyProvide;
        private String keyProvideLabel;
        private String remark;
        /**
         * Stays null unless filled, so check it before iterating.
         */
        private List<String> remarkImgList;
        /**
         * The amounts are strings, and those ending in Str are named as text forms, so no rounding
         * or currency math happens here.
         */
        private String amount;
        private String payAmountStr;
        private String payType;
        private String deductAmountStr;
        /**
         * The nested coupon object stays null unless filled.
         */
        private OrderCouponInfoVOBean orderCouponInfoVO;
        private String mobile;
        private WorkerBean worker;
        /**
         * Ratings are doubles, so fractional stars fit, and an absent rating reads as 0.0.
         */
        private double realCommentStar;
        private double realCommentStarTwo;
        private String commentDetail;
        private String commentQuick;
        private String orderProcessImage;

        public int getId() {
            return id;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public int getState() {
            return state;
        }

        public int getHasComment() {
            return hasComment;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getRefundTime() {
            return refundTime;
        }

        public String getRealStartTime() {
            return realStartTime;
        }

        public String getRealEndTime() {
            return realEndTime;
        }

        public String getCarId() {
            return carId;
        }

        public String getMachineId() {
            return machineId;
        }

        public String getCarPlateNumber() {
            return carPlateNumber;
        }

        public String getCarColor() {
            return carColor;
        }

        public String getCarType() {
            return carType;
        }

        public String getCarPosition() {
            return carPosition;
        }

        public String getCarStopsPosition() {
            return carStopsPosition;
        }

        public String getServiceType() {
            return serviceType;
        }

        public int getServiceTypeId() {
            return serviceTypeId;
        }

        public String getKeyProvide() {
            return keyProvide;
        }

        public String getKeyProvideLabel() {
            return keyProvideLabel;
        }

        public String getRemark() {
            return remark;
        }

        public List<String> getRemarkImgList() {
            return remarkImgList;
        }

        public String getAmount() {
            return amount;
        }

        public String getPayAmountStr() {
            return payAmountStr;
        }

        public String getPayType() {
            return payType;
        }

        public String getDeductAmountStr() {
            return deductAmountStr;
        }

        public OrderCouponInfoVOBean getOrderCouponInfoVO() {
            return orderCouponInfoVO;
        }

        public String getMobile() {
            return mobile;
        }

        public WorkerBean getWorker() {
            return worker;
        }

        public double getRealCommentStar() {
            return realCommentStar;
        }

        public double getRealCommentStarTwo() {
            return realCommentStarTwo;
        }

        public String getCommentDetail() {
            return commentDetail;
        }

        public String getCommentQuick() {
            return commentQuick;
        }

        public String getOrderProcessImage() {
            return orderProcessImage;
        }

        /**
         * Serializable for the same reason as DataBean. Its deductAmountStr is separate from the
         * order-level field of the same name.
         */
        public static class OrderCouponInfoVOBean implements Serializable {
            private int type;
            private String limitAmountStr;
            private String deductAmountStr;

            public int getType() {
                return type;
            }

            public String getLimitAmountStr() {
                return limitAmountStr;
            }

            public String getDeductAmountStr() {
                return deductAmountStr;
            }
        }

        /**
         * Serializable for the same reason as DataBean. Its mobile is separate from the order's
         * own mobile field.
         */
        public static class WorkerBean implements Serializable {
            private String name;
            private int totalServices;
            private String mobile;

            public String getName() {
                return name;
            }

            public int getTotalServices() {
                return totalServices;
            }

            public String getMobile() {
                return mobile;
            }
        }
    }
}
