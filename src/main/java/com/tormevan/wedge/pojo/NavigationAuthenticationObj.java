/*
 * Navigation entry whose item type is fixed at 2; only the title varies.
 */
package com.tormevan.wedge.pojo;

public class NavigationAuthenticationObj extends NavigationBaseObj{
    public NavigationAuthenticationObj(String title) {
        super(title);
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
