/*
 * Immutable pair of a menu label and an int icon value, set once in the constructor and only read
 * afterwards.
 */
package com.miravia.salon.models;

public class ModelMenuItem {
    private String menuItem;
    private int menuIcon;

    public ModelMenuItem(String menuItem, int menuIcon) {
        this.menuItem = menuItem;
        this.menuIcon = menuIcon;
    }

    public String getMenuItem() {
        return menuItem;
    }

    public int getMenuIcon() {
        return menuIcon;
    }
}
