/*
 * Item callback passing a position, a string value and the clicked view.
 */
package com.miravia.interfaces;

import android.view.View;

public interface SetOnItemReturnViewClickListener {
    void onItemReturnViewClickListener(int position, String value, View view);
}
