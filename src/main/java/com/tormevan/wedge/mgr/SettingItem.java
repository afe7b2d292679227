/*
 * Plain data for one settings row: an icon resource, a label, a position number, an active flag
 * and a target class. SettingAdapter reads the icon, label and active flag. pos and nav_class are
 * only stored and returned here, for callers to use when a row is chosen. Each field can be
 * replaced through its setter.
 */
package com.tormevan.wedge.mgr;

class SettingItem {

    private int imageRef;
    private String itemName;
    private int pos;
    private boolean activeStatus;
    /**
     * Class<?> accepts any class; nothing here checks what kind of class it is.
     */
    private Class<?> nav_class;

    SettingItem(int pos, String itemName, int imageRef, boolean activeStatus, Class<?> nav_cls) {
        this.pos = pos;
        this.itemName = itemName;
        this.imageRef = imageRef;
        this.activeStatus = activeStatus;
        this.nav_class = nav_cls;
    }

    public int getImageRef() {
        return imageRef;
    }

    public String getItemName() {
        return itemName;
    }

    public Class<?> getNav_class() {
        return nav_class;
    }

    public int getPos() {
        return pos;
    }

    public boolean isActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(boolean activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setImageRef(int imageRef) {
        this.imageRef = imageRef;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setNav_class(Class<?> nav_class) {
        this.nav_class = nav_class;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
