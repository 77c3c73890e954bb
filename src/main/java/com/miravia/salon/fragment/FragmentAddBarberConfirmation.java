/*
 * Shows a confirmation dialog for a barber entered in AddBarberActivity and, on confirm, sends
 * that barber to the server. The constructor keeps the entered values and image, and the view
 * shows the image, the name and the host's salon name. The confirm button posts these values with
 * the salon id as a multipart request through the host activity's API client, while "no thanks"
 * only dismisses the dialog. The dialog relies on its host being AddBarberActivity, whose
 * signed-in user and API client it reads.
 */
package com.miravia.salon.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.miravia.R;
import com.miravia.salon.activity.AddBarberActivity;
import com.miravia.salon.models.ModelAddBarber;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class FragmentAddBarberConfirmation extends DialogFragment implements View.OnClickListener {
    CircleImageView barber_image;
    TextView tv_barber_salon, tv_barber_name;
    TextView tv_no_thanks;
    AppCompatButton btn_confirm;
    Bitmap bitmap;
    String barber_image_path;
    String barber_name;
    String barber_email;
    String barber_phn;
    String barber_bio;
    String barber_home_status;
    String barber_status;

    /**
     * The dialog's data arrive as constructor parameters held in fields, which is why the
     * ValidFragment check is suppressed.
     */
    @SuppressLint("ValidFragment")
    public FragmentAddBarberConfirmation(String barber_image_path, String barber_name, String barber_email, String barber_phn, String barber_bio,
                                         String barber_status, Bitmap bitmap) {
        this.barber_image_path = barber_image_path;
        this.barber_name = barber_name;
        this.barber_email = barber_email;
        this.barber_phn = barber_phn;
        this.barber_bio = barber_bio;
        this.barber_status = barber_status;
        this.bitmap = bitmap;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_fragment_add_barber_confirmation, container, false);
        initializeViews(view);
        return view;
    }


    private void initializeViews(View view) {
        barber_image = view.findViewById(R.id.barber_image);
        tv_barber_salon = view.findViewById(R.id.tv_barber_salon);
        tv_barber_name = view.findViewById(R.id.tv_barber_name);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        tv_no_thanks = view.findViewById(R.id.tv_no_thanks);
        setDataOnViews();
    }

    private void setDataOnViews() {
        barber_image.setImageBitmap(bitmap);
        tv_barber_name.setText(barber_name);
        // Casts the host to AddBarberActivity to show the signed-in salon's name.
        tv_barber_salon.setText(((AddBarberActivity) getActivity()).modelSignUp.saloninfo.salonName);
        btn_confirm.setOnClickListener(this);
        tv_no_thanks.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                addBarber(barber_image_path);
                break;
            case R.id.tv_no_thanks:
                dismiss();
                break;
        }
    }

    public void addBarber(String barber_image_path) {
        AppManager.getInstant().showProgressDialog(getActivity());
        MultipartBody.Part image;
        // The path must not be null; an empty path sends an empty "attachment" part instead of the
        // "profile_image" file part.
        if (!barber_image_path.equalsIgnoreCase("")) {
            File file = new File(barber_image_path);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            image = MultipartBody.Part.createFormData("profile_image", file.getName(), requestBody);
        } else {
            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), "");
            image = MultipartBody.Part.createFormData("attachment", "", requestBody);
        }
        RequestBody name_barber = RequestBody.create(MediaType.parse("text/plain"), barber_name);
        RequestBody email_barber = RequestBody.create(MediaType.parse("text/plain"), barber_email);
        RequestBody status_barber = RequestBody.create(MediaType.parse("text/plain"), barber_status);
        RequestBody phone_barber = RequestBody.create(MediaType.parse("text/plain"), barber_phn);
        RequestBody bio_barber = RequestBody.create(MediaType.parse("text/plain"), barber_bio);
        // The salon id comes from the host activity's signed-in user, as does the API client used
        // next.
        RequestBody salon_id = RequestBody.create(MediaType.parse("text/plain"), ((AddBarberActivity) getActivity()).modelSignUp.saloninfo.salonId);


        ((AddBarberActivity) getActivity()).apiInterface.addBarber(Constant.Authorization, image, name_barber, email_barber,
                phone_barber, status_barber, bio_barber, salon_id).enqueue(new Callback<ModelAddBarber>() {
            @Override
            public void onResponse(Call<ModelAddBarber> call, Response<ModelAddBarber> response) {
                AppManager.getInstant().dismissProgressDialog();
                ModelAddBarber modelAddBarber = response.body();
                // Success needs a body whose success value is "1"; then the dialog closes, the
                // host activity finishes, and the server's message is shown.
                if (modelAddBarber != null && modelAddBarber.success.equalsIgnoreCase("1")) {
                    dismiss();
                    getActivity().finish();
                    Toast.makeText(getActivity(), modelAddBarber.message, Toast.LENGTH_SHORT).show();
                } else {
                    // A missing body shows "Server Issue"; otherwise the server's own message is
                    // shown.
                    Toast.makeText(getActivity(), modelAddBarber == null ? "Server Issue" : modelAddBarber.message, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ModelAddBarber> call, Throwable t) {
                Log.e("FragmentAddBArber", "onFailure: " + t);
                // A failed call only logs and hides the progress dialog, so the confirmation stays
                // open and the user can confirm again.
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });

    }
}
