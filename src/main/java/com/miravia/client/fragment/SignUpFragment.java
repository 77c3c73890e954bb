/*
 * Collects a new client's name, email, password and terms acceptance, then hands the first three
 * and the chosen picture path to MobileVerificationFragment in a Bundle rather than registering
 * here. Several paths share the acceptance flag Accept_Term_Condition: the terms dialog callback
 * onTimeResponseListener sets it, the result of TermsConditionActivity sets it in
 * onActivityResult, and onResume redraws the check icon from it. setUserImage records the picture
 * picked through GetImageFromCameraOnGallery. signup builds a multipart registration request from
 * the form, the country code and values kept in shared preferences, and shows the server's
 * message.
 */
package com.miravia.client.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.client.activity.SignupActivity;
import com.miravia.client.activity.TermsConditionActivity;
import com.miravia.client.model.SignupModel;
import com.miravia.salon.multi_image_upload_view.GetImageFromCameraOnGallery;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.miravia.utils.SetOnTimeResponseListener;
import com.miravia.utils.SharedPreference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpFragment extends Fragment implements View.OnClickListener, SetOnTimeResponseListener {

    EditText ed_name, ed_email, ed_pass, ed_mob;
    TextView txt_con, tv_countrycode;
    ImageButton btn_next;
    ImageView icon_flag;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    View rootView;
    CircleImageView img_select;
    APIInterface apiInterface;
    /**
     * Empty until setUserImage receives a non-null bitmap; an empty path makes signup send a
     * placeholder part instead of a profile image.
     */
    String path = "";
    public static String TAG = "SignUpFragment";
    LinearLayout ll_countrycode;
    SignupModel signupModel;
    /**
     * Sign-up may continue only when this equals "Accept", ignoring case.
     */
    String  Accept_Term_Condition = "";

    public SignUpFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cl_signup, container, false);
        setUpPane(rootView);
        return rootView;
    }

    private void setUpPane(View rootView) {
        btn_next = rootView.findViewById(R.id.btn_next);
        img_select = rootView.findViewById(R.id.img_select);
        ed_name = rootView.findViewById(R.id.ed_name);
        ed_email = rootView.findViewById(R.id.ed_email);
        ed_pass = rootView.findViewById(R.id.ed_pass);
        ed_mob = rootView.findViewById(R.id.ed_mob);
        txt_con = rootView.findViewById(R.id.txt_con);
        icon_flag = rootView.findViewById(R.id.icon_flag);
        tv_countrycode = rootView.findViewById(R.id.tv_countrycode);
        ll_countrycode = rootView.findViewById(R.id.ll_countrycode);
        // Points the shared SignupActivity text at sign-in, the reverse of what SignInFragment
        // sets, and needs that static view to exist already.
        SignupActivity.txt_signin.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.signin,0,0,0);
        SignupActivity.txt_signin.setText(getResources().getString(R.string.sign_in));
        apiInterface = APIClient.getClient1().create(APIInterface.class);
        btn_next.setOnClickListener(this);
        img_select.setOnClickListener(this);
        ll_countrycode.setOnClickListener(this);
        txt_con.setOnClickListener(this);
    }

    /**
     * Shows capital as the code text, which signup later sends as country_code, and sets the flag
     * image from the given resource id.
     */
    private void setcountrydetails(String country, String capital, int flag) {
        tv_countrycode.setText(capital);
        icon_flag.setImageResource(flag);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_next:

                // Checks run in order and stop at the first failure: empty name, empty email,
                // email format, empty password, then terms not accepted, which only shows a toast
                // because there is no field to flag.
                if (ed_name.getText().toString().equals("")) {
                    ed_name.setError(getString(R.string.name_error));
                    requestFocus(ed_name);
                } else if (ed_email.getText().toString().equals("")) {
                    ed_email.setError(getString(R.string.emailempty_error));
                    requestFocus(ed_email);
                } else if (!ed_email.getText().toString().matches(emailPattern)) {
                    ed_email.setError(getString(R.string.email_error));
                    requestFocus(ed_email);
                } else if (ed_pass.getText().toString().equals("")) {
                    ed_pass.setError(getString(R.string.passwordempty_error));
                    requestFocus(ed_pass);
                  } else if (!Accept_Term_Condition.equalsIgnoreCase("Accept")) {
                    Toast.makeText(getActivity(), getString(R.string.accept_term_condition), Toast.LENGTH_SHORT).show();

                } else {
                    AppManager.hideSoftKeyboard(getActivity(), view);
                    // Passes the form on under the keys ed_name, ed_email, ed_pass and image_url;
                    // image_url is empty when no picture was chosen.
                    MobileVerificationFragment mobileVerificationFragment = new MobileVerificationFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("ed_name", ed_name.getText().toString());
                    bundle.putString("ed_email", ed_email.getText().toString());
                    bundle.putString("ed_pass", ed_pass.getText().toString());
                    bundle.putString("image_url", path);
                    mobileVerificationFragment.setArguments(bundle);
                    FragmentLoad.getInstance().replaceFragment(getActivity().getSupportFragmentManager(), R.id.frame_container, mobileVerificationFragment, "Signin", "Signup");
                 }
                break;

            case R.id.img_select:

                // Opens the picker in fragment_frame_container, a different container from the
                // frame_container used for the verification step.
                FragmentLoad.getInstance().replaceFragment(getFragmentManager(), R.id.fragment_frame_container, new GetImageFromCameraOnGallery(), "GetImageFromCameraOnGallery", "Signup");
                break;

            case R.id.txt_con:
                // Passes this fragment as the SetOnTimeResponseListener, so the dialog's choice
                // comes back through onTimeResponseListener.
                AppManager.getInstant().termPrivacyDialog(getActivity(), this);
                break;
        }
    }

    public void signup(String path) {
        AppManager.getInstant().showProgressDialog(getActivity());

        File file = new File(path);

        MultipartBody.Part image = null;

        // The file is only read when path is non-empty; it then goes as a "profile_image" part
        // named after the file, and otherwise an empty part with a blank name and filename is sent
        // so the call still gets an image argument.
        if (!path.equalsIgnoreCase("")) {
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            image = MultipartBody.Part.createFormData("profile_image", file.getName() , imageBody);
        } else {
            image = MultipartBody.Part.createFormData("", "", RequestBody.create(MediaType.parse("multipart/form-data"), ""));
        }

        RequestBody username = RequestBody.create(MediaType.parse("text/plain"), ed_name.getText().toString());
        RequestBody password = RequestBody.create(MediaType.parse("text/plain"), ed_pass.getText().toString());
        RequestBody email = RequestBody.create(MediaType.parse("text/plain"), ed_email.getText().toString());
        // Every sign-up built here sends account_type "1".
        RequestBody account_type = RequestBody.create(MediaType.parse("text/plain"), "1");
        RequestBody country_code = RequestBody.create(MediaType.parse("text/plain"), tv_countrycode.getText().toString());
        RequestBody mobile= RequestBody.create(MediaType.parse("text/plain"), ed_mob.getText().toString());
        // Latitude, longitude, address and user_gender are read from shared preferences rather
        // than from this form, and are sent as stored.
        RequestBody latitude = RequestBody.create(MediaType.parse("text/plain"), SharedPreference.getSharedPrefData(getActivity(), "latitude"));
        RequestBody longitude = RequestBody.create(MediaType.parse("text/plain"), SharedPreference.getSharedPrefData(getActivity(), "longitude"));
        RequestBody address = RequestBody.create(MediaType.parse("text/plain"), SharedPreference.getSharedPrefData(getActivity(), "address"));
        RequestBody gender= RequestBody.create(MediaType.parse("text/plain"), SharedPreference.getSharedPrefData(getActivity(), "user_gender"));

        Call<SignupModel> signupCall = apiInterface.clientsignup(Constant.Authorization, image, username, password, email, account_type, country_code, mobile, latitude, longitude, address, gender);

        signupCall.enqueue(new Callback<SignupModel>() {
            @Override
            public void onResponse(Call<SignupModel> call, Response<SignupModel> response) {
                SignupModel signupModel = response.body();
                AppManager.getInstant().dismissProgressDialog();
                // A null body closes the dialog and returns silently; otherwise the server message
                // is shown whether success is "1" or not, and nothing else changes.
                if (signupModel == null) {
                    return;
                }
                if (signupModel.success.equalsIgnoreCase("1")) {
                    // Registration succeeded: show the server message
                    Toast.makeText(getActivity(), signupModel.message, Toast.LENGTH_SHORT).show();
                } else {
                    // Registration failed: show the server message
                    Toast.makeText(getActivity(), signupModel.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignupModel> call, Throwable t) {
                // Only dismisses the dialog, so the user sees no message on a network failure.
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void setUserImage(Bitmap bitmap, String path) {
        // A null bitmap leaves both the picture and path unchanged, so an earlier choice is kept.
        if (bitmap != null) {
            img_select.setImageBitmap(bitmap);
            this.path = path;
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Redraws the check icon from the flag each time the fragment resumes, for example after
        // TermsConditionActivity returns, since onActivityResult updates only the field and not
        // the view.
        if (!Accept_Term_Condition.equalsIgnoreCase("Accept")){
            txt_con.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        else {
            Accept_Term_Condition = "Accept";
            txt_con.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.check_icon), null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returned intent overwrites the flag with its "value" extra, regardless of request
        // code 123 or result code; onResume then redraws the icon from it.
        if (data !=null){
            Accept_Term_Condition = data.getStringExtra("value");
        }

    }

    @Override
    public void onTimeResponseListener(String from, String value) {

        // "Agree" sets the flag and shows the check icon, and "Cancel" only clears the icon,
        // leaving the flag as it was. "ViewTerms" opens TermsConditionActivity with request code
        // 123, whose result arrives in onActivityResult.
        if (from.equalsIgnoreCase("Agree")){
            Accept_Term_Condition = "Accept";
            txt_con.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.check_icon), null);
        }else if (from.equalsIgnoreCase("Cancel")){
            txt_con.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }else if (from.equalsIgnoreCase("ViewTerms")){
            startActivityForResult(new Intent(getActivity(), TermsConditionActivity.class).putExtra("from_calling", "SignUp"), 123);
        }
    }
}
