/*
 * Lets a signed-in salon post an advertisement banner for a paid plan. On start it fetches the
 * plan list and fills the days spinner; choosing a plan stores its days in day and shows its
 * price. Tapping the upload image opens a picker fragment, whose callback records the file path
 * and its whole-megabyte size. Sending checks that a banner was picked and that its size is within
 * 2 MB, then uploads it as multipart data. On success it returns to HomeActivity in a new task.
 */
package com.miravia.salon.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.salon.adapter.OfferPlanAdapter;
import com.miravia.salon.models.ModelAddAdvertisement;
import com.miravia.salon.models.ModelOfferList;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.salon.multi_image_upload_view.GetImageFromCameraOnGallery;
import com.miravia.salon.multi_image_upload_view.SetOnImageResponseListener;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddOfferActivity extends AppCompatActivity implements View.OnClickListener, SetOnImageResponseListener {

    RelativeLayout back_toolbar;
    TextView tv_sign_up, tv_center_title, tv_price;
    ImageView img_back, img_upload;
    Button btn_send;
    private APIInterface apiInterface;
    AppCompatSpinner spinner_price, spinner_days;
    private ModelSignUp modelSignUp;
    private ModelOfferList modelOfferList;
    /**
     * Empty until onImageGetResponse runs; the send button checks its length to tell whether a
     * banner was picked.
     */
    private String image_path = "";
    /**
     * Whole megabytes from integer division, set together with image_path.
     */
    private long fileSizeInMB;
    /**
     * day holds the days of the selected plan and stays empty until the spinner reports a
     * selection.
     */
    String AddOffer = "", day  = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_offer);
        // The API client must exist before getOfferList runs below.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        modelSignUp = AppManager.getInstant().getSignInUser(this);
        AddOffer = "";
        // Read before initializeViews, which checks this extra.
        AddOffer = getIntent().getStringExtra("add_offer");
        initializeViews();
        // Runs after initializeViews because the response handler fills spinner_days, which must
        // already be bound.
        getOfferList();
    }

    /**
     * Called only from a successful plan-list response with at least one plan, so modelOfferList
     * is set here.
     */
    private void setSpinnerAdapter() {

        OfferPlanAdapter offerPlanAdapter = new OfferPlanAdapter(this, (ArrayList) modelOfferList.advertisementPlanList);
        spinner_days.setAdapter(offerPlanAdapter);
        spinner_days.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the position as an index into the same list the adapter was built from, so
                // the spinner rows and plans stay aligned.
                day = modelOfferList.advertisementPlanList.get(i).days;
                tv_price.setText(modelOfferList.advertisementPlanList.get(i).price + " SAR");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    private void initializeViews() {
        back_toolbar = findViewById(R.id.back_toolbar);
        tv_sign_up = findViewById(R.id.tv_sign_up);
        tv_center_title = findViewById(R.id.tv_center_title);
        tv_price = findViewById(R.id.tv_price);
        img_back = findViewById(R.id.img_back);
        img_upload = findViewById(R.id.img_upload);
        btn_send = findViewById(R.id.btn_send);
        spinner_price = findViewById(R.id.spinner_price);
        spinner_days = findViewById(R.id.spinner_days);

        back_toolbar.setBackground(getResources().getDrawable(R.mipmap.toolbar_bg));
        tv_sign_up.setVisibility(View.GONE);
        tv_center_title.setText("Advertisement");
        img_back.setOnClickListener(this);
        img_upload.setOnClickListener(this);
        btn_send.setOnClickListener(this);

        // A missing "add_offer" extra leaves AddOffer null, and this guard skips the comparison.
        if (AddOffer != null)

            if (AddOffer.equalsIgnoreCase("Home")) {
            }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_upload:
                // Shows the camera or gallery picker in R.id.container; the chosen image comes
                // back through onImageGetResponse.
                FragmentLoad.getInstance().addFragment(getSupportFragmentManager(), R.id.container,
                        new GetImageFromCameraOnGallery(), "");
                break;
            case R.id.btn_send:
                if (image_path.length() > 0) {
                    // Compares the truncated size, so a file of 2,900,000 bytes gives 2,900,000 /
                    // 1024 / 1024 = 2 and is accepted.
                    if (fileSizeInMB <= 2) {
                        addAdvertisement();
                    } else {
                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Your selected image size is greater than 2 MB");
                        alertDialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }

                } else {
                    Toast.makeText(this, "Please Add Banner", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onImageGetResponse(Bitmap selectedImage, String filePath) {
        image_path = filePath;
        File file = new File(filePath);
        // Integer division rounds down, so any file under 1,048,576 bytes counts as 0 MB.
        fileSizeInMB = file.length() / 1024 / 1024;
        img_upload.setImageBitmap(selectedImage);
    }

    public void addAdvertisement() {

        // The dialog shown here is dismissed in both onResponse and onFailure.
        AppManager.getInstant().showProgressDialog(this);
        MultipartBody.Part fileToUpload = null;
        // The image goes up under the part name "image" with its own file name; the branch for an
        // empty path sends an empty text part named "attachment" instead.
        if (!image_path.equalsIgnoreCase("")) {
            File file = new File(image_path);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            fileToUpload = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
        } else {
            fileToUpload = MultipartBody.Part.createFormData("attachment", "",
                    RequestBody.create(MediaType.parse("text/plain"), ""));
        }
        // The salon comes from the signed-in user, and days from the selected plan; title,
        // description and service_id are sent as empty text.
        RequestBody salon_id = RequestBody.create(MediaType.parse("text/plain"), modelSignUp.saloninfo.salonId);
        RequestBody days = RequestBody.create(MediaType.parse("text/plain"), day);
        RequestBody title = RequestBody.create(MediaType.parse("text/plain"), "");
        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), "");
        RequestBody service_id = RequestBody.create(MediaType.parse("text/plain"), "");

        apiInterface.addAdvertisement(
                Constant.Authorization,
                fileToUpload,
                salon_id,
                days,
                title,
                description,
                service_id
        ).enqueue(new Callback<ModelAddAdvertisement>() {
            @Override
            public void onResponse(Call<ModelAddAdvertisement> call, Response<ModelAddAdvertisement> response) {
                AppManager.getInstant().dismissProgressDialog();
                ModelAddAdvertisement resource = response.body();
                if (resource != null) {
                    if (resource.success.equalsIgnoreCase("1")) {
                        // Clearing the task makes HomeActivity the only screen, so back cannot
                        // return to this form after a post.
                        startActivity(new Intent(AddOfferActivity.this, HomeActivity.class).addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        Toast.makeText(AddOfferActivity.this, resource.message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AddOfferActivity.this, resource.message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null body, for example from an error status, gets this generic message.
                    Toast.makeText(AddOfferActivity.this, "Server Issue", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelAddAdvertisement> call, Throwable throwable) {
                // A network failure is only logged, with no message to the user.
                Log.e("TAG Erore", "" + throwable);
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }

    /**
     * Does not call super; it rebuilds the task with HomeActivity instead of finishing, and the
     * toolbar back icon comes here too.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomeActivity.class).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public void getOfferList() {
        AppManager.getInstant().showProgressDialog(this);
        // The plan list is requested with no parameters.
        HashMap<String, String> param = new HashMap<>();
        apiInterface.getOfferPlanList(Constant.Authorization, param).enqueue(
                new Callback<ModelOfferList>() {
                    @Override
                    public void onResponse(Call<ModelOfferList> call, Response<ModelOfferList> response) {
                        AppManager.getInstant().dismissProgressDialog();
                        modelOfferList = response.body();
                        if (modelOfferList != null && modelOfferList.success.equalsIgnoreCase("1")) {
                            // An empty plan list leaves the spinner without an adapter, so day
                            // stays empty and no price is shown.
                            if (modelOfferList.advertisementPlanList.size() > 0)
                                setSpinnerAdapter();
                        }
                    }

                    @Override
                    public void onFailure(Call<ModelOfferList> call, Throwable t) {
                        AppManager.getInstant().dismissProgressDialog();
                        Toast.makeText(AddOfferActivity.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                        call.cancel();
                    }
                });
    }
}
