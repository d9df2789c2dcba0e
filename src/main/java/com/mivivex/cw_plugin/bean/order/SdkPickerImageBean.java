/*
 * Holds one fixed grid cell: its id, whether it is the last cell, and a file path, all set in the
 * constructor.
 */
package com.mivivex.cw_plugin.bean.order;

/**
 * One slot of the remark picture grid; the last slot is the add button.
 */
public class SdkPickerImageBean {
    private int id;
    private boolean last;
    /**
     * Not checked against last, so a cell marked last can still carry a path.
     */
    private String pathFile;

    public SdkPickerImageBean(int id, boolean last, String pathFile) {
        this.id = id;
        this.last = last;
        this.pathFile = pathFile;
    }

    public int getId() {
        return id;
    }

    public boolean isLast() {
        return last;
    }

    public String getPathFile() {
        return pathFile;
    }
}
