/*
 * Shows three choices: camera, gallery or cancel. A chosen image comes back through
 * onActivityResult, is decoded to a Bitmap and written as a JPEG into the app's cache directory,
 * and then the Bitmap and the file path go to the host activity, which must implement
 * SetOnImageResponseListener. The camera path first checks the CAMERA permission; if it is
 * missing, it asks for it and resumes in onRequestPermissionsResult. A failed read keeps the
 * fragment showing, with a retry toast.
 */
package com.miravia.salon.multi_image_upload_view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.miravia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/* Lets the user take a photo or pick one from the gallery, hands it to the host activity and removes itself. */
public class GetImageFromCameraOnGallery extends Fragment implements View.OnClickListener {
    /**
     * CAMERA_REQUEST is both the permission request code and the camera activity request code;
     * which callback receives it tells the two apart.
     */
    private static final int CAMERA_REQUEST = 101, GALLERY_REQUEST = 102;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_image, container, false);
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_gallery).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
                } else {
                    // Without the permission, the camera starts only once
                    // onRequestPermissionsResult sees a grant.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
                }
                break;
            case R.id.tv_gallery:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_REQUEST);
                break;
            case R.id.tv_cancel:
                removeSelf();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial, or an empty result array from an interrupted request, leaves the picker open
        // with nothing started.
        if (requestCode == CAMERA_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here quietly, and the fragment stays for another choice.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        Bitmap bitmap = null;
        try {
            if (requestCode == CAMERA_REQUEST) {
                // The capture intent names no output Uri, so the photo comes back as a Bitmap in
                // the "data" extra.
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == GALLERY_REQUEST) {
                // The gallery answers with a content Uri, which is read through the content
                // resolver.
                InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            if (bitmap == null) throw new IOException("not an image"); // a picked file that can't be read as one
            // hosts upload the image as a file: keep it in the app's cache
            File file = new File(getActivity().getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // The file name holds the current time in milliseconds, so successive picks write
            // separate files rather than overwriting one.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // The activity is read before removeSelf, because a removed fragment's getActivity()
            // returns null and the host could no longer be reached.
            FragmentActivity activity = getActivity();
            removeSelf();
            ((SetOnImageResponseListener) activity).onImageGetResponse(bitmap, file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            // Read, decode and write failures all end here; the fragment stays up so the user can
            // try again.
            Toast.makeText(getActivity(), R.string.please_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pops the back stack when it has an entry; otherwise it removes the fragment with commitNow,
     * so the removal is done before the caller goes on.
     */
    private void removeSelf() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        } else {
            fragmentManager.beginTransaction().remove(this).commitNow();
        }
    }
}
