/*
 * Callback carrying a single string tag back from an alert dialog.
 */
package com.miravia.interfaces;

public interface SetOnALertDialogListener {
    void onAlertDialogResponse(String tag);
}
