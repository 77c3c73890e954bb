/*
 * Lets a salon account edit its profile and save it to the server. onCreate loads the saved
 * sign-up model into the form, from AppManager's in-memory copy or else from the JSON in shared
 * preferences, and starts fetching the category list. The image picker, schedule dialog, phone
 * dialog and location activity each report back through a listener callback or onActivityResult,
 * which updates the fields and the held values lat, lon, cate_id, time_str and image_path. Tapping
 * done sends those values as one multipart request. A successful reply with a non-empty schedule
 * is saved to shared preferences, and HomeActivity is then started as a fresh task.
 */
package com.miravia.salon.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.client.googlemap.EditLocationActivity;
import com.miravia.salon.adapter.CategoryAdapter;
import com.miravia.salon.fragment.FragmentTimeSchedule;
import com.miravia.salon.fragment.MobileVerificationFragmentDialog;
import com.miravia.salon.interfaces.SetonMobileVerifyResponseListener;
import com.miravia.salon.interfaces.SetonScheduleListener;
import com.miravia.salon.models.ModelCategoryList;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.salon.models.ModelTimeSchedule;
import com.miravia.salon.multi_image_upload_view.GetImageFromCameraOnGallery;
import com.miravia.salon.multi_image_upload_view.SetOnImageResponseListener;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.miravia.utils.SetOnTimeResponseListener;
import com.miravia.utils.SharedPreference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each picker reports back through one of the listener interfaces implemented here, so these
 * callbacks are where the form's held values change.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener, SetonScheduleListener,
        SetOnTimeResponseListener, SetOnImageResponseListener,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,SetonMobileVerifyResponseListener {


    TextView tv_center_title,edMobile,edLocation,tv_working_start,tv_mobile_coutry_code;
    ImageView img_back;
    CountryCodePicker ccp;
    TextView tv_sign_up;
    LinearLayout ll_time_shedule;
    ImageView iconCamera;
    CircleImageView ciProfileImage;
    EditText ed_salon_name,edName, edEmail, ed_specification, edBio;
    APIInterface apiInterface;
    private ModelSignUp modelSignUp;
    private ModelCategoryList modelCategoryList;
    /**
     * cate_id is a comma-joined list of category ids, lat and lon are kept as strings, and
     * time_str is the schedule text sent as-is by updateProfile.
     */
    private String cate_id, lat, lon, time_str;
    /**
     * A public static list that each onCreate replaces with an empty one; setModelDataonView then
     * appends one entry per saved schedule day.
     */
    public static ArrayList<ModelTimeSchedule> modelTimeSchedules;
    RelativeLayout rl_phone_number,back_toolbar;
    /**
     * Starts empty, is passed to the location picker as its initial text, and is replaced by the
     * picker's result.
     */
    private String address="";
    /**
     * An empty string means no new image was chosen; updateProfile uses this to decide which file
     * part to send.
     */
    private String image_path="";
    TextView tvCategory, tvTimeSchedule;
    TextView tvOpenHours,tvCloseHours;
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // The API client and the empty schedule list must exist before inializeViews, because it
        // starts the category request and fills modelTimeSchedules.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        modelTimeSchedules=new ArrayList<>();
        inializeViews();
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void inializeViews() {
        back_toolbar=findViewById(R.id.back_toolbar);
        tv_sign_up =findViewById(R.id.tv_sign_up);
        ed_salon_name=findViewById(R.id.ed_salon_name);
        tv_center_title=findViewById(R.id.tv_center_title);
        img_back=findViewById(R.id.img_back);
        tv_mobile_coutry_code=findViewById(R.id.tv_mobile_coutry_code);
        ciProfileImage=findViewById(R.id.ci_profile_image);
        edName =findViewById(R.id.ed_name);
        tv_working_start=findViewById(R.id.tv_working_start);
        rl_phone_number=findViewById(R.id.rl_phone_number);
        ccp = findViewById(R.id.ccp);
        edEmail=findViewById(R.id.ed_email);
        edMobile=findViewById(R.id.ed_mobile);
        ed_specification =findViewById(R.id.ed_specification);
        tvCategory = findViewById(R.id.tv_category);
        tvTimeSchedule = findViewById(R.id.tv_time_schedule);
        edBio =findViewById(R.id.ed_bio);
        edLocation=findViewById(R.id.ed_location);
        tvOpenHours =findViewById(R.id.tv_open_hours);
        tvCloseHours=findViewById(R.id.tv_title_close);
        iconCamera=findViewById(R.id.icon_camera);
        ll_time_shedule=findViewById(R.id.ll_time_shedule);
        manageHeader();
        img_back.setOnClickListener(this);
        tv_sign_up.setOnClickListener(this);
        tvCategory.setOnClickListener(this);
        tvOpenHours.setOnClickListener(this);
        tvCloseHours.setOnClickListener(this);
        iconCamera.setOnClickListener(this);
        ll_time_shedule.setOnClickListener(this);
        edMobile.setOnClickListener(this);
        edLocation.setOnClickListener(this);
        // The category request is asynchronous, and Retrofit on Android delivers its callback on
        // the main thread after onCreate returns. By then setDataOnViews below has set
        // modelSignUp, which that callback reads.
        getCategoryMethod();
        setDataOnViews();
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void manageHeader() {
        // View.setBackground needs API 16, which is why these methods carry the JELLY_BEAN
        // requirement.
        back_toolbar.setBackground(getResources().getDrawable(R.mipmap.toolbar_bg));
        tv_sign_up.setVisibility(View.VISIBLE);
        tv_center_title.setText(getString(R.string.edit_profile));
        tv_sign_up.setText(getString(R.string.done));
        // Removes any compound drawables so the header action shows only the "done" text.
        tv_sign_up.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
    }
    @SuppressLint("ResourceType")
    private void setDataOnViews() {
        // The in-memory model is preferred; the stored JSON under "user_data" is the same key
        // setDataTosharedPreferenceSalon writes after a save. If neither exists, the form stays
        // empty and modelSignUp stays null.
        if (AppManager.getInstant().getModelSignUp()!=null){
            modelSignUp=AppManager.getInstant().getModelSignUp();
            setModelDataonView();
        }else if (SharedPreference.getSharedPrefData(EditProfileActivity.this,"user_data")!=null){
            modelSignUp=AppManager.getInstant().getSignInUser(EditProfileActivity.this);
            setModelDataonView();
        }
    }
    private void setModelDataonView() {
        // Glide loads the profile image asynchronously and shows the placeholder until it arrives
        // or if it fails.
        Glide.with(EditProfileActivity.this)
                .load(modelSignUp.saloninfo.profileImage)
                .apply(new RequestOptions().placeholder(R.mipmap.featured_img))
                .into(ciProfileImage);
        edName.setText(modelSignUp.saloninfo.fullName);
        ed_salon_name.setText(modelSignUp.saloninfo.salonName);
        edEmail.setText(modelSignUp.saloninfo.email);
        ed_specification.setText(modelSignUp.saloninfo.specification);
        // Integer.parseInt needs the stored code to be digits only, for example "44" selects that
        // code in the picker; an empty code is skipped.
        if (!modelSignUp.saloninfo.countryCode.equalsIgnoreCase("")) {
            ccp.setCountryForPhoneCode(Integer.parseInt(modelSignUp.saloninfo.countryCode));
        }
        edMobile.setText(modelSignUp.saloninfo.phoneNumber);
        tvCategory.setText(AppManager.getInstant().convertJsonToString(modelSignUp.saloninfo.category));
        // A non-empty saved schedule is summarised in the two labels; otherwise the labels show
        // prompt text.
        if (modelSignUp.saloninfo.timeSchedule != null && modelSignUp.saloninfo.timeSchedule.size() > 0) {
            tvTimeSchedule.setText(AppManager.getInstant().convertJsonTolist(modelSignUp.saloninfo.timeSchedule));
           tv_working_start.setText(AppManager.getInstant().convertJsonTolistStarttime(modelSignUp.saloninfo.timeSchedule));
        }else {
            tvTimeSchedule.setText("Add Start Time");
            tv_working_start.setText("Add Ent Time");
        }
        edBio.setText(modelSignUp.saloninfo.bio);
        edLocation.setText(modelSignUp.saloninfo.location);
        lat = modelSignUp.saloninfo.latitude;
        lon = modelSignUp.saloninfo.longitude;
        // cate_id and time_str are seeded from the saved profile, so pressing done without
        // reopening the category or schedule pickers resends the existing values.
        cate_id = AppManager.getInstant().convertJsonToStringCateId(modelSignUp.saloninfo.category);
        // a profile without a schedule edits an empty one
        if (modelSignUp.saloninfo.timeSchedule == null) modelSignUp.saloninfo.timeSchedule = new ArrayList<>();
        time_str = AppManager.getInstant().convertArrayListToJson((ArrayList) modelSignUp.saloninfo.timeSchedule);
        if (modelSignUp.saloninfo.timeSchedule.size()>0){
            // Each saved day is copied into the shared list with the flag set to true and its
            // start and end times. The list only grows here, so it relies on onCreate having just
            // emptied it.
            for (int i = 0; i < modelSignUp.saloninfo.timeSchedule.size(); i++) {
                modelTimeSchedules.add(AppManager.getInstant().
                        getModel(modelSignUp.saloninfo.timeSchedule.get(i).day,true,modelSignUp.saloninfo.timeSchedule.get(i).startTime,modelSignUp.saloninfo.timeSchedule.get(i).endTime));
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.ed_location:
                // Location picker; result handled in onActivityResult with request code 1234
                startActivityForResult(new Intent(EditProfileActivity.this,EditLocationActivity.class)
                        .putExtra("latitude",lat)
                        .putExtra("longitude",lon)
                        .putExtra("location",address),Constant.Intent_Request_Code);
                break;
            case R.id.tv_sign_up:
                updateProfile();
                break;
            case R.id.icon_camera:
                // The picker fragment is added into R.id.container and returns its bitmap and file
                // path through onImageGetResponse.
                FragmentLoad.getInstance().addFragment(getSupportFragmentManager(), R.id.container, new GetImageFromCameraOnGallery(), "");
                break;
            case R.id.tv_category:
                DialogCategory();
                break;
            case R.id.ll_time_shedule:
                // The schedule dialog returns its result through onScheduleLisneterResponse.
                FragmentTimeSchedule setTimeSchedule = new FragmentTimeSchedule();
                setTimeSchedule.show(getSupportFragmentManager(), "FragmentTimeSchedule");
                break;
            case R.id.ed_mobile:
                // The dialog receives the stored code and number as arguments and returns the
                // verified pair through onMobileVerifyListener.
                MobileVerificationFragmentDialog mobileVerificationFragmentDialog = new MobileVerificationFragmentDialog();
                Bundle bundle = new Bundle();
                bundle.putString("countryCode", modelSignUp.saloninfo.countryCode);
                bundle.putString("phone_number", modelSignUp.saloninfo.phoneNumber);
                mobileVerificationFragmentDialog.setArguments(bundle);
                mobileVerificationFragmentDialog.show(getSupportFragmentManager(), "");
                break;


            default:
                break;

        }
    }

    public void getCategoryMethod() {
        // The progress dialog is dismissed in both the response and failure callbacks, so every
        // outcome closes it.
        AppManager.getInstant().showProgressDialog(this);
        // An empty map, so no extra parameters go with the category request.
        HashMap<String, String> map = new HashMap<>();
        Call<ModelCategoryList> call = apiInterface.getcategorylist(Constant.Authorization, map);
        call.enqueue(new Callback<ModelCategoryList>() {
            @Override
            public void onResponse(Call<ModelCategoryList> call, Response<ModelCategoryList> response) {
                modelCategoryList = response.body();
                AppManager.getInstant().dismissProgressDialog();
                // A null body, such as from an error status or an unparseable reply, leaves
                // modelCategoryList null and shows no message.
                if (modelCategoryList == null) {
                    return;
                }
                // The server reports success with the string "1"; any other value shows the
                // server's message.
                if (modelCategoryList.success.equalsIgnoreCase("1")) {
                    if(modelCategoryList.categoryList.size()>0){
                        AppManager.getInstant().getFilterList(modelCategoryList.categoryList,modelSignUp.saloninfo.category);
                    }
                } else {
                    Toast.makeText(EditProfileActivity.this, modelCategoryList.message, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ModelCategoryList> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }

    public void DialogCategory() {
        // A new dialog and adapter are built on each tap over the fetched modelCategoryList, so
        // earlier ticks are not kept between openings.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_category);
        ListView lv_category =  dialog.findViewById(R.id.list_category);
        AppCompatButton btn_add =  dialog.findViewById(R.id.btn_add);
        final CategoryAdapter categoryAdapter = new CategoryAdapter(this, modelCategoryList);
        lv_category.setAdapter(categoryAdapter);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one category must be ticked; otherwise a toast is shown and the dialog
                // stays open.
                if (categoryAdapter.getCategoryList().size() > 0) {
                    setCategory(categoryAdapter.getCategoryList());
                    dialog.dismiss();
                } else {
                    Toast.makeText(EditProfileActivity.this, getString(R.string.please_add_category), Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }
    @Override
    public void onTimeResponseListener(String type, String time_str) {
        this.time_str="";
        this.time_str=time_str;
        if (type.equalsIgnoreCase("open"))
            tvOpenHours.setText(time_str);
        else tvCloseHours.setText(time_str);

    }

    @Override
    public void onImageGetResponse(Bitmap bitmap, String image_path) {
        // The path is what gets uploaded; the bitmap is only shown as a preview.
        this.image_path=image_path;
        ciProfileImage.setImageBitmap(bitmap);
    }

    /**
     * Builds the label and the id list together. For example, Hair (id 3) and Nails (id 7) give
     * the label "Hair,Nails," and cate_id "3,7,".
     */
    private void setCategory(ArrayList<ModelCategoryList.CategoryList> categoryListArrayList) {
        String category = "";
        cate_id = "";
        for (int i = 0; i < categoryListArrayList.size(); i++) {
            category = category + categoryListArrayList.get(i).name + ",";
            cate_id = cate_id + categoryListArrayList.get(i).categoryId + ",";
        }
        // The regex strips trailing commas from the label only, so "Hair,Nails," shows as
        // "Hair,Nails" while cate_id keeps its trailing comma.
        tvCategory.setText(category.replaceAll("(,)*$", ""));
    }
    @Override
    public void onScheduleLisneterResponse(String time_str) {
        // A null or empty result is ignored, which keeps the previous schedule and time_str.
        if (time_str!=null&&!time_str.equalsIgnoreCase("")){
            tvTimeSchedule.setText("");
            tvTimeSchedule.setText(AppManager.getInstant().convertJsonTolist(time_str));
            tv_working_start.setText(AppManager.getInstant().convertJsonTolistfragmenttime(time_str));
            this.time_str = time_str;
        }
    }

    public void updateProfile() {
        AppManager.getInstant().showProgressDialog(this);
        MultipartBody.Part body=null;
        // A chosen image is sent as the "profile_image" part with its file name. Without one, an
        // empty text part named "attachment" is sent so the multipart argument is never null.
        if (!image_path.equalsIgnoreCase("")){
            File file = new File(image_path);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),file);
            body = MultipartBody.Part.createFormData("profile_image",file.getName(),requestBody);
        }else {
            body = MultipartBody.Part.createFormData("attachment", "", RequestBody.create(MediaType.parse("text/plain"), ""));
        }
        // The salon id comes from the loaded profile, so this path needs modelSignUp to have been
        // set by setDataOnViews.
        RequestBody editSalonId = RequestBody.create(MediaType.parse("text/plain"), modelSignUp.saloninfo.salonId);
        RequestBody editFullName = RequestBody.create(MediaType.parse("text/plain"), edName.getText().toString());
        RequestBody editSalonName = RequestBody.create(MediaType.parse("text/plain"), ed_salon_name.getText().toString());
        RequestBody editEmail = RequestBody.create(MediaType.parse("text/plain"), edEmail.getText().toString());
        RequestBody userType = RequestBody.create(MediaType.parse("text/plain"), "2");
        RequestBody number = RequestBody.create(MediaType.parse("text/plain"), edMobile.getText().toString());
        // The picker gives the code with a plus, for example "+44", unlike the digits-only form
        // parsed in setModelDataonView.
        RequestBody editCountryCode = RequestBody.create(MediaType.parse("text/plain"), ccp.getSelectedCountryCodeWithPlus());
        RequestBody editSalonLat = RequestBody.create(MediaType.parse("text/plain"), lat);
        RequestBody editSalonLon = RequestBody.create(MediaType.parse("text/plain"), lon);
        RequestBody editSalonAddress = RequestBody.create(MediaType.parse("text/plain"), edLocation.getText().toString());
        RequestBody editSalonSpeci = RequestBody.create(MediaType.parse("text/plain"), ed_specification.getText().toString());
        RequestBody editSalonCateId = RequestBody.create(MediaType.parse("text/plain"), cate_id);
        RequestBody editSalonBio = RequestBody.create(MediaType.parse("text/plain"), edBio.getText().toString());
        RequestBody editSalonTimeShedule = RequestBody.create(MediaType.parse("text/plain"), time_str);

        // The arguments are positional and must match the order of APIInterface.updateProfile's
        // parameters. Here the category id comes before specification and the schedule before bio,
        // which differs from the order the bodies were built in.
        Call<ModelSignUp> call = apiInterface.updateProfile(Constant.Authorization,body,editSalonId,editFullName,editSalonName,editEmail,userType,number,editCountryCode,editSalonLat,editSalonLon,editSalonAddress
                ,editSalonCateId,editSalonSpeci,editSalonTimeShedule,editSalonBio);
        call.enqueue(new Callback<ModelSignUp>() {
            @Override
            public void onResponse(Call<ModelSignUp> call, Response<ModelSignUp> response) {
                AppManager.getInstant().dismissProgressDialog();
                // This local variable shadows the field, so the activity's modelSignUp is not
                // replaced by the reply.
                ModelSignUp modelSignUp= response.body();
                if (modelSignUp!=null){
                    if (modelSignUp.success.equalsIgnoreCase("1")) {
                        Toast.makeText(EditProfileActivity.this, modelSignUp.message, Toast.LENGTH_SHORT).show();
                        // A success reply whose schedule is empty shows the schedule alert and
                        // keeps the user on this screen without saving.
                        if (response.body().saloninfo.timeSchedule.size()>0)
                            setDataTosharedPreferenceSalon(modelSignUp);
                        else Toast.makeText(EditProfileActivity.this, getString(R.string.add_time_schedule_alert), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EditProfileActivity.this, modelSignUp.message, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // A null body, for example on an error status, shows a generic message.
                    Toast.makeText(EditProfileActivity.this, "Server Issue", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ModelSignUp> call, Throwable t) {
                // A network or parsing failure is only logged; the user sees the progress dialog
                // close with no message.
                Log.e("TAG Erore", t + "");
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }
    private void setDataTosharedPreferenceSalon(ModelSignUp modelSignUp) {
        if (modelSignUp.saloninfo!=null){
            // The full reply is stored as JSON under "user_data", where setDataOnViews and
            // getSignInUser read it on later openings, and the account type is stored under
            // "user_type".
            SharedPreference.setDataInSharedPreference(EditProfileActivity.this,"user_data",new Gson().toJson(modelSignUp));
            SharedPreference.setDataInSharedPreference(EditProfileActivity.this,"user_type",modelSignUp.saloninfo.accountType);
            // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
            // HomeActivity starts alone and Back cannot return to this form.
            startActivity(new Intent(EditProfileActivity.this,HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }
    @Override
    public void onMobileVerifyListener(String countryCode,String phoneNumber) {
        edMobile.setText(phoneNumber);
        tv_mobile_coutry_code.setText(countryCode);
        ccp.setCountryForPhoneCode(Integer.parseInt(countryCode.replace("+", "")));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked, so any returned intent for this
        // request replaces lat, lon and the address. A missing extra yields null for that value.
        if (requestCode==Constant.Intent_Request_Code&&data!=null){
            lat=data.getStringExtra("latitude");
            lon=data.getStringExtra("longitude");
            address=data.getStringExtra("location");
            edLocation.setText(address);
        }
    }
    /**
     * The Google API client callbacks have empty bodies, so connection changes have no effect on
     * this screen.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }
}
