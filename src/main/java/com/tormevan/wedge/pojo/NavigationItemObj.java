/*
 * Holds one navigation entry: a position, an image id and a border flag kept as an int, on top of
 * the title stored by NavigationBaseObj. getItemType is overridden to return 0 for every instance
 * of this class.
 */
package com.tormevan.wedge.pojo;

public class NavigationItemObj extends NavigationBaseObj {
    /**
     * No constructor sets this flag, so it stays false until setAnimate_item is called.
     */
    private boolean animate_item;
    private int position;
    private int img_id,border_visible;

    /**
     * This form leaves border_visible at 0, the Java default for an int field.
     */
    public NavigationItemObj(int position, String title, int img_id) {
        super(title);
        this.position = position;
        this.img_id = img_id;
    }

    public NavigationItemObj(int position, String title, int img_id,int border_visible) {
        super(title);
        this.position = position;
        this.img_id = img_id;
        this.border_visible = border_visible;
    }

    public int getBorder_visible() {
        return border_visible;
    }

    public int getImg_id() {

        return img_id;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public int getPosition() {
        return position;
    }

    public boolean isAnimate_item() {
        return animate_item;
    }

    public void setAnimate_item(boolean animate_item) {
        this.animate_item = animate_item;
    }

    public void setBorder_visible(int border_visible) {
        this.border_visible = border_visible;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
