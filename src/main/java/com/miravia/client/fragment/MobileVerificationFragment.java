/*
 * Runs the phone step of client signup. The user requests a one-time code for a number and types
 * it in, and on a match the account is created from details passed in the fragment's arguments.
 * The send-code button calls mobileVaryfication, which records the full number in sent_number and
 * stores the server's reply, including the expected code, in otpModel. Submit requires the typed
 * code to equal otpModel.mobileOtp and the current country code plus number to equal sent_number.
 * Then signup posts a multipart request and, on success, swaps in SignInFragment; the arguments
 * must hold "image_url", "ed_name", "ed_pass" and "ed_email".
 */
package com.miravia.client.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hbb20.CountryCodePicker;
import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.client.activity.SignupActivity;
import com.miravia.client.model.OtpModel;
import com.miravia.client.model.SignupModel;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.miravia.utils.SharedPreference;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileVerificationFragment extends Fragment implements View.OnClickListener {

    View rootView;
    Button btn_submit;
    TextView send_code;
    EditText ed_email_mobile, ed_send_code;
    CountryCodePicker ccp;
    /**
     * Holds the last code-request reply; it is null before any reply and after a reply with no
     * body, and in that state submit rejects every code.
     */
    private OtpModel otpModel;
    /**
     * The country code with its plus sign followed by the typed digits, fixed at request time, so
     * a later edit to the number or country makes the sent code no longer match.
     */
    private String sent_number;
    private APIInterface apiInterface;
    private Bundle mBundle;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mob_verification, container, false);
        setUpPane(rootView);
        apiInterface = APIClient.getClient1().create(APIInterface.class);
        // Read by signup for the name, password, email and image path gathered on the earlier
        // signup screen.
        mBundle = this.getArguments();
        return rootView;
    }

    // UI Element
    private void setUpPane(View rootView)
    {
        btn_submit = rootView.findViewById(R.id.btn_submit);
        send_code = rootView.findViewById(R.id.send_code);
        ed_email_mobile = rootView.findViewById(R.id.ed_email_mobile);
        ed_send_code = rootView.findViewById(R.id.ed_send_code);
        ccp = rootView.findViewById(R.id.ccp);
        // Hides SignupActivity's shared static header links while this step is shown.
        SignupActivity.txt_con.setVisibility(View.GONE);
        SignupActivity.txt_signin.setVisibility(View.GONE);
        btn_submit.setOnClickListener(this);
        send_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // The checks run in order: empty number, empty code, then a match. For example, after
            // a code is sent to "+91" and "98765", changing the number to "98766" makes the
            // correct code fail with the valid_code error.
            case R.id.btn_submit:
                if (ed_email_mobile.getText().toString().length() <= 0) {
                    ed_email_mobile.setError(getString(R.string.field_required));
                }
                else if (ed_send_code.length() <= 0){
                    ed_send_code.setError(getString(R.string.valid_code));
                }
                else if(otpModel != null && ed_send_code.getText().toString().equalsIgnoreCase(otpModel.mobileOtp)
                        && (ccp.getSelectedCountryCodeWithPlus() + ed_email_mobile.getText()).equals(sent_number))
                {
                    signup();
                }
                else
                {
                    ed_send_code.setError(getString(R.string.valid_code));
                }
                break;

            case R.id.send_code:
                if (ed_email_mobile.getText().toString().length() <= 0) {
                    ed_email_mobile.setError(getString(R.string.field_required));
                }
                else
                {
                    mobileVaryfication();
                }
                break;
        }
    }

    /**
     * sent_number is set before any reply arrives, so even a failed request changes which number
     * submit will accept.
     */
    public void mobileVaryfication() {

        AppManager.getInstant().showProgressDialog(getActivity());
        HashMap<String, String> map = new HashMap<>();
        map.put("phone_number", ed_email_mobile.getText().toString());
        map.put("country_code", ccp.getSelectedCountryCodeWithPlus());
        sent_number = ccp.getSelectedCountryCodeWithPlus() + ed_email_mobile.getText();
        Call<OtpModel> call = apiInterface.clientveryfication(Constant.Authorization, map);
        call.enqueue(new Callback<OtpModel>() {
            @Override
            public void onResponse(Call<OtpModel> call, Response<OtpModel> response) {
                AppManager.getInstant().dismissProgressDialog();
                // Overwritten on every response, including unsuccessful ones, so a code received
                // earlier stops counting.
                otpModel = response.body();
                if (otpModel != null && otpModel.success.equalsIgnoreCase("1"))
                {
                    Toast.makeText(getActivity(), otpModel.message, Toast.LENGTH_SHORT).show();
                    ed_send_code.requestFocus();
                }
                else
                {
                    Toast.makeText(getActivity(), otpModel == null ? "Server Issue" : otpModel.message, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<OtpModel> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                Toast.makeText(getActivity(), getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

    public void signup()
    {
        AppManager.getInstant().showProgressDialog(getActivity());

        // An empty image_url means no picture. The file part then has an empty field name, an
        // empty filename and an empty body; a non-empty path sends the file as "profile_image".
        File file = new File(mBundle.getString("image_url"));
        MultipartBody.Part fbody;
        if (!mBundle.getString("image_url").equalsIgnoreCase(""))
        {
            RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            fbody = MultipartBody.Part.createFormData("profile_image", file.getName(), reqFile);
        }
        else
        {
            RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), "");
            fbody = MultipartBody.Part.createFormData("", "", reqFile);
        }
        RequestBody full_name = RequestBody.create(MediaType.parse("text/plain"), mBundle.getString("ed_name"));
        RequestBody password = RequestBody.create(MediaType.parse("text/plain"), mBundle.getString("ed_pass"));
        RequestBody email = RequestBody.create(MediaType.parse("text/plain"), mBundle.getString("ed_email"));
        // account_type is always "1" here, and country_code is sent without the plus sign, unlike
        // in the verification request.
        RequestBody account_type = RequestBody.create(MediaType.parse("text/plain"), "1");
        RequestBody country_code = RequestBody.create(MediaType.parse("text/plain"),ccp.getSelectedCountryCode());
        RequestBody phone_number = RequestBody.create(MediaType.parse("text/plain"), ed_email_mobile.getText().toString());
        // Location, address and gender come from shared preferences saved earlier in signup, not
        // from this screen.
        RequestBody latitude = RequestBody.create(MediaType.parse("text/plain"), SharedPreference.getSharedPrefData(getActivity(), "latitude"));
        RequestBody longitude = RequestBody.create(MediaType.parse("text/plain"), SharedPreference.getSharedPrefData(getActivity(), "longitude"));
        RequestBody add_address = RequestBody.create(MediaType.parse("text/plain"), SharedPreference.getSharedPrefData(getActivity(), "address"));
        RequestBody gender = RequestBody.create(MediaType.parse("text/plain"),SharedPreference.getSharedPrefData(getActivity(), "user_gender"));
        Call<SignupModel> call = apiInterface.clientsignup(Constant.Authorization, fbody, full_name, password, email, account_type, country_code, phone_number, latitude, longitude, add_address,gender);


        call.enqueue(new Callback<SignupModel>() {
            @Override
            public void onResponse(Call<SignupModel> call, Response<SignupModel> response) {
                SignupModel signupModel = response.body();
                AppManager.getInstant().dismissProgressDialog();

                if (signupModel != null && signupModel.success.equalsIgnoreCase("1"))
                {
                    Toast.makeText(getActivity(), signupModel.message, Toast.LENGTH_SHORT).show();
                    // On success the sign-in screen replaces this one in frame_container.
                    FragmentLoad.getInstance().replaceFragment(getActivity().getSupportFragmentManager(),R.id.frame_container, new SignInFragment(), "Signin", "Signup");
                }
                else
                {
                    Toast.makeText(getActivity(), signupModel == null ? "Server Issue" : signupModel.message, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<SignupModel> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                Toast.makeText(getActivity(), getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                call.cancel();

            }
        });
    }
}
