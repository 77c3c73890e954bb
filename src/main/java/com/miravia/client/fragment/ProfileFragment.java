/*
 * Shows the signed-in client's profile by parsing the client record stored as JSON under the
 * "user_data" preference and writing it into this fragment's views and into static header views
 * owned by HomeActivity. It then asks the server for the client's order and rating counts.
 * onCreateView builds the API interface before setProfileData runs, because setProfileData ends by
 * calling client_detail, which needs that interface and the parsed signupModel. The edit link in
 * the home header opens the profile editor.
 */
package com.miravia.client.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.miravia.R;
import com.miravia.client.activity.ActivityClientEditProfile;
import com.miravia.client.activity.HomeActivity;
import com.miravia.client.model.ClientDetailModel;
import com.miravia.client.model.SignupModel;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.miravia.utils.SharedPreference;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment implements View.OnClickListener {

    View rootView;
    TextView txt_client_type, txt_client_gender, txt_client_location, txt_client_mob_no;
    /**
     * Parsed from the stored "user_data" JSON in setProfileData; client_detail reads the client id
     * from it, so it must be set before that request.
     */
    SignupModel signupModel;
    private APIInterface apiInterface;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        apiInterface = APIClient.getClient1().create(APIInterface.class);
        setUpPane(rootView);
        setProfileData();
        return rootView;
    }

    private void setUpPane(View rootView) {

        // Switches the shared home header to its profile variant; SearchFragment sets these same
        // two views the opposite way.
        HomeActivity.cardViewHeader.setVisibility(View.GONE);
        HomeActivity.profile_header.setVisibility(View.VISIBLE);

        txt_client_type = rootView.findViewById(R.id.txt_client_type);
        txt_client_gender = rootView.findViewById(R.id.txt_client_gender);
        txt_client_location = rootView.findViewById(R.id.txt_client_location);
        txt_client_mob_no = rootView.findViewById(R.id.txt_client_mob_no);
        // The edit link belongs to the activity's header, not this layout, so this fragment
        // registers itself on it and onClick filters by its id.
        HomeActivity.tv_edit.setOnClickListener(this);

    }

    @SuppressLint("SetTextI18n")
    private void setProfileData() {
        // With no stored record, nothing is filled in and no detail request is sent.
        if (SharedPreference.getSharedPrefData(getActivity(), "user_data") != null) {
            Gson gson = new Gson();
            String json = SharedPreference.getSharedPrefData(getActivity(), "user_data");
            signupModel = gson.fromJson(json, SignupModel.class);

            try {

                HomeActivity.txt_name.setText(signupModel.clientinfo.fullName);
                HomeActivity.txt_mail.setText(signupModel.clientinfo.email);

                txt_client_gender.setText(signupModel.clientinfo.gender);
                txt_client_location.setText(signupModel.clientinfo.location);

                // An empty phone number shows the add-contact prompt. Otherwise code and number
                // are joined by a space, so countryCode "+44" and phoneNumber "7000" display as
                // "+44 7000".
                if (!signupModel.clientinfo.phoneNumber.equalsIgnoreCase(""))
                    txt_client_mob_no.setText(signupModel.clientinfo.countryCode + " " + signupModel.clientinfo.phoneNumber);
                else
                    txt_client_mob_no.setText(getActivity().getResources().getString(R.string.add_contact_number));

                // The same photo goes into both the small and the expanded header image, and each
                // shows featured_img until loading finishes.
                Glide.with(this)
                        .load(signupModel.clientinfo.profileImage)
                        .apply(new RequestOptions().placeholder(R.mipmap.featured_img))
                        .into(HomeActivity.userImage);

                Glide.with(this)
                        .load(signupModel.clientinfo.profileImage)
                        .apply(new RequestOptions().placeholder(R.mipmap.featured_img))
                        .into(HomeActivity.userExpandImage);


                // Called only after signupModel is parsed, because the request is keyed on its
                // client id.
                client_detail();

            } catch (Exception e) {
                // Any exception while filling the views stops the remaining steps, including the
                // detail request, and does not leave this method.
                e.getStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_edit)
            startActivity(new Intent(getActivity(), ActivityClientEditProfile.class));
    }

    public void client_detail() {
        // The dialog is dismissed in both callbacks, so every outcome of the request closes it.
        AppManager.getInstant().showProgressDialog(getActivity());

        HashMap<String, String> params = new HashMap<>();
        params.put("client_id", signupModel.clientinfo.clientId);

        apiInterface.client_detail(Constant.Authorization, params).enqueue(new Callback<ClientDetailModel>() {
            @Override
            public void onResponse(@NonNull Call<ClientDetailModel> call, @NonNull Response<ClientDetailModel> response) {
                AppManager.getInstant().dismissProgressDialog();
                if (response.body() != null && response.body().success.equalsIgnoreCase("1")) {
                    ClientDetailModel model = response.body();
                    // The counts are turned into text here, because an int passed to
                    // TextView.setText would be read as a string resource id.
                    HomeActivity.tv_order_count.setText(model.clientinfo.orderCount + "");
                    HomeActivity.tv_rates_count.setText(model.clientinfo.ratingCount + "");

                } else {
                    // A missing body shows the fixed text "Server Issue"; a body whose success is
                    // not "1" shows the server's own message.
                    Toast.makeText(getActivity(), response.body() == null ? "Server Issue" : response.body().message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ClientDetailModel> call, @NonNull Throwable t) {
                // A network failure only closes the dialog and leaves any earlier counts on
                // screen.
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }
}
