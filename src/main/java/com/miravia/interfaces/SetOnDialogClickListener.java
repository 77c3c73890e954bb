/*
 * Two-button dialog callback: one method for delete, one for cancel.
 */
package com.miravia.interfaces;

public interface SetOnDialogClickListener {
    void onDeleteDialogClickListener();

    void onCancelDialogClickListener();
}
