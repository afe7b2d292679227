/*
 * Navigation entry base: a mutable title plus an item type each subclass fixes; the
 * package-private constructor confines subclasses to this package.
 */
package com.tormevan.wedge.pojo;

public abstract class NavigationBaseObj {
    private String title;

    NavigationBaseObj(String title) {
        this.title = title;
    }

    public abstract int getItemType();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
