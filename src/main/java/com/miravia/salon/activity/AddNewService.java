/*
 * Creates a service for the signed-in salon or, when from_activity is EDIT, edits the service held
 * by AppManager. Images live in one list shared with UploadedImageAdapter: entries with a
 * serviceImageId are already on the server, and entries without one are local file paths picked
 * through GetImageFromCameraOnGallery. Saving validates the form and builds a multipart body. A
 * new service sends its new pictures in the same addservice request. An edit sends editServices
 * first and uploads new pictures through addServiceImages only after that succeeds. Time and date
 * pickers report through the listener methods, which also fill the form in edit mode.
 */
package com.miravia.salon.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.salon.adapter.UploadedImageAdapter;
import com.miravia.salon.models.ModelAddService;
import com.miravia.salon.models.ModelServiceImageList;
import com.miravia.salon.models.ModelServiceList;
import com.miravia.salon.models.ServiceImageDelete;
import com.miravia.salon.multi_image_upload_view.GetImageFromCameraOnGallery;
import com.miravia.salon.multi_image_upload_view.SetOnImageResponseListener;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.miravia.utils.SetOnDateResponseListener;
import com.miravia.utils.SetOnTimeResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewService extends AppCompatActivity implements View.OnClickListener, SetOnImageResponseListener,
        SetOnTimeResponseListener, SetOnDateResponseListener, UploadedImageAdapter.OnUploadesImageDelete {

    RelativeLayout back_toolbar;
    TextView tv_sign_up, tv_center_title, tv_start_time, tv_end_time, tv_offer_start, tv_offer_end;
    ImageView img_back, img_add_image;
    EditText ed_service_name, ed_description, ed_cost, ed_discount;
    SwitchCompat switch_home_service;
    RecyclerView rv_images;
    AppCompatButton btn_save;
    APIInterface apiInterface;
    ModelServiceList.ServiceList service;
    /**
     * Shared with the adapter by reference; every change here is followed by notifyDataSetChanged.
     */
    ArrayList<ModelServiceList.ServiceImage> images = new ArrayList<>();
    /**
     * Empty until picked; these strings are sent as they stand, so an unset time goes as an empty
     * field.
     */
    String start_time = "", end_time = "", offer_start = "", offer_end = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_service);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // The service to edit comes from the AppManager singleton, not the intent, and must be set
        // before this screen starts; it is read before initializeViews, which fills the form from
        // it.
        if ("EDIT".equalsIgnoreCase(getIntent().getStringExtra("from_activity"))) {
            service = AppManager.getInstant().getModelServiceList();
        }
        initializeViews();
    }

    private void initializeViews() {
        back_toolbar = findViewById(R.id.back_toolbar);
        tv_sign_up = findViewById(R.id.tv_sign_up);
        tv_center_title = findViewById(R.id.tv_center_title);
        img_back = findViewById(R.id.img_back);
        ed_service_name = findViewById(R.id.ed_service_name);
        ed_description = findViewById(R.id.ed_description);
        ed_cost = findViewById(R.id.ed_cost);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        switch_home_service = findViewById(R.id.switch_home_service);
        img_add_image = findViewById(R.id.img_add_image);
        rv_images = findViewById(R.id.rv_images);
        ed_discount = findViewById(R.id.ed_discount);
        tv_offer_start = findViewById(R.id.tv_offer_start);
        tv_offer_end = findViewById(R.id.tv_offer_end);
        btn_save = findViewById(R.id.btn_save);

        back_toolbar.setBackground(getResources().getDrawable(R.mipmap.toolbar_bg));
        tv_sign_up.setVisibility(View.GONE);
        tv_center_title.setText(getString(R.string.add_service));
        // One listener for all tappable views; onClick tells them apart by id.
        for (View view : new View[]{img_back, tv_start_time, tv_end_time, img_add_image, tv_offer_start, tv_offer_end, btn_save}) {
            view.setOnClickListener(this);
        }

        if (service != null) {
            tv_center_title.setText(getString(R.string.edit));
            btn_save.setText(getString(R.string.update));
            ed_service_name.setText(service.serviceName);
            ed_description.setText(service.descprition);
            ed_cost.setText(service.serviceCost);
            // Goes through the listener methods so the stored strings and the labels stay in step,
            // the same path a picker answer takes.
            onTimeResponseListener(Constant.START, service.serviceStartTime);
            onTimeResponseListener(Constant.END, service.serviceEndTime);
            switch_home_service.setChecked("1".equals(service.homeStatus));
            // Existing pictures carry ids, so addNewImages later skips them and only local
            // additions are uploaded.
            images.addAll(service.serviceImage);
            // Only the first offer fills the discount and dates; service.offer must be non-null
            // here.
            if (service.offer.size() > 0) {
                ed_discount.setText(service.offer.get(0).amount);
                OnDateResponseListener(service.offer.get(0).startDate, Constant.START_OFFER);
                OnDateResponseListener(service.offer.get(0).endDate, Constant.END_OFFER);
            }
        }
        // Horizontal strip; the adapter reports delete taps back through onUploadClickListener.
        rv_images.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_images.setAdapter(new UploadedImageAdapter(this, images, this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_start_time:
                AppManager.getInstant().getTimeDialog(this, Constant.START, this);
                break;
            case R.id.tv_end_time:
                AppManager.getInstant().getTimeDialog(this, Constant.END, this);
                break;
            case R.id.img_add_image:
                FragmentLoad.getInstance().addFragment(getSupportFragmentManager(), R.id.container,
                        new GetImageFromCameraOnGallery(), "");
                break;
            case R.id.tv_offer_start:
                // The tag decides in OnDateResponseListener which field the chosen date fills.
                AppManager.getInstant().getDateDialog(this, offer_start, Constant.START_OFFER, this);
                break;
            case R.id.tv_offer_end:
                AppManager.getInstant().getDateDialog(this, offer_start, Constant.END_OFFER, this);
                break;
            case R.id.btn_save:
                saveService();
                break;
        }
    }

    @Override
    public void onTimeResponseListener(String type, String value) {
        // Any type other than START is taken as the end time.
        if (type.equalsIgnoreCase(Constant.START)) {
            start_time = value;
            tv_start_time.setText(value);
        } else {
            end_time = value;
            tv_end_time.setText(value);
        }
    }

    @Override
    public void OnDateResponseListener(String date, String TAG) {
        // Any tag other than START_OFFER fills the end date.
        if (TAG.equalsIgnoreCase(Constant.START_OFFER)) {
            offer_start = date;
            tv_offer_start.setText(date);
        } else {
            offer_end = date;
            tv_offer_end.setText(date);
        }
    }

    @Override
    public void onImageGetResponse(Bitmap bitmap, String imagePath) {
        // a picture not yet on the server: no id, its file path as the image
        ModelServiceList.ServiceImage image = new ModelServiceList().new ServiceImage();
        image.serviceImage = imagePath;
        images.add(image);
        rv_images.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onUploadClickListener(final int position, String imageId) {
        // A null id means the picture was only picked locally, so it is dropped without a request.
        if (imageId == null) {
            images.remove(position);
            rv_images.getAdapter().notifyDataSetChanged();
            return;
        }
        AppManager.getInstant().showProgressDialog(this);
        HashMap<String, String> param = new HashMap<>();
        param.put("service_image_id", imageId);
        // Ids from the server exist only in edit mode, so service is set whenever this request is
        // built.
        param.put("service_id", service.serviceId);
        apiInterface.deleteserviceimgaes(Constant.Authorization, param).enqueue(new Callback<ServiceImageDelete>() {
            @Override
            public void onResponse(Call<ServiceImageDelete> call, Response<ServiceImageDelete> response) {
                AppManager.getInstant().dismissProgressDialog();
                ServiceImageDelete model = response.body();
                if (model != null && model.success.equalsIgnoreCase("1")) {
                    // The list changes only after the server confirms, so a failed delete keeps
                    // the picture shown.
                    images.remove(position);
                    rv_images.getAdapter().notifyDataSetChanged();
                } else if (model != null) {
                    Toast.makeText(AddNewService.this, model.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ServiceImageDelete> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }

    /** Adds the pictures not yet on the server as service_image[] parts; answers how many. */
    private int addNewImages(MultipartBody.Builder body) {
        int count = 0;
        for (ModelServiceList.ServiceImage image : images) {
            // Only entries without a server id are local files, and each becomes one
            // service_image[] part named after its file; for example three pictures of which one
            // is new add one part and return 1.
            if (image.serviceImageId == null) {
                File file = new File(image.serviceImage);
                body.addFormDataPart("service_image[]", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
                count++;
            }
        }
        return count;
    }

    private void saveService() {
        String name = ed_service_name.getText().toString().trim();
        String discount = ed_discount.getText().toString().trim();
        // Stays empty when no discount is entered, so the offer field is sent empty.
        String offer = "";
        if (name.length() <= 0) {
            ed_service_name.setError(getString(R.string.field_required));
            return;
        } else if (ed_cost.getText().toString().trim().length() <= 0) {
            ed_cost.setError(getString(R.string.field_required));
            return;
        } else if (discount.length() > 0) {
            if (offer_start.length() <= 0 || offer_end.length() <= 0) {
                Toast.makeText(this, getString(R.string.plz_selct_date), Toast.LENGTH_SHORT).show();
                return;
            } else if (AppManager.getInstant().comparedate(offer_start, offer_end)) {
                Toast.makeText(this, getString(R.string.select_validation), Toast.LENGTH_SHORT).show();
                return;
            }
            // The offer goes as one JSON string that AppManager builds from the dates, the
            // discount and the service name.
            offer = AppManager.getInstant().getServiceOfferJson(offer_start, offer_end, discount, name);
        }
        // Fields common to both requests; the description is sent untrimmed while the name and
        // cost are trimmed.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("service_name", name)
                .addFormDataPart("descprition", ed_description.getText().toString())
                .addFormDataPart("service_cost", ed_cost.getText().toString().trim())
                .addFormDataPart("service_start_time", start_time)
                .addFormDataPart("service_end_time", end_time)
                .addFormDataPart("home_status", switch_home_service.isChecked() ? "1" : "0")
                .addFormDataPart("offer", offer);
        Call<ModelAddService> call;
        if (service == null) {
            // New services carry the salon id and their pictures in this single request.
            body.addFormDataPart("salon_id", AppManager.getInstant().getSignInUser(this).saloninfo.salonId);
            addNewImages(body);
            call = apiInterface.addservice(Constant.Authorization, body.build());
        } else {
            // Edits send no pictures here; the service id identifies the row, and the pictures
            // follow in addServiceImages.
            body.addFormDataPart("service_id", service.serviceId);
            call = apiInterface.editServices(Constant.Authorization, body.build());
        }
        AppManager.getInstant().showProgressDialog(this);
        call.enqueue(new Callback<ModelAddService>() {
            @Override
            public void onResponse(Call<ModelAddService> call, Response<ModelAddService> response) {
                AppManager.getInstant().dismissProgressDialog();
                ModelAddService model = response.body();
                if (model == null) return;
                Toast.makeText(AddNewService.this, model.message, Toast.LENGTH_SHORT).show();
                if (model.success.equalsIgnoreCase("1")) {
                    // For an edit the screen stays open until the new pictures are uploaded; a new
                    // service finishes at once because its pictures went with it.
                    if (service != null) {
                        addServiceImages();
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelAddService> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }

    /** The new pictures of an existing service, then back to the list. */
    private void addServiceImages() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("service_id", service.serviceId);
        // With no local pictures there is nothing to upload, so the screen closes right away.
        if (addNewImages(body) == 0) {
            finish();
            return;
        }
        AppManager.getInstant().showProgressDialog(this);
        apiInterface.addServiceimages(Constant.Authorization, body.build()).enqueue(new Callback<ModelServiceImageList>() {
            @Override
            public void onResponse(Call<ModelServiceImageList> call, Response<ModelServiceImageList> response) {
                AppManager.getInstant().dismissProgressDialog();
                // On failure the screen stays open with the server message; the edited fields are
                // already saved by then, so saving again resends them.
                if (response.body() != null && response.body().success.equalsIgnoreCase("1")) {
                    finish();
                } else if (response.body() != null) {
                    Toast.makeText(AddNewService.this, response.body().message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelServiceImageList> call, Throwable t) {
                // A network failure only dismisses the dialog, with no message shown.
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }
}
