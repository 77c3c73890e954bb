/*
 * Shows the signed-in salon's profile with a collapsing header and a horizontal strip of salon
 * photos that can be added or removed. onCreate parses the stored user JSON to get the salon id.
 * profileMethod then fetches fresh details, and setDataOnView fills the views and chains
 * getSalonImages, so one progress dialog spans both requests. The fetch, add and remove calls all
 * share resultImageArrayList. Each one rebuilds it from the server reply, appends a placeholder
 * entry through add_default_image and recreates the adapter. Tapping the placeholder opens an
 * image-picker fragment, whose result returns through onImageGetResponse to be uploaded.
 */
package com.miravia.salon.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.interfaces.SetOnItemClickListener;
import com.miravia.salon.adapter.ProfileImageAdapter;
import com.miravia.salon.models.ModelSalonImages;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.salon.multi_image_upload_view.GetImageFromCameraOnGallery;
import com.miravia.salon.multi_image_upload_view.SetOnImageResponseListener;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.miravia.utils.SharedPreference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, SetOnItemClickListener, SetOnImageResponseListener {

    TextView tv_center_title, tv_sign_up, tv_user_name, tv_user_email, tv_user_mobile, tv_working_hours, tv_bio, tv_specification, tv_type, tv_location
            , tv_working_start;
    ImageView img_back, expandedImage;
    AppBarLayout mAppBarLayout;
    RelativeLayout rl_img_bg;
    RelativeLayout back_toolbar;
    CircleImageView ci_profile_image;
    RecyclerView rv_images;
    private APIInterface apiInterface;
    /**
     * Parsed from the "user_data" preference; requests read only its salon id.
     */
    ModelSignUp modelSignUp;
    private ProfileImageAdapter profileImageAdapter;
    /**
     * Server images followed by exactly one placeholder at the end. Positions match the adapter,
     * so a clicked pos indexes this list directly. Replies reassign the field to the response's
     * own list object.
     */
    List<ModelSalonImages.ResultImage> resultImageArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        String value = SharedPreference.getSharedPrefData(getApplicationContext(), "user_data");
        modelSignUp = new Gson().fromJson(value, ModelSignUp.class);
        resultImageArrayList = new ArrayList<>();
        initializeViews();
    }

    private void initializeViews() {
        mAppBarLayout = findViewById(R.id.app_bar);
        tv_center_title = findViewById(R.id.tv_center_title);
        tv_sign_up = findViewById(R.id.tv_sign_up);
        img_back = findViewById(R.id.img_back);
        expandedImage = findViewById(R.id.expandedImage);
        back_toolbar = findViewById(R.id.back_toolbar);
        ci_profile_image = findViewById(R.id.ci_profile_image);
        rv_images = findViewById(R.id.rv_images);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_email = findViewById(R.id.tv_user_email);
        tv_user_mobile = findViewById(R.id.tv_user_mobile);

        tv_working_hours = findViewById(R.id.tv_working_hours);
        tv_bio = findViewById(R.id.tv_bio);
        tv_specification = findViewById(R.id.tv_specification);
        tv_type = findViewById(R.id.tv_type);
        rl_img_bg = findViewById(R.id.rl_img_bg);
        tv_location = findViewById(R.id.tv_location);
        tv_working_start = findViewById(R.id.tv_working_start);

        apiInterface = APIClient.getClient().create(APIInterface.class);

        manageToolBar();
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records whether the collapsed look is applied, so the expanded look is
            // restored once rather than on every offset step. A scrollRange of -1 means the range
            // has not been read yet.
            boolean isShow = false;
            int scrollRange = -1;

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    // Cached on the first callback. With a range of 300, an offset of -300 gives
                    // 300 + -300 = 0, which counts as fully collapsed.
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Fully collapsed: show the toolbar background and hide the round profile image
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    back_toolbar.setBackground(getResources().getDrawable(R.mipmap.toolbar_bg));
                    ci_profile_image.setVisibility(View.GONE);

                } else if (isShow) {
                    isShow = false;
                    back_toolbar.setBackground(null);
                    ci_profile_image.setVisibility(View.VISIBLE);
                }
            }
        });
        img_back.setOnClickListener(this);
        tv_sign_up.setOnClickListener(this);
        profileMethod();

    }

    /**
     * tv_sign_up is reused as the Edit button, with its title text hidden and its compound
     * drawables cleared.
     */
    private void manageToolBar() {
        tv_center_title.setVisibility(View.GONE);
        tv_sign_up.setText(getString(R.string.edit));
        tv_sign_up.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_back:
                finish();
                break;
            case R.id.tv_sign_up:
                // This screen calls profileMethod only from initializeViews, so it does not
                // refetch when it returns from the edit screen.
                startActivity(new Intent(ProfileActivity.this, EditProfileActivity.class));
                break;
        }

    }

    /**
     * Creates a new adapter and layout manager on every call, so the strip always binds to
     * whichever list object the field currently holds.
     */
    public void setAdapter() {
        profileImageAdapter = new ProfileImageAdapter(this, this, resultImageArrayList);
        LinearLayoutManager mLayoutManager
                = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        rv_images.setLayoutManager(mLayoutManager);
        rv_images.setAdapter(profileImageAdapter);
    }

    public void profileMethod() {
        // On success this dialog stays open until getSalonImages replies; every other path in this
        // method dismisses it here.
        AppManager.getInstant().showProgressDialog(ProfileActivity.this);
        HashMap<String, String> data = new HashMap<>();
        data.put("salon_id", modelSignUp.saloninfo.salonId);
        retrofit2.Call<ModelSignUp> call = apiInterface.getprofiledetails(Constant.Authorization, data);
        call.enqueue(new Callback<ModelSignUp>() {
            @Override
            public void onResponse(retrofit2.Call<ModelSignUp> call, Response<ModelSignUp> response) {
                ModelSignUp signupModel = response.body();
                if (signupModel != null) {
                    if (signupModel.success.equalsIgnoreCase("1")) {
                        // the progress dialog is dismissed once the salon images are loaded
                        setDataOnView(signupModel);
                    } else {
                        AppManager.getInstant().dismissProgressDialog();
                        Toast.makeText(ProfileActivity.this, signupModel.message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AppManager.getInstant().dismissProgressDialog();
                    Toast.makeText(ProfileActivity.this, "Server Issue", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ModelSignUp> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }


    private void addFragment() {
        // Adds the picker fragment into R.id.container with an empty tag; its chosen image comes
        // back through onImageGetResponse.
        FragmentLoad.getInstance().addFragment(getSupportFragmentManager(), R.id.container,
                new GetImageFromCameraOnGallery(), "");
    }

    private void setDataOnView(ModelSignUp signupModel) {
        // The fresh model is stored in AppManager, while the local modelSignUp field keeps the
        // copy parsed from preferences.
        AppManager.getInstant().setModelSignUp(signupModel);
        // An empty salon name falls back to the literal text "User Name".
        if (signupModel.saloninfo.salonName.equalsIgnoreCase("")) {

            tv_user_name.setText("User Name");
        } else {

            tv_user_name.setText(signupModel.saloninfo.salonName);
        }
        tv_user_email.setText(signupModel.saloninfo.email);
        tv_user_mobile.setText(signupModel.saloninfo.countryCode + " " + signupModel.saloninfo.phoneNumber);
        tv_type.setText(AppManager.getInstant().convertJsonToString(signupModel.saloninfo.category));
        tv_bio.setText(signupModel.saloninfo.bio);
        tv_specification.setText(signupModel.saloninfo.specification);
        tv_location.setText(signupModel.saloninfo.location);
        // Working hours and start time are both derived from the same timeSchedule value by
        // different AppManager helpers.
        tv_working_hours.setText(AppManager.getInstant().convertJsonTolist(signupModel.saloninfo.timeSchedule));
        tv_working_start.setText(AppManager.getInstant().convertJsonTolistStarttime(signupModel.saloninfo.timeSchedule));

        // The same image is loaded twice: into the round avatar with one placeholder, and into the
        // header background with a white-logo placeholder.
        Glide.with(this).load(signupModel.saloninfo.profileImage).apply(new RequestOptions().placeholder(R.mipmap.logo_img).error(R.mipmap.logo_img)).into(ci_profile_image);
        Glide.with(this).load(signupModel.saloninfo.profileImage).apply(new RequestOptions().placeholder(R.mipmap.logo_white).error(R.mipmap.logo_white)).into(expandedImage);
        //getSalonImages
        getSalonImages(signupModel.saloninfo.salonId);
    }

    @Override
    public void onItemClickListener(int pos, String action) {

        // Only the placeholder produces "Add". Any other action is treated as deleting the server
        // image at pos.
        if (action.equalsIgnoreCase("Add")) {
           addFragment();
        } else {
            removeSalonImages(resultImageArrayList.get(pos).salonImageId);
        }
    }

    @Override
    public void onImageGetResponse(Bitmap image, String imagePath) {
        // Only the file path is used for the upload; the bitmap is ignored.
        addSalonImages(imagePath);
    }

    public void getSalonImages(String salonId) {
        HashMap<String, String> data = new HashMap<>();
        // The request uses the salon id from the modelSignUp field.
        data.put("salon_id", modelSignUp.saloninfo.salonId);
        retrofit2.Call<ModelSalonImages> call = apiInterface.getSalomimages(Constant.Authorization, data);
        call.enqueue(new Callback<ModelSalonImages>() {
            @Override
            public void onResponse(retrofit2.Call<ModelSalonImages> call, Response<ModelSalonImages> response) {
                // Closes the dialog that profileMethod opened.
                AppManager.getInstant().dismissProgressDialog();
                ModelSalonImages modelSalonImages = response.body();
                // Cleared before the reply is checked, so every failure path ends with only the
                // placeholder in the strip.
                resultImageArrayList.clear();
                if (modelSalonImages != null) {
                    if (modelSalonImages.success.equalsIgnoreCase("1")) {
                        resultImageArrayList = modelSalonImages.resultImage;
                        add_default_image();

                    } else {
                        add_default_image();
                        Toast.makeText(ProfileActivity.this, modelSalonImages.message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    add_default_image();
                    Toast.makeText(ProfileActivity.this, "Server Issue", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ModelSalonImages> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }

    /**
     * Sends a multipart form with salon_id and, when the path is non-empty, one file under
     * "salon_image[]"; an empty path sends only the id. The reply carries the full image list,
     * which replaces the local one.
     */
    public void addSalonImages(String imagePath) {
        AppManager.getInstant().showProgressDialog(ProfileActivity.this);
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);
        multipartBody.addFormDataPart("salon_id", modelSignUp.saloninfo.salonId);

        if (!imagePath.equalsIgnoreCase("")) {
            File file = new File(imagePath);
            RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            multipartBody.addFormDataPart("salon_image[]", file.getName(), reqFile);
        }
        MultipartBody reqBody = multipartBody.build();
        retrofit2.Call<ModelSalonImages> call = apiInterface.addSalomimages(Constant.Authorization, reqBody);
        call.enqueue(new Callback<ModelSalonImages>() {
            @Override
            public void onResponse(retrofit2.Call<ModelSalonImages> call, Response<ModelSalonImages> response) {
                AppManager.getInstant().dismissProgressDialog();
                ModelSalonImages modelSalonImages = response.body();
                // The old list is emptied first. On success it is then replaced by the server
                // list, and on failure only the placeholder remains.
                resultImageArrayList.clear();
                if (modelSalonImages != null) {
                    if (modelSalonImages.success.equalsIgnoreCase("1")) {
                        resultImageArrayList = modelSalonImages.resultImage;
                        add_default_image();
                        Log.e("ImageListSize", "onResponse: " + resultImageArrayList.size());
                    } else {
                        add_default_image();
                        Toast.makeText(ProfileActivity.this, modelSalonImages.message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    add_default_image();
                    Toast.makeText(ProfileActivity.this, "Server Issue", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ModelSalonImages> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }

    /**
     * The reply carries the updated image list. On success it replaces the local one; otherwise
     * the existing images are kept.
     */
    public void removeSalonImages(String salonImageId) {
        AppManager.getInstant().showProgressDialog(ProfileActivity.this);
        HashMap<String, String> data = new HashMap<>();
        data.put("salon_id", modelSignUp.saloninfo.salonId);
        data.put("salon_image_id", salonImageId);
        retrofit2.Call<ModelSalonImages> call = apiInterface.removeSalomimages(Constant.Authorization, data);
        call.enqueue(new Callback<ModelSalonImages>() {
            @Override
            public void onResponse(retrofit2.Call<ModelSalonImages> call, Response<ModelSalonImages> response) {
                AppManager.getInstant().dismissProgressDialog();
                ModelSalonImages modelSalonImages = response.body();
                resultImageArrayList.remove(resultImageArrayList.size() - 1); // the "Add Image" placeholder, added again below
                if (modelSalonImages != null) {
                    if (modelSalonImages.success.equalsIgnoreCase("1")) {
                        // Clears the old list object before the field switches to the server's
                        // list.
                        resultImageArrayList.clear();
                        resultImageArrayList = modelSalonImages.resultImage;
                        add_default_image();
                    } else {
                        // The placeholder was removed above, so adding it back leaves the strip as
                        // it was before the delete.
                        add_default_image();
                        Toast.makeText(ProfileActivity.this, modelSalonImages.message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    add_default_image();
                    Toast.makeText(ProfileActivity.this, "Server Issue", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ModelSalonImages> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }

    private void add_default_image() {
        // Placeholder entry at the end of the list that acts as the "Add Image" button
        ModelSalonImages.ResultImage resultImage;

        // The entry is built as JSON and parsed with Gson, as server items are, giving
        // salon_image_id "0" and salon_image "Add Image".
        JSONObject request = new JSONObject();
        try {
            request.put("salon_image_id", "0");
            request.put("salon_image", "Add Image");
            request.put("salon_id", "0");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Gson gson = new Gson();
        resultImage = gson.fromJson(request.toString(), ModelSalonImages.ResultImage.class);
        resultImageArrayList.add(resultImage);
        // The adapter is rebuilt after every change to the list.
        setAdapter();
    }

}
