/*
 * Pairs a colour id with its display name and a selection flag. The constructor maps ids 0 to 7 to
 * fixed colour names, while any other id leaves color null until setColor is called.
 */
package com.mivivex.cw_plugin.bean.cmanage;

public class SdkCarColorBean {

    private int id;
    private String color;
    private boolean select = false;

    public SdkCarColorBean(int id) {
        this.id = id;

        // The chain has no else, so an id of -1 or 8 leaves color null.
        if (id == 0) {
            color = "黑色";
        } else if (id == 1) {
            color = "白色";
        } else if (id == 2) {
            color = "灰色";
        } else if (id == 3) {
            color = "银色";
        } else if (id == 4) {
            color = "棕色";
        } else if (id == 5) {
            color = "红色";
        } else if (id == 6) {
            color = "蓝色";
        } else if (id == 7) {
            color = "黄色";
        }
    }

    public int getId() {
        return id;
    }

    /**
     * Changing the id does not recompute color, so the previous name stays in place.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Selection starts false and changes only through this setter.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
