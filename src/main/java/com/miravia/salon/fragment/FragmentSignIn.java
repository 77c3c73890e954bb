/*
 * Signs an existing salon account in. The email and password fields are checked on the device
 * first. They are then posted with the device's Firebase token through the Retrofit APIInterface.
 * A successful reply is saved in shared preferences, and HomeActivity is then started in a fresh
 * task. onAttach needs the host activity to implement OnFragmentViewCompleteListener and reports
 * this screen's name to it. onCreateView wires the views and builds the API client, which must
 * happen before a click can reach singInMethod. Two helpers turn the sign-up model's category and
 * time-schedule lists into JSON arrays.
 */
package com.miravia.salon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.interfaces.SetOnTermConditionCheckListener;
import com.miravia.salon.activity.HomeActivity;
import com.miravia.salon.interfaces.OnFragmentViewCompleteListener;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.miravia.utils.SharedPreference;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentSignIn extends Fragment implements View.OnClickListener, SetOnTermConditionCheckListener {
  EditText ed_email, ed_password;
  ImageButton img_btn_next;

  String Accept_Term_Condition = "";
  TextView tv_forgot_pws, tv_terms_privacy_policy;
  APIInterface apiInterface;
  OnFragmentViewCompleteListener mListener;
  String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

  public FragmentSignIn() {
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // The cast fails unless the host activity implements OnFragmentViewCompleteListener, and the
      // exception is rethrown with a message naming the activity. When the cast works, the host is
      // told at once that "FragmentSignIn" is showing.
      mListener = (OnFragmentViewCompleteListener) activity;
      mListener.OnCompleteListener("FragmentSignIn");
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement OnCompleteListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
    initializeViews(view);
    // The client is built here, after the views are wired, so it already exists when a click
    // handler first runs.
    apiInterface = APIClient.getClient().create(APIInterface.class);
    return view;
  }

  private void initializeViews(View view) {
    img_btn_next = view.findViewById(R.id.img_btn_next);
    tv_forgot_pws = view.findViewById(R.id.tv_forgot_pws);
    ed_email = view.findViewById(R.id.ed_email);
    ed_password = view.findViewById(R.id.ed_password);
    tv_terms_privacy_policy = view.findViewById(R.id.tv_terms_privacy_policy);
    // Only the next button and the forgot-password link send clicks here; the terms text view is
    // looked up but gets no listener in this class.
    img_btn_next.setOnClickListener(this);
    tv_forgot_pws.setOnClickListener(this);
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_btn_next:
        // Sign-in starts only when every field check passes; otherwise validation has already put
        // an error on the first bad field.
        if (validation()) {
          singInMethod();
        }
        break;
      case R.id.tv_forgot_pws:
        FragmentLoad.getInstance().replaceFragment(getFragmentManager(), R.id.frame_container, new FragmentForgotPassword(), "FragmentForgotPassword", "SignInFragment");
        break;
    }
  }


  //fragment_sign_in Field Validation
  private boolean validation() {
    // The checks run in order and stop at the first failure, so only one field shows an error at a
    // time. An empty email gets the required-field message rather than the format message.
    if (ed_email.getText().toString().length() <= 0) {
      ed_email.setError(getString(R.string.field_required));
      return false;
    } else if (!ed_email.getText().toString().matches(emailPattern)) {
      ed_email.setError(getString(R.string.email_error));
      return false;
    } else if (ed_password.getText().toString().length() <= 0) {
      ed_password.setError(getString(R.string.field_required));
      return false;
    }
    return true;
  }


  //  sign in API call to log the user in
  public void singInMethod() {
    // The progress dialog opened here is closed in both Retrofit callbacks, whatever the outcome.
    AppManager.getInstant().showProgressDialog(getActivity());
    HashMap<String, String> map = new HashMap<>();
    map.put("email", ed_email.getText().toString());
    map.put("password", ed_password.getText().toString());
    // From Android the ios_token is sent empty, and the Firebase registration token goes in
    // android_token.
    map.put("ios_token", "");
    map.put("android_token", FirebaseInstanceId.getInstance().getToken());
    Log.e("FragmentSingIn", "singInMethod: " + map.get("email"));
    // enqueue runs the request in the background and delivers onResponse or onFailure on the main
    // thread, so the callbacks can show toasts.
    apiInterface.signin(Constant.Authorization, map).enqueue(new Callback<ModelSignUp>() {
      @Override
      public void onResponse(Call<ModelSignUp> call, Response<ModelSignUp> response) {
        AppManager.getInstant().dismissProgressDialog();
        ModelSignUp modelSignUp = response.body();
        // The server signals success with success equal to "1", ignoring case. A null body, which
        // Retrofit gives for an error HTTP status, shows "Server Issue"; any other reply shows the
        // server's own message.
        if (modelSignUp != null && modelSignUp.success.equalsIgnoreCase("1")) {
          setDataTosharedPreference(modelSignUp);
        } else {
          Toast.makeText(getActivity(), modelSignUp == null ? "Server Issue" : modelSignUp.message, Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(Call<ModelSignUp> call, Throwable t) {
        // This callback is reached for network or parsing errors rather than HTTP error codes, and
        // the user sees only a generic please-try-again message.
        Log.e("TAG Errore", "" + t);
        AppManager.getInstant().dismissProgressDialog();
        Toast.makeText(getActivity(), getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
        call.cancel();
      }
    });

  }

  // saved data into shared preference.
  private void setDataTosharedPreference(ModelSignUp modelSignUp) {
    // Nothing is saved and no screen opens unless the reply carries saloninfo; the progress dialog
    // has already been closed by this point.
    if (modelSignUp.saloninfo != null) {
      // The whole reply is saved as Gson JSON under "user_data", and the account type is saved
      // separately under "user_type".
      SharedPreference.setDataInSharedPreference(getActivity(), "user_data", new Gson().toJson(modelSignUp));
      SharedPreference.setDataInSharedPreference(getActivity(), "user_type", modelSignUp.saloninfo.accountType);
      // NEW_TASK together with CLEAR_TASK drops the current task, so pressing Back from
      // HomeActivity does not return to sign-in.
      startActivity(new Intent(getActivity(), HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
          Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
  }

  /**
   * Builds one JSON object with category_id and name for each category. The list must not be null,
   * and an empty list gives an empty array. An item whose put throws JSONException is logged and
   * left out.
   */
  public JSONArray getCategoryList(List<ModelSignUp.Category> modelCategories) {
    JSONArray jsonArray = new JSONArray();

    for (int i = 0; i < modelCategories.size(); i++) {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("category_id", modelCategories.get(i).categoryId);
        jsonObject.put("name", modelCategories.get(i).name);
        jsonArray.put(jsonObject);
      } catch (JSONException e) {
        e.printStackTrace();
      }

    }
    return jsonArray;
  }

  public JSONArray getTimeScheduleList(List<ModelSignUp.TimeSchedule> modelTimeSchedules) {
    JSONArray jsonArray = new JSONArray();
    // Null or empty input returns an empty array. Otherwise each schedule becomes an object with
    // its id, day, start and end time and salon id.
    if (modelTimeSchedules != null && modelTimeSchedules.size() > 0) {
      for (int i = 0; i < modelTimeSchedules.size(); i++) {
        try {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("time_schedule_id", modelTimeSchedules.get(i).timeScheduleId);
          jsonObject.put("day", modelTimeSchedules.get(i).day);
          jsonObject.put("start_time", modelTimeSchedules.get(i).startTime);
          jsonObject.put("end_time", modelTimeSchedules.get(i).endTime);
          jsonObject.put("salon_id", modelTimeSchedules.get(i).salonId);
          jsonArray.put(jsonObject);
        } catch (JSONException e) {
          e.printStackTrace();
        }

      }
    }
    return jsonArray;
  }

  @Override
  public void oncheckedListenere(String type, boolean ischecked) {

  }
}
