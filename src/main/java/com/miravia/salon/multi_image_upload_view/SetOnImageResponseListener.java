/*
 * Callback contract that hands back a decoded Bitmap with its source path.
 */
package com.miravia.salon.multi_image_upload_view;

import android.graphics.Bitmap;

public interface SetOnImageResponseListener {
    void onImageGetResponse(Bitmap bitmap, String imagePath);
}
