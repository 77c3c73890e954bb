/*
 * Callback delivering a single response string to its implementer when invoked.
 */
package com.miravia.salon.interfaces;

public interface SetonScheduleListener {

    void onScheduleLisneterResponse(String response);
}
