/*
 * Wraps a response carrying two positions, the car's and the worker's, each as latitude and
 * longitude doubles in one DataBean.
 */
package com.mivivex.cw_plugin.bean.order;

public class SdkCoordinateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Primitive doubles default to 0.0, so a coordinate that was never filled reads as 0
         * rather than null.
         */
        private double carLatitude;
        private double carLongitude;
        private double workerLatitude;
        private double workerLongitude;

        public double getCarLatitude() {
            return carLatitude;
        }

        public double getCarLongitude() {
            return carLongitude;
        }

        public double getWorkerLatitude() {
            return workerLatitude;
        }

        public double getWorkerLongitude() {
            return workerLongitude;
        }
    }
}
