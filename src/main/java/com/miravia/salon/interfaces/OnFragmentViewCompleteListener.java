/*
 * Callback that hands its implementer one success-message string when invoked.
 */
package com.miravia.salon.interfaces;

public interface OnFragmentViewCompleteListener {
    void OnCompleteListener(String success_message);
}
