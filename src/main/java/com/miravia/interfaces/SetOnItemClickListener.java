/*
 * Row tap callback; SalonLocationAdapter passes the position and the salonId as action.
 */
package com.miravia.interfaces;

public interface SetOnItemClickListener {
    void onItemClickListener(int position, String action);
}
