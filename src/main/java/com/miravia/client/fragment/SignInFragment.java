/*
 * Signs a client in with email and password. onAttach tells the host activity "SignIn".
 * onCreateView inflates the layout, and setUpPane binds the views, restyles the shared text on
 * SignupActivity and builds the Retrofit API. Tapping next validates the fields and calls
 * signInMethod, which posts the credentials with the Firebase token. On a success flag of "1" with
 * client info, setDataTosharedPreference stores the response and restarts the app at HomeActivity
 * in a fresh task; the forgot-password text swaps in ForgotPassFragment instead.
 */
package com.miravia.client.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.client.activity.HomeActivity;
import com.miravia.client.activity.SignupActivity;
import com.miravia.client.model.SignupModel;
import com.miravia.interfaces.SetOnTermConditionCheckListener;
import com.miravia.salon.interfaces.OnFragmentViewCompleteListener;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.miravia.utils.SharedPreference;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInFragment extends Fragment implements View.OnClickListener, SetOnTermConditionCheckListener {

    EditText ed_email, ed_pass;
    TextView txt_forgot_pass, txt_con;
    ImageButton btn_next;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    View rootView;
    public static String TAG = "SignInFragment";
    OnFragmentViewCompleteListener mListener;
    APIInterface apiInterface;
    String Accept_Term_Condition = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentViewCompleteListener) activity;
            mListener.OnCompleteListener("SignIn");
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnCompleteListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cl_signin, container, false);
        setUpPane(rootView);
        return rootView;
    }

    private void setUpPane(View rootView) {
        txt_forgot_pass = rootView.findViewById(R.id.txt_forgot_pass);
        btn_next = rootView.findViewById(R.id.btn_next);
        ed_email = rootView.findViewById(R.id.ed_email);
        ed_pass = rootView.findViewById(R.id.ed_pass);
        txt_con = rootView.findViewById(R.id.txt_con);
        signUpActivityContent();

        // Created after the views are bound but before the click listeners are set, so
        // signInMethod has a client by the time the next button can be tapped.
        apiInterface = APIClient.getClient1().create(APIInterface.class);
        txt_forgot_pass.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    private void signUpActivityContent() {

        // Writes to the static txt_signin view of SignupActivity, so that view must already exist
        // when this fragment builds its view; the text is hidden here yet still switched to the
        // sign-up icon and label.
        SignupActivity.txt_signin.setVisibility(View.GONE);
        SignupActivity.txt_signin.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.signup,0,0,0);
        SignupActivity.txt_signin.setText(getResources().getString(R.string.sign_up));
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        switch (id) {

            case R.id.txt_forgot_pass:
                // Replaces the content of frame_container with ForgotPassFragment, passing
                // "Forgot" and "SignIn" as the tags FragmentLoad takes.
                FragmentLoad.getInstance().replaceFragment(getFragmentManager(), R.id.frame_container, new ForgotPassFragment(), "Forgot", "SignIn");
                break;

            case R.id.btn_next:

                // Checks stop at the first failure: empty email, then malformed email, then empty
                // password, each setting the field error and focusing it; only when all pass is
                // the keyboard hidden and the request sent.
                if (ed_email.getText().toString().equals("")) {
                    ed_email.setError(getString(R.string.emailempty_error));
                    requestFocus(ed_email);
                } else if (!ed_email.getText().toString().matches(emailPattern)) {
                    ed_email.setError(getString(R.string.email_error));
                    requestFocus(ed_email);
                } else if (ed_pass.getText().toString().equals("")) {
                    ed_pass.setError(getString(R.string.passwordempty_error));
                    requestFocus(ed_pass);
                } else {

                    AppManager.hideSoftKeyboard(getActivity(), view);
                    signInMethod();
                }
                break;
        }
    }

    /**
     * Sends email, password and the current Firebase token as android_token, with ios_token empty,
     * plus the fixed Authorization header; Retrofit runs the call off the main thread and delivers
     * the callbacks back on it, where the progress dialog shown first is dismissed in both
     * outcomes.
     */
    public void signInMethod() {
        AppManager.getInstant().showProgressDialog(getActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("email", ed_email.getText().toString());
        params.put("password", ed_pass.getText().toString());
        params.put("android_token", FirebaseInstanceId.getInstance().getToken());
        params.put("ios_token", "");
        Call<SignupModel> signInModelCall = apiInterface.clientsignin(Constant.Authorization, params);
        signInModelCall.enqueue(new Callback<SignupModel>() {
            @Override
            public void onResponse(Call<SignupModel> call, Response<SignupModel> response) {
                AppManager.getInstant().dismissProgressDialog();
                SignupModel signupModel = response.body();
                // A null body, as with a non-2xx response, just closes the dialog with no message;
                // a success flag other than "1" shows a fixed invalid-credentials toast.
                if (signupModel != null) {
                    if (signupModel.success.equalsIgnoreCase("1")) {
                        setDataTosharedPreference(signupModel);
                    } else {
                        Toast.makeText(getActivity(), "username or password is invalid", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SignupModel> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                Log.e("TAG", "" + t);
                call.cancel();
            }
        });
    }

    /**
     * Only when the view accepts focus is the window asked to keep the soft keyboard visible, so
     * the flagged field can be corrected straight away.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void oncheckedListenere(String from_event, boolean isChecked) {

    }

    private void setDataTosharedPreference(SignupModel signInModel) {

        // Without clientinfo nothing is stored and no navigation happens even when success is "1".
        // Otherwise the whole response goes as JSON under "user_data" and the account type under
        // "user_type". HomeActivity then starts with NEW_TASK and CLEAR_TASK so back cannot return
        // to sign-in, and the host activity is finished.
        if (signInModel.clientinfo != null){
            Gson gson = new Gson();
            String json = gson.toJson(signInModel);
            SharedPreference.setDataInSharedPreference(getActivity(), "user_data", json);
            SharedPreference.setDataInSharedPreference(getActivity(), "user_type", signInModel.clientinfo.accountType);
            startActivity(new Intent(getActivity(), HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            getActivity().finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Copies the "value" extra from any returned intent regardless of request or result code;
        // a null intent leaves the field unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null){
            Accept_Term_Condition = data.getStringExtra("value");
        }
    }
}
