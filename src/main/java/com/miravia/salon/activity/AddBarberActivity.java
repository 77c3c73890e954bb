/*
 * Edits or creates a barber for the signed-in salon. With the UpdateBarber switch extra, the form
 * is filled from the barber held by AppManager and saving uploads the changes directly through
 * updateBarber. Otherwise saving opens FragmentAddBarberConfirmation with the entered values, the
 * status, the picked image path and the bitmap. A picture comes from GetImageFromCameraOnGallery
 * and lands in onImageGetResponse, which sets image_path and bitmap. The barber field decides the
 * mode: non-null means update.
 */
package com.miravia.salon.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.salon.fragment.FragmentAddBarberConfirmation;
import com.miravia.salon.models.ModelAddBarber;
import com.miravia.salon.models.ModelBarberList;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.salon.multi_image_upload_view.GetImageFromCameraOnGallery;
import com.miravia.salon.multi_image_upload_view.SetOnImageResponseListener;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddBarberActivity extends AppCompatActivity implements View.OnClickListener, SetOnImageResponseListener {

    RelativeLayout back_toolbar;
    TextView tv_sign_up, tv_center_title;
    ImageView img_back;
    CircleImageView ci_barber_image;
    EditText ed_name, ed_email, ed_phone, ed_bio;
    SwitchCompat switch_status;
    AppCompatButton btn_save;
    public APIInterface apiInterface;
    public ModelSignUp modelSignUp;
    /**
     * image_path starts empty, and updateBarber reads empty as no new picture chosen.
     */
    String switch_activity, image_path = "";
    Bitmap bitmap;
    ModelBarberList.BarberList barber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_barber);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        modelSignUp = AppManager.getInstant().getSignInUser(this);
        switch_activity = getIntent().getStringExtra(Constant.SWITCHACTIVITY);
        initializeViews();
    }

    private void initializeViews() {
        back_toolbar = findViewById(R.id.back_toolbar);
        tv_sign_up = findViewById(R.id.tv_sign_up);
        tv_center_title = findViewById(R.id.tv_center_title);
        img_back = findViewById(R.id.img_back);
        ci_barber_image = findViewById(R.id.ci_barber_image);
        ed_name = findViewById(R.id.ed_name);
        ed_email = findViewById(R.id.ed_email);
        ed_phone = findViewById(R.id.ed_phone);
        ed_bio = findViewById(R.id.ed_bio);
        switch_status = findViewById(R.id.switch_status);
        btn_save = findViewById(R.id.btn_save);

        back_toolbar.setBackground(getResources().getDrawable(R.mipmap.toolbar_bg));
        tv_sign_up.setVisibility(View.GONE);
        tv_center_title.setText(getString(R.string.add_barber));
        img_back.setOnClickListener(this);
        ci_barber_image.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        // Compared ignoring case; a missing extra gives null, equalsIgnoreCase then returns false,
        // and the form stays in add mode.
        if ("UpdateBarber".equalsIgnoreCase(switch_activity)) {
            // The barber to edit is passed through the AppManager singleton rather than the
            // intent, so the caller must set it before starting this screen.
            barber = AppManager.getInstant().getModelBarber();
            tv_center_title.setText(getString(R.string.edit));
            btn_save.setText(getString(R.string.update));
            ed_name.setText(barber.fullName);
            ed_email.setText(barber.email);
            ed_phone.setText(barber.phoneNumber);
            ed_bio.setText(barber.bio);
            // Status is the string 1 for active; any other value, including null, leaves the
            // switch off.
            switch_status.setChecked("1".equals(barber.status));
            Glide.with(this).load(barber.profileImage).apply(new RequestOptions().placeholder(R.mipmap.user_image).error(R.mipmap.user_image)).into(ci_barber_image);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ci_barber_image:
                // The picker is added over R.id.container; this activity implements
                // SetOnImageResponseListener to receive the picked image.
                FragmentLoad.getInstance().addFragment(getSupportFragmentManager(), R.id.container,
                        new GetImageFromCameraOnGallery(), "");
                break;
            case R.id.btn_save:
                // Only the name is required; email, phone and bio may be empty.
                if (ed_name.getText().toString().trim().length() <= 0) {
                    ed_name.setError(getString(R.string.field_required));
                } else if (barber != null) {
                    updateBarber();
                } else {
                    // New barbers are not uploaded from here; the confirmation dialog receives
                    // every value, including the bitmap.
                    new FragmentAddBarberConfirmation(image_path, ed_name.getText().toString(), ed_email.getText().toString(),
                            ed_phone.getText().toString(), ed_bio.getText().toString(), status(), bitmap).show(getSupportFragmentManager(), "");
                }
                break;
        }
    }

    private String status() {
        // Matches the encoding read in initializeViews: 1 when switched on, 0 when off.
        return switch_status.isChecked() ? "1" : "0";
    }

    @Override
    public void onImageGetResponse(Bitmap bitmap, String imagePath) {
        // Stored for both save paths: the path feeds the multipart upload and the bitmap feeds the
        // confirmation dialog.
        this.bitmap = bitmap;
        image_path = imagePath;
        ci_barber_image.setImageBitmap(bitmap);
    }

    private RequestBody text(String value) {
        // Wraps a form value as a plain-text multipart part.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    public void updateBarber() {
        AppManager.getInstant().showProgressDialog(this);
        MultipartBody.Part image;
        // A picked picture goes as a file part named profile_image; without one, an empty part
        // named attachment fills the image argument so the call shape stays the same.
        if (!image_path.equalsIgnoreCase("")) {
            File file = new File(image_path);
            image = MultipartBody.Part.createFormData("profile_image", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        } else {
            image = MultipartBody.Part.createFormData("attachment", "", text(""));
        }
        // Parts go in the interface's order: image, name, email, phone, status, bio, barber id.
        apiInterface.updateBarber(Constant.Authorization, image, text(ed_name.getText().toString()), text(ed_email.getText().toString()),
                text(ed_phone.getText().toString()), text(status()), text(ed_bio.getText().toString()), text(barber.barberId))
                .enqueue(new Callback<ModelAddBarber>() {
                    @Override
                    public void onResponse(Call<ModelAddBarber> call, Response<ModelAddBarber> response) {
                        AppManager.getInstant().dismissProgressDialog();
                        // Retrofit gives a null body on non-2xx replies or unparsable JSON, and
                        // then only the dialog is dismissed.
                        ModelAddBarber modelAddBarber = response.body();
                        if (modelAddBarber != null) {
                            Toast.makeText(AddBarberActivity.this, modelAddBarber.message, Toast.LENGTH_SHORT).show();
                            // Success 1 closes the screen; any other value leaves the form open
                            // after the message.
                            if (modelAddBarber.success.equalsIgnoreCase("1")) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ModelAddBarber> call, Throwable t) {
                        // The dialog is dismissed on network failure too, with no message shown.
                        AppManager.getInstant().dismissProgressDialog();
                        call.cancel();
                    }
                });
    }
}
