/*
 * Verifies a salon's mobile number by one-time code and then submits the full salon sign-up.
 * Sending the code stores both the server's reply and the number that was sent. The submit
 * button's own label acts as the state. While it reads "submit", a press compares the typed code
 * and the current number against that stored reply and number. On a match the label becomes "next"
 * and the inputs are hidden. A press on "next" uploads the sign-up as a multipart request, built
 * from the argument bundle, shared preferences and the picked number, and on success replaces this
 * screen with FragmentSignIn. The host activity must implement OnFragmentViewCompleteListener.
 */
package com.miravia.salon.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hbb20.CountryCodePicker;
import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.client.model.OtpModel;
import com.miravia.salon.interfaces.OnFragmentViewCompleteListener;
import com.miravia.salon.models.ModelSignUp;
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

public class FragmentMobileVerification extends Fragment implements View.OnClickListener {
    AppCompatButton img_btn_submit;
    TextView txt_send_code, tv_verified;
    EditText ed_code, ed_mobile;

    OnFragmentViewCompleteListener mListener;
    private APIInterface apiInterface;
    RelativeLayout rl_mobile_no, rl_code_layout;
    CountryCodePicker ccp;
    /**
     * Last reply to the code request, holding the code that the typed one is compared against;
     * null until a reply arrives.
     */
    OtpModel otpModel;
    /**
     * Full number the code was sent to, country code with plus followed by the digits, e.g. "+91"
     * and "12345" give "+9112345".
     */
    String sent_number;
    /**
     * Arguments supplied by the previous screen; singUpMethod reads image_url, ed_name, ed_pass,
     * ed_email, ed_salon_name, cate_id, ed_salon_specification, ed_working_hours and time_schedule
     * from it.
     */
    Bundle bundle;

