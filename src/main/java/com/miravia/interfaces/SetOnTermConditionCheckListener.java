/*
 * Checkbox callback passing a type string and the new checked state.
 */
package com.miravia.interfaces;

public interface SetOnTermConditionCheckListener {
    void oncheckedListenere(String type, boolean isChecked);
}
