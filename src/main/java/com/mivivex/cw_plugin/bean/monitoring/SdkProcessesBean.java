/*
 * Read-only list of process steps. Each step has a type, a label, sub-steps with images, two
 * String values named inCarLive and outCarLive, and a local select flag.
 */
package com.mivivex.cw_plugin.bean.monitoring;

import java.util.List;

public class SdkProcessesBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String typeLabel;
        /**
         * Null when the response leaves it out. Each sub-step holds only an image URI and a label.
         */
        private List<SubProcessesBean> subProcesses;
        private String inCarLive;
        private String outCarLive;
        /**
         * The only field with a setter, so a screen can mark a step locally; it starts as false.
         * Nothing here stops several steps from being selected at once.
         */
        private boolean select;

        public String getType() {
            return type;
        }

        public String getTypeLabel() {
            return typeLabel;
        }

        public List<SubProcessesBean> getSubProcesses() {
            return subProcesses;
        }

        public String getInCarLive() {
            return inCarLive;
        }

        public String getOutCarLive() {
            return outCarLive;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public static class SubProcessesBean {
            private String imageUri;
            private String subTypeLabel;

            public String getImageUri() {
                return imageUri;
            }

            public String getSubTypeLabel() {
                return subTypeLabel;
            }
        }
    }
}
