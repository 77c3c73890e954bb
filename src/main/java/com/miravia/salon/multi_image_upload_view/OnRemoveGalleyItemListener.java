/*
 * Callback for a gallery item removed or added at a position.
 */
package com.miravia.salon.multi_image_upload_view;

public interface OnRemoveGalleyItemListener {
    void onRemoveItem(int position);
    void onAddItem(int position);
}
