/*
 * Shows the signed-in salon's ratings in a list. onCreate builds the API service and then sets up
 * the views, and that setup ends by starting the rating request, so the request runs once each
 * time the activity is created. The request sends the stored user's salon id while a progress
 * dialog is up. Its callback either fills the RecyclerView with a RatesAdapter or shows the "no
 * rating" text, and it dismisses the dialog on both success and failure.
 */
package com.miravia.salon.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miravia.R;
import com.miravia.client.model.RatingModel;
import com.miravia.salon.adapter.RatesAdapter;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatesActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout back_toolbar;
    TextView tv_sign_up;
    TextView tv_center_title;
    ImageView img_back;
    RecyclerView rv_rates_list;
    TextView no_data_found;
    private APIInterface apiInterface;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rates);
        // The API service has to exist before inializeViews runs, because that method ends by
        // sending the rating request through it.
        apiInterface = APIClient.getClient1().create(APIInterface.class);

        inializeViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void inializeViews() {

        back_toolbar = findViewById(R.id.back_toolbar);
        tv_sign_up = findViewById(R.id.tv_sign_up);
        tv_center_title = findViewById(R.id.tv_center_title);
        img_back = findViewById(R.id.img_back);
        rv_rates_list = findViewById(R.id.rv_rates_list);
        no_data_found = findViewById(R.id.no_data_found);

        back_toolbar.setBackground(getResources().getDrawable(R.mipmap.toolbar_bg));
        // The shared toolbar's right-hand text is hidden here, and only the back image gets a
        // click listener.
        tv_sign_up.setVisibility(View.GONE);
        tv_center_title.setText(getString(R.string.rates));
        img_back.setOnClickListener(this);

        getRatingListMethod();
    }

    @Override
    public void onClick(View view) {
        // Only the back image is handled; a click from any other view id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    public void getRatingListMethod() {
        AppManager.getInstant().showProgressDialog(RatesActivity.this);
        // Precondition: a signed-in user with salon info must already be stored, because its salon
        // id is read straight away to build the request body.
        ModelSignUp modelSignUp = AppManager.getInstant().getSignInUser(RatesActivity.this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("salon_id", modelSignUp.saloninfo.salonId);
        Call<RatingModel> ratingListCall = apiInterface.getRatingList(Constant.Authorization, hashMap);
        ratingListCall.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(@NonNull Call<RatingModel> call, @NonNull Response<RatingModel> response) {
                AppManager.getInstant().dismissProgressDialog();
                RatingModel model = response.body();

                // A null body, which Retrofit gives for a non-2xx response, or a success value
                // other than "1" (case ignored) leads to the same empty-state message as an empty
                // list.
                if (model != null && model.success.equalsIgnoreCase("1")) {
                    // For example, three ratings hide the message and bind a new adapter, while
                    // zero ratings leave the list as it was and show the message.
                    if (model.ratingList.size() > 0) {
                        no_data_found.setVisibility(View.GONE);
                        RatesAdapter ratesAdapter = new RatesAdapter(getApplicationContext(), model.ratingList);
                        rv_rates_list.setAdapter(ratesAdapter);
                    } else {
                        no_data_found.setVisibility(View.VISIBLE);
                        no_data_found.setText(getString(R.string.no_rating_found));
                    }
                } else {
                    no_data_found.setVisibility(View.VISIBLE);
                    no_data_found.setText(getString(R.string.no_rating_found));
                }
            }

            @Override
            public void onFailure(@NonNull Call<RatingModel> call, @NonNull Throwable t) {
                // A transport failure shows the same text as an empty result, so the user sees no
                // difference between the two.
                no_data_found.setVisibility(View.VISIBLE);
                no_data_found.setText(getString(R.string.no_rating_found));
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }

}
