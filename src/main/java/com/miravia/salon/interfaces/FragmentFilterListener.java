/*
 * Callback passing a fragment tag, service id and name to its implementer.
 */
package com.miravia.salon.interfaces;

public interface FragmentFilterListener {
    void onfragmentFilterListener(String fragmentTag, String Service_id,String name);
}
