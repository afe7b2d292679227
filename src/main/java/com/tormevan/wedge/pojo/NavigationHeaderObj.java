/*
 * Navigation entry whose item type is fixed at 1, holding just a title.
 */
package com.tormevan.wedge.pojo;

public class NavigationHeaderObj extends NavigationBaseObj{
    public NavigationHeaderObj(String title) {
        super(title);
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
