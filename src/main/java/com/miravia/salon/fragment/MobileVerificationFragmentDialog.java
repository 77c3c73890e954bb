/*
 * Shows a dialog that takes a phone number and country code, asks the server to send a one-time
 * code, and checks the code the user types against the one the server returned. onAttach reads the
 * prefilled number and code from the arguments and takes the host as the result listener, and
 * onCreateView builds the API client and wires the two buttons. Tapping send code runs
 * mobileVaryfication, which records sent_number and stores the reply in otpModel. Tapping submit
 * compares the typed code and the current number with that stored state, then reports the number
 * to the host and closes.
 */
package com.miravia.salon.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hbb20.CountryCodePicker;
import com.miravia.R;
import com.miravia.client.model.OtpModel;
import com.miravia.salon.interfaces.SetonMobileVerifyResponseListener;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileVerificationFragmentDialog extends DialogFragment implements View.OnClickListener {
    EditText ed_mobile, ed_code;
    CountryCodePicker ccp;
    AppCompatButton img_btn_submit;
    TextView txt_send_code;
    private APIInterface apiInterface;
    OtpModel otpModel;
    /**
     * sent_number joins the picker's code with the typed digits, so "+91" and "9876543210" give
     * "+919876543210"; submit later builds the same string to compare.
     */
    String countryCode, phone_number, sent_number;
    SetonMobileVerifyResponseListener setonMobileVerifyResponseListener;
    Bundle bundle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or this cast throws ClassCastException.
        setonMobileVerifyResponseListener = (SetonMobileVerifyResponseListener) context;
        // Arguments must be set before attach, and "countryCode" must be non-null, because
        // initializeViews calls equalsIgnoreCase on it.
        bundle = getArguments();
        countryCode = bundle.getString("countryCode");
        phone_number = bundle.getString("phone_number");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_mobile_verification_fragment_dialog, container, false);
        // The API interface only exists after the view is built, so mobileVaryfication can run
        // only after onCreateView.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        initializeViews(rootView);
        return rootView;
    }


    private void initializeViews(View view) {
        ccp = view.findViewById(R.id.ccp);
        ed_mobile = view.findViewById(R.id.ed_mobile);
        ed_code = view.findViewById(R.id.ed_code);
        img_btn_submit = view.findViewById(R.id.img_btn_submit);
        txt_send_code = view.findViewById(R.id.txt_send_code);
        ed_mobile.setText(phone_number);
        // An empty code keeps the picker's default; any other value must be plain digits such as
        // "44", since a plus or letters make parseInt throw.
        if (!countryCode.equalsIgnoreCase("")) {
            ccp.setCountryForPhoneCode(Integer.parseInt(countryCode));
        }
        img_btn_submit.setOnClickListener(this);
        txt_send_code.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_submit:
                if (ed_code.length() > 0) {
                    // otpModel stays null until a send-code request has returned a body, so submit
                    // before that only shows a prompt.
                    if (otpModel != null) {
                        // the code verifies the number it was sent to, not one typed since
                        if (ed_code.getText().toString().equalsIgnoreCase(String.valueOf(otpModel.mobileOtp))
                                && (ccp.getSelectedCountryCodeWithPlus() + ed_mobile.getText()).equals(sent_number)) {
                            // The dial code (with plus) and the raw digits go to the host as
                            // separate values.
                            setonMobileVerifyResponseListener.onMobileVerifyListener(ccp.getSelectedCountryCodeWithPlus(), ed_mobile.getText().toString());
                            dismiss();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.wrong_verification_code), Toast.LENGTH_SHORT).show();
                        }
                    } else
                        Toast.makeText(getActivity(), getActivity().getString(R.string.send_code_on_mobile), Toast.LENGTH_SHORT).show();
                } else {
                    ed_code.setError(getString(R.string.field_required));
                }
                break;
            case R.id.txt_send_code:
                // Only emptiness is checked here; the number's format is left for the server to
                // reject.
                if (ed_mobile.getText().length() <= 0) {
                    ed_mobile.setError(getString(R.string.field_required));
                } else {
                    mobileVaryfication();
                }
                break;

        }
    }

    public void mobileVaryfication() {
        AppManager.getInstant().showProgressDialog(getActivity());

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phone_number", ed_mobile.getText().toString());
        hashMap.put("country_code", ccp.getSelectedCountryCodeWithPlus());
        // This is recorded before the request runs, so it holds even if the call later fails.
        sent_number = ccp.getSelectedCountryCodeWithPlus() + ed_mobile.getText();
        final Call<OtpModel> listCall = apiInterface.otpverification(Constant.Authorization, hashMap);
        listCall.enqueue(new Callback<OtpModel>() {
            @Override
            public void onResponse(Call<OtpModel> call, Response<OtpModel> response) {
                AppManager.getInstant().dismissProgressDialog();
                // Retrofit gives a null body for non-2xx responses, and the else branch then shows
                // "Server Issue".
                otpModel = response.body();
                Log.e("Otpisssss", "onResponse");
                // The server marks success with the string "1".
                if (otpModel != null && otpModel.success.equalsIgnoreCase("1")) {
                    Toast.makeText(getActivity(), otpModel.message, Toast.LENGTH_SHORT).show();
                    ed_code.requestFocus();
                } else {
                    Toast.makeText(getActivity(), otpModel == null ? "Server Issue" : otpModel.message, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<OtpModel> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                Toast.makeText(getActivity(), getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                // The call is cancelled after failure, so this Call object cannot be retried; a
                // new send-code tap builds a new one.
                call.cancel();
            }
        });
    }
}
