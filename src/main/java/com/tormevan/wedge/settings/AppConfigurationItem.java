package com.tormevan.wedge.settings;

/**
 * One entry of the app configuration list: its shown name and the type code that picks the screen
 * it opens.
 */
public class AppConfigurationItem {

    private String itemName;
    private int itemType;

    public AppConfigurationItem(String itemName, int itemType) {
        this.itemName = itemName;
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemType() {
        return itemType;
    }
}