    public FragmentMobileVerification() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getArguments();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentViewCompleteListener) activity;
            mListener.OnCompleteListener("FragmentMobileVerification");

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnCompleteListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mobile_verification, container, false);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        initializeViews(view);
        return view;
    }

    private void initializeViews(View view) {
        img_btn_submit = view.findViewById(R.id.img_btn_submit);
        txt_send_code = view.findViewById(R.id.txt_send_code);
        ed_code = view.findViewById(R.id.ed_code);
        tv_verified = view.findViewById(R.id.tv_verified);
        ed_mobile = view.findViewById(R.id.ed_mobile);
        ccp = view.findViewById(R.id.ccp);
        // Links the number field to the picker so the picker works with the digits typed there.
        ccp.registerCarrierNumberEditText(ed_mobile);
        rl_mobile_no = view.findViewById(R.id.rel_mobile_no);
        rl_code_layout = view.findViewById(R.id.rl_code_layout);

        img_btn_submit.setOnClickListener(this);
        txt_send_code.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Checks run in order, number then code, so only the first missing field gets an
            // error.
            case R.id.img_btn_submit:

                if (ed_mobile.getText().toString().length() > 0)
                {
                    if (ed_code.getText().toString().length() > 0)
                    {
                        // The label stays "submit" until a code matches; after that it reads
                        // "next" and the same button triggers sign-up.
                        if (img_btn_submit.getText().toString().equalsIgnoreCase(getString(R.string.submit)))
                        {
                            // The number is rechecked as well as the code. With "+9112345" sent,
                            // editing the field to "12346" gives "+9112346", so even the right
                            // code is rejected until a new code is requested.
                            if (otpModel != null && ed_code.getText().toString().equalsIgnoreCase(otpModel.mobileOtp)
                                    && (ccp.getSelectedCountryCodeWithPlus() + ed_mobile.getText()).equals(sent_number))
                            {
                                img_btn_submit.setText(getString(R.string.next));
                                tv_verified.setVisibility(View.VISIBLE);
                                // Hiding both input rows keeps the verified number from being
                                // edited before sign-up is sent.
                                rl_code_layout.setVisibility(View.GONE);
                                rl_mobile_no.setVisibility(View.GONE);
                            } else {
                                ed_code.setError(getString(R.string.wrong_verification_code));
                            }
                        }else {
                            // Only reached once the label has become "next", i.e. after a
                            // successful code match.
                            singUpMethod();
                        }
                    } else {
                        ed_code.setError(getString(R.string.field_required));
                    }
                } else {
                    ed_mobile.setError(getString(R.string.field_required));
                }

                break;

            case R.id.txt_send_code:
                // Only the number is required to request a code; the code field is not checked
                // here.
                if (ed_mobile.getText().toString().length() > 0)
                {
                    mobileVaryfication();
                }else {
                    ed_mobile.setError(getString(R.string.field_required));
                }
                break;
        }
    }

    public void singUpMethod() {
        AppManager.getInstant().showProgressDialog(getActivity());
        // The image path comes from the bundle; the file is read only when the request body is
        // written, so a missing file surfaces in onFailure.
        File file = new File(bundle.getString("image_url"));
        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("profile_image", file.getName(), reqFile);
        RequestBody ed_name = RequestBody.create(MediaType.parse("text/plain"), bundle.getString("ed_name"));
        RequestBody ed_pass = RequestBody.create(MediaType.parse("text/plain"), bundle.getString("ed_pass"));

        RequestBody ed_email = RequestBody.create(MediaType.parse("text/plain"), bundle.getString("ed_email"));


        // Sign-up always sends login type "2".
        RequestBody login_type = RequestBody.create(MediaType.parse("text/plain"), "2");
        // The country code is sent here without the plus, while the code request sends it with the
        // plus.
        RequestBody country_code = RequestBody.create(MediaType.parse("text/plain"), ccp.getSelectedCountryCode());
        RequestBody ed_mobile = RequestBody.create(MediaType.parse("text/plain"), this.ed_mobile.getText().toString());
        // Latitude, longitude, address and gender come from shared preferences under these keys,
        // so earlier screens must have stored them.
        RequestBody latitude = RequestBody.create(MediaType.parse("text/plain"), SharedPreference.getSharedPrefData(getActivity(), "latitude"));
        RequestBody longitude = RequestBody.create(MediaType.parse("text/plain"), SharedPreference.getSharedPrefData(getActivity(), "longitude"));
        RequestBody user_address = RequestBody.create(MediaType.parse("text/plain"), SharedPreference.getSharedPrefData(getActivity(), "address"));
        RequestBody user_gender = RequestBody.create(MediaType.parse("text/plain"), SharedPreference.getSharedPrefData(getActivity(), "user_gender"));
        RequestBody ed_salon_name = RequestBody.create(MediaType.parse("text/plain"), bundle.getString("ed_salon_name"));
        RequestBody cate_id = RequestBody.create(MediaType.parse("text/plain"), bundle.getString("cate_id"));
        RequestBody ed_salon_specification = RequestBody.create(MediaType.parse("text/plain"), bundle.getString("ed_salon_specification"));
        // The bundle key ed_working_hours is sent as the working_hours part.
        RequestBody working_hours = RequestBody.create(MediaType.parse("text/plain"), bundle.getString("ed_working_hours"));
        RequestBody time_schedule = RequestBody.create(MediaType.parse("text/plain"), bundle.getString("time_schedule"));

        // Parts are passed positionally, so their order must match the signup declaration in
        // APIInterface.
        apiInterface.signup(Constant.Authorization, body, ed_name, ed_pass, ed_email, login_type, country_code, ed_mobile,
                latitude, longitude, user_address, user_gender, ed_salon_name, cate_id, ed_salon_specification,
                working_hours, time_schedule).enqueue(new Callback<ModelSignUp>() {
            @Override
            public void onResponse(Call<ModelSignUp> call, Response<ModelSignUp> response) {
                AppManager.getInstant().dismissProgressDialog();
                ModelSignUp signUp = response.body();

                if (signUp != null && signUp.success.equalsIgnoreCase("1")) {

                    Toast.makeText(getActivity(), signUp.message, Toast.LENGTH_SHORT).show();
                    // On success the sign-in screen replaces this one in frame_container under the
                    // tag "SignInFragment".
                    FragmentLoad.getInstance().replaceFragment(getFragmentManager(), R.id.frame_container, new FragmentSignIn(), "SignInFragment", "FragmentSalonInfoSecond");
                } else {
                    Toast.makeText(getActivity(), signUp == null ? "Server Issue" : signUp.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelSignUp> call, Throwable t) {

                // Unlike the code request, a sign-up failure only dismisses the dialog and shows
                // no toast.
                Log.e("TAG Erore", "" + t);
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }

    public void mobileVaryfication() {
        AppManager.getInstant().showProgressDialog(getActivity());
        HashMap<String, String> map = new HashMap<>();
        map.put("phone_number", ed_mobile.getText().toString());
        map.put("country_code", ccp.getSelectedCountryCodeWithPlus());
        // Recorded when the request is sent, not when the reply comes back; the Editable is
        // appended to the code as text.
        sent_number = ccp.getSelectedCountryCodeWithPlus() + ed_mobile.getText();

        apiInterface.salonveryfication(Constant.Authorization, map).enqueue(new Callback<OtpModel>() {
            @Override
            public void onResponse(Call<OtpModel> call, Response<OtpModel> response) {

                AppManager.getInstant().dismissProgressDialog();

                // Replaced on every reply, even an unsuccessful or empty one, so a code from an
                // earlier reply stops matching.
                otpModel = response.body();

                Log.e("ModelOtp", "onResponse");

                if (otpModel != null && otpModel.success.equalsIgnoreCase("1")) {
                    Toast.makeText(getActivity(), otpModel.message, Toast.LENGTH_SHORT).show();
                    // Moves the cursor to the code field so the user can type the received code
                    // straight away.
                    ed_code.requestFocus();
                } else {

                    Toast.makeText(getActivity(), otpModel == null ? "Server Issue" : otpModel.message, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<OtpModel> call, Throwable t) {

                AppManager.getInstant().dismissProgressDialog();
                // Network failures leave any previous otpModel untouched.
                Toast.makeText(getActivity(), getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });

    }


}
