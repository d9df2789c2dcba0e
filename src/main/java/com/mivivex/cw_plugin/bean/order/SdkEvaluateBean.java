/*
 * Holds one quick evaluation tag: an id and text fixed in the constructor, plus a select flag that
 * can be toggled later.
 */
package com.mivivex.cw_plugin.bean.order;

/**
 * Quick evaluation tag offered in the evaluate dialog.
 */
public class SdkEvaluateBean {
    private int id;
    private String content;
    /**
     * This is the only mutable field, and setSelect changes it in place.
     */
    private boolean select;

    public SdkEvaluateBean(int id, String content, boolean select) {
        this.id = id;
        this.content = content;
        this.select = select;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
