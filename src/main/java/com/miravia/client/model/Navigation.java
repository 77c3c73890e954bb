/*
 * Adapts ModelMenuItem to icon-first construction and to getters with nav names.
 */
package com.miravia.client.model;

import com.miravia.salon.models.ModelMenuItem;

// A row of the client's drawer menu
public class Navigation extends ModelMenuItem {

    public Navigation(int navIcon, String navName) {
        // The parent takes the name first, so the arguments are swapped here.
        super(navName, navIcon);
    }

    public String getNav_name() {
        return getMenuItem();
    }

    public int getNav_icon() {
        return getMenuIcon();
    }
}
