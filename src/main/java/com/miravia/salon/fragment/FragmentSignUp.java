/*
 * Collects the first step of a new salon account: name, email, password, a profile image and
 * acceptance of the terms. validation checks every field as well as the image and terms state.
 * When all checks pass, the values travel in a Bundle to FragmentSalonInfoOne. The image link is
 * kept in image_url, which is set either through setUserImage or by uploadSingleImage once the
 * server accepts the file. Terms acceptance is kept in Accept_Term_Condition. It is set either by
 * the AppManager terms dialog through onTimeResponseListener or by the result of
 * TermsConditionActivity, and onResume redraws the check icon from it.
 */
package com.miravia.salon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.client.activity.TermsConditionActivity;
import com.miravia.interfaces.SetSocketResponseListener;
import com.miravia.salon.interfaces.OnFragmentViewCompleteListener;
import com.miravia.salon.models.ModelImageUpload;
import com.miravia.salon.multi_image_upload_view.GetImageFromCameraOnGallery;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.miravia.utils.SetOnTimeResponseListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentSignUp extends Fragment implements View.OnClickListener, SetSocketResponseListener, SetOnTimeResponseListener {
  CircleImageView img_select;
  EditText ed_pass, ed_name, ed_email;
  TextView tv_terms_privacy_policy;
  Bitmap image_bitmap;
  ImageButton btn_next;
  OnFragmentViewCompleteListener mListener;
  APIInterface apiInterface;
  /**
   * Holds the profile image link, which is empty until an image is set or uploaded. validation
   * will not move on while it is empty, so it gates the whole form.
   */
  private String image_url = "";
  /**
   * Only the word "Accept", in any letter case, counts as agreement when validation and onResume
   * test this value.
   */
  String Accept_Term_Condition = "";

  String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

  public FragmentSignUp() {
  }


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // The host must implement OnFragmentViewCompleteListener or the rethrown ClassCastException
      // ends the attach. When it does, the host is told "FragmentSignUp" is showing.
      mListener = (OnFragmentViewCompleteListener) activity;
      mListener.OnCompleteListener("FragmentSignUp");
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement OnCompleteListener");
    }
  }

  /**
   * Shows the bitmap and stores both the bitmap and the given link. The link is what validation
   * checks and what the next screen receives, and the bitmap is shown again when an upload
   * succeeds. img_select must already be inflated.
   */
  public void setUserImage(Bitmap bitmap, String image_url) {
    img_select.setImageBitmap(bitmap);
    image_bitmap = bitmap;
    img_select.setImageBitmap(image_bitmap);
    this.image_url = image_url;

  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
    inializeViews(view);
    apiInterface = APIClient.getClient().create(APIInterface.class);
    return view;
  }

  private void inializeViews(View view) {
    btn_next = view.findViewById(R.id.btn_next);
    img_select = view.findViewById(R.id.img_select);
    ed_name = view.findViewById(R.id.ed_name);
    ed_pass = view.findViewById(R.id.ed_pass);
    ed_email = view.findViewById(R.id.ed_email);
    tv_terms_privacy_policy = view.findViewById(R.id.tv_terms_privacy_policy);
    btn_next.setOnClickListener(this);
    img_select.setOnClickListener(this);
    // All three views send their clicks to onClick, which tells them apart by view id.
    tv_terms_privacy_policy.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_next:
        if (validation()) {
          // The typed values and the image link go forward as Bundle arguments; nothing is sent to
          // the server from this step.
          FragmentSalonInfoOne fragmentSalonInfoOne = new FragmentSalonInfoOne();
          Bundle bundle = new Bundle();
          bundle.putString("ed_name", ed_name.getText().toString());
          bundle.putString("ed_email", ed_email.getText().toString());
          bundle.putString("ed_pass", ed_pass.getText().toString());
          bundle.putString("image_url", image_url);
          fragmentSalonInfoOne.setArguments(bundle);
          FragmentLoad.getInstance().replaceFragment(getFragmentManager(), R.id.frame_container, fragmentSalonInfoOne, "FragmentInfoOne", "FragmentSignUp");
        }
        break;
      case R.id.img_select:
        // The image picker is placed in fragment_frame_container, a different container from
        // frame_container, which the next step replaces.
        FragmentLoad.getInstance().replaceFragment(getFragmentManager(), R.id.fragment_frame_container, new GetImageFromCameraOnGallery(), "GetImageFromCameraOnGallery", "FragmentSignUp");
        break;
      case R.id.tv_terms_privacy_policy:
        // This fragment is passed as the SetOnTimeResponseListener, so the dialog's choice comes
        // back through onTimeResponseListener.
        AppManager.getInstant().termPrivacyDialog(getActivity(), FragmentSignUp.this);
        break;
    }
  }


  private boolean validation() {
    // Checks name, email presence, email format, password, image and terms in that order, and
    // stops at the first failure. Field problems appear as EditText errors, while image and terms
    // problems appear as toasts. Example: if all fields are filled and an image is set but the
    // terms are not yet agreed, the accept-terms toast appears.
    if (ed_name.getText().toString().length() <= 0) {
      ed_name.setError(getString(R.string.field_required));
      return false;
    } else if (ed_email.getText().toString().length() <= 0) {
      ed_email.setError(getString(R.string.field_required));
      return false;
    } else if (!ed_email.getText().toString().matches(emailPattern)) {
      ed_email.setError(getString(R.string.email_error));
      return false;
    } else if (ed_pass.getText().toString().length() <= 0) {
      ed_pass.setError(getString(R.string.field_required));
      return false;
    } else if (image_url.length() <= 0) {
      Toast.makeText(getActivity(), getString(R.string.add_image), Toast.LENGTH_SHORT).show();
      return false;
    } else if (!Accept_Term_Condition.equalsIgnoreCase("Accept")) {
      Toast.makeText(getActivity(), getString(R.string.accept_term_condition), Toast.LENGTH_SHORT).show();
      return false;
    }
    return true;
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  public void uploadSingleImage(String image_path) {
    AppManager.getInstant().showProgressDialog(getActivity());
    File file = new File(image_path);
    RequestBody fbody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
    // The file is sent as a multipart form part named "userImage" under its own file name.
    MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("userImage", file.getName(), fbody);
    apiInterface.uploadSingleImage(Constant.Authorization, fileToUpload).enqueue(new Callback<ModelImageUpload>() {
      @Override
      public void onResponse(Call<ModelImageUpload> call, Response<ModelImageUpload> response) {
        ModelImageUpload modelImageUpload = response.body();
        // Success means a status of "true", ignoring case. Only then is the server's imageName
        // stored as image_url, replacing any earlier link; otherwise image_url keeps its previous
        // value.
        if (modelImageUpload != null && modelImageUpload.status.equalsIgnoreCase("true")) {
          img_select.setImageBitmap(image_bitmap);
          image_url = modelImageUpload.imageName;
          Log.e("SignUpImage", "onResponse: " + image_url);
        }
        // The dialog is closed whether or not the upload succeeded.
        AppManager.getInstant().dismissProgressDialog();
      }

      @Override
      public void onFailure(Call<ModelImageUpload> call, Throwable t) {
        Log.e("TAG Errore", "" + t);
        AppManager.getInstant().dismissProgressDialog();
        call.cancel();
      }
    });

  }

  @Override
  public void onResume() {
    super.onResume();
    // Each time the screen returns, for example after TermsConditionActivity closes, the terms
    // label is redrawn from the stored state. The check icon appears only when agreement is
    // recorded.
    if (!Accept_Term_Condition.equalsIgnoreCase("Accept")) {
      tv_terms_privacy_policy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    } else {
      Accept_Term_Condition = "Accept";
      tv_terms_privacy_policy.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.check_icon), null);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result that carries data is accepted, whatever its request code. The "value" extra
    // replaces the terms state, and onResume then shows the new state.
    if (data != null) {
      Accept_Term_Condition = data.getStringExtra("value");
    }
  }

  @Override
  public void onSocketResponse(String value, String call_value) {

  }

  @Override
  public void onTimeResponseListener(String type, String action) {
    // Agree records acceptance and shows the check icon. Cancel only removes the icon and leaves
    // the stored state alone. ViewTerms opens the full terms with request code 123, and the answer
    // arrives in onActivityResult.
    if (type.equalsIgnoreCase("Agree")) {
      Accept_Term_Condition = "Accept";
      tv_terms_privacy_policy.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.check_icon), null);
    } else if (type.equalsIgnoreCase("Cancel")) {
      tv_terms_privacy_policy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    } else if (type.equalsIgnoreCase("ViewTerms")) {
      startActivityForResult(new Intent(getActivity(), TermsConditionActivity.class).putExtra("from_calling", "SignUp"), 123);
    }
  }
}
