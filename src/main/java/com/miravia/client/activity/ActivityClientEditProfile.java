/*
 * Fills the form from the signed-in client that AppManager holds. The user can pick a new photo
 * through the camera-or-gallery fragment, which reaches onImageGetResponse, or a new place through
 * EditLocationActivity, which is answered in onActivityResult. On Done, updateProfile sends
 * everything as one multipart request. The fields lat, lon and image_path carry state between
 * these paths and updateProfile. A successful answer replaces the stored "user_data", and
 * HomeActivity is started on a cleared task.
 */
package com.miravia.client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.client.googlemap.EditLocationActivity;
import com.miravia.client.model.SignupModel;
import com.miravia.salon.multi_image_upload_view.GetImageFromCameraOnGallery;
import com.miravia.salon.multi_image_upload_view.SetOnImageResponseListener;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.miravia.utils.SharedPreference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// The signed-in client's name, email, phone, location and photo; saved answers become the stored user_data
public class ActivityClientEditProfile extends AppCompatActivity implements View.OnClickListener, SetOnImageResponseListener {

    ImageView img_back;
    TextView tv_center_title, tv_done, ed_location;
    CircleImageView ci_profile_image;
    EditText ed_name, ed_email, ed_mobile;
    CountryCodePicker ccp;
    private APIInterface apiInterface;
    private SignupModel signupModel;
    /**
     * lat and lon start from the stored client and change only when the location picker answers.
     * image_path stays "" until a photo is picked, and updateProfile reads "" as "send no new
     * photo".
     */
    private String lat, lon, image_path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_edit_profile);
        apiInterface = APIClient.getClient1().create(APIInterface.class);
        img_back = findViewById(R.id.img_back);
        tv_center_title = findViewById(R.id.tv_center_title);
        tv_done = findViewById(R.id.tv_done);
        ci_profile_image = findViewById(R.id.ci_profile_image);
        ed_name = findViewById(R.id.ed_name);
        ed_email = findViewById(R.id.ed_email);
        ccp = findViewById(R.id.ccp);
        ed_mobile = findViewById(R.id.ed_mobile);
        ed_location = findViewById(R.id.ed_location);
        tv_center_title.setText(getString(R.string.edit_profile));
        img_back.setOnClickListener(this);
        tv_done.setOnClickListener(this);
        ci_profile_image.setOnClickListener(this);
        ed_location.setOnClickListener(this);
        setDataOnViews();
    }

    private void setDataOnViews() {
        // Kept as a field because updateProfile reads the clientId from it, so this must run
        // before Done can be tapped.
        signupModel = AppManager.getInstant().getSignInClient(this);
        Glide.with(this)
                .load(signupModel.clientinfo.profileImage)
                .apply(new RequestOptions().placeholder(R.mipmap.featured_img))
                .into(ci_profile_image);
        ed_name.setText(signupModel.clientinfo.fullName);
        ed_email.setText(signupModel.clientinfo.email);
        // A stored code such as "+34" becomes 34 for the picker, and the rest must be digits for
        // parseInt. A null or empty code leaves the picker on its default country.
        if (signupModel.clientinfo.countryCode != null && !signupModel.clientinfo.countryCode.equalsIgnoreCase(""))
            ccp.setCountryForPhoneCode(Integer.parseInt(signupModel.clientinfo.countryCode.replace("+", "")));
        ed_mobile.setText(signupModel.clientinfo.phoneNumber);
        ed_location.setText(signupModel.clientinfo.location);
        // Copied so that a profile saved without opening the location picker still sends the
        // stored coordinates.
        lat = signupModel.clientinfo.latitude;
        lon = signupModel.clientinfo.longitude;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.ci_profile_image:
                // The picker fragment is added over R.id.container with an empty tag.
                FragmentLoad.getInstance().addFragment(getSupportFragmentManager(), R.id.container, new GetImageFromCameraOnGallery(), "");
                break;
            case R.id.ed_location:
                // The current coordinates and text are passed so the picker can open at the
                // present place. Its answer returns under Constant.Intent_Request_Code.
                startActivityForResult(new Intent(this, EditLocationActivity.class)
                        .putExtra("latitude", lat)
                        .putExtra("longitude", lon)
                        .putExtra("location", ed_location.getText().toString()), Constant.Intent_Request_Code);
                break;
            case R.id.tv_done:
                updateProfile();
                break;
        }
    }

    @Override
    public void onImageGetResponse(Bitmap bitmap, String image_path) {
        // Only the path is kept for the upload; the bitmap is used just for the preview.
        this.image_path = image_path;
        ci_profile_image.setImageBitmap(bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any answer that carries data is taken. A null Intent
        // leaves the old place and coordinates untouched.
        if (requestCode == Constant.Intent_Request_Code && data != null) {
            lat = data.getStringExtra("latitude");
            lon = data.getStringExtra("longitude");
            ed_location.setText(data.getStringExtra("location"));
        }
    }

    /**
     * Each form field goes as a text/plain part. A null value, such as lat when the stored client
     * has none, is sent as an empty string.
     */
    private RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    public void updateProfile() {
        AppManager.getInstant().showProgressDialog(this);
        MultipartBody.Part body;
        // With a picked photo, the file goes as part "profile_image" under its own file name.
        // Otherwise an empty part with an empty name fills the body argument.
        if (!image_path.equalsIgnoreCase("")) {
            File file = new File(image_path);
            body = MultipartBody.Part.createFormData("profile_image", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        } else {
            body = MultipartBody.Part.createFormData("", "", RequestBody.create(MediaType.parse("multipart/form-data"), ""));
        }
        // Arguments are positional and must match clientProfileUpdate's parameter order. The
        // literal "1" fills one of those slots.
        Call<SignupModel> call = apiInterface.clientProfileUpdate(Constant.Authorization, body, text(signupModel.clientinfo.clientId),
                text(ed_name.getText().toString()), text(ed_email.getText().toString()), text("1"), text(ed_mobile.getText().toString()),
                text(ccp.getSelectedCountryCode()), text(lat), text(lon), text(ed_location.getText().toString()));
        call.enqueue(new Callback<SignupModel>() {
            @Override
            public void onResponse(Call<SignupModel> call, Response<SignupModel> response) {
                // Dismissed first in both callbacks, so the dialog never outlives the request.
                AppManager.getInstant().dismissProgressDialog();
                SignupModel model = response.body();
                // Retrofit leaves the body null for a non-2xx status, so an HTTP error lands here
                // with a generic toast.
                if (model == null) {
                    Toast.makeText(ActivityClientEditProfile.this, "Server Issue", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(ActivityClientEditProfile.this, model.message, Toast.LENGTH_SHORT).show();
                // The server's success flag is the string "1". Any other value shows its message
                // and keeps the form open for another try.
                if (model.success.equalsIgnoreCase("1")) {
                    // The whole answer is stored as JSON under "user_data", replacing the saved
                    // signed-in user.
                    SharedPreference.setDataInSharedPreference(ActivityClientEditProfile.this, "user_data", new Gson().toJson(model));
                    // NEW_TASK together with CLEAR_TASK drops the old back stack, so the user
                    // cannot go back to screens that show the old profile.
                    startActivity(new Intent(ActivityClientEditProfile.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<SignupModel> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                Toast.makeText(ActivityClientEditProfile.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }
}
