/*
 * A dialog with one OK button that starts BookingLocationActivty for a result. The hosting
 * activity starts it, so the picked address arrives in that activity's onActivityResult, not in
 * this fragment.
 */
package com.miravia.client.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.miravia.R;
import com.miravia.client.activity.BookingLocationActivty;
import com.miravia.utils.Constant;

/* Shown once the location permission is granted: opens the address picker for the booking activity (its result 1234). */
public class BookingLocationDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.plz_slct_address)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog has no other button, and the AlertDialog closes itself after
                        // OK is tapped.
                        getActivity().startActivityForResult(new Intent(getActivity(), BookingLocationActivty.class), Constant.Intent_Request_Code);
                    }
                })
                .create();
    }
}
