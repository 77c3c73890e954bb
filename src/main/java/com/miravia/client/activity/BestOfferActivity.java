/*
 * Fetches the offers near the signed-in client's stored position in a single request, with no
 * paging. A progress dialog covers the request. A successful, non-empty answer puts a new
 * BestOfferAdapter on the list; otherwise a no-data text appears, with the server's message when
 * it refused.
 */
package com.miravia.client.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miravia.R;
import com.miravia.client.adapter.BestOfferAdapter;
import com.miravia.client.model.OfferListModel;
import com.miravia.client.model.SignupModel;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// The current offers of the salons near the client
public class BestOfferActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView img_back;
    TextView tv_center_title, no_data_found;
    RecyclerView recycler_view;
    private APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all);
        // The service is built from APIClient.getClient1(), like the other client screens.
        apiInterface = APIClient.getClient1().create(APIInterface.class);
        img_back = findViewById(R.id.img_back);
        tv_center_title = findViewById(R.id.tv_center_title);
        no_data_found = findViewById(R.id.no_data_found);
        recycler_view = findViewById(R.id.recycler_view);
        tv_center_title.setText(getString(R.string.best_offers));
        img_back.setOnClickListener(this);
        offerListMethod();
    }

    public void offerListMethod() {
        // Dismissed in both callbacks, so the dialog never outlives the request.
        AppManager.getInstant().showProgressDialog(this);
        SignupModel user_data = AppManager.getInstant().getSignInClient(this);
        HashMap<String, String> map = new HashMap<>();
        // Latitude and longitude come from the signed-in client's stored record, not from the
        // device.
        map.put("latitude", user_data.clientinfo.latitude + "");
        map.put("longitude", user_data.clientinfo.longitude + "");
        apiInterface.offerlist(Constant.Authorization, map).enqueue(new Callback<OfferListModel>() {
            @Override
            public void onResponse(Call<OfferListModel> call, Response<OfferListModel> response) {
                AppManager.getInstant().dismissProgressDialog();
                OfferListModel listModel = response.body();
                // The list is shown only when success is "1" and at least one offer came back.
                if (listModel != null && listModel.success.equalsIgnoreCase("1") && listModel.offerList.size() > 0) {
                    no_data_found.setVisibility(View.GONE);
                    // The RecyclerView has no adapter until this point; each successful answer
                    // gets a fresh one.
                    recycler_view.setAdapter(new BestOfferAdapter(BestOfferActivity.this, listModel));
                } else {
                    no_data_found.setVisibility(View.VISIBLE);
                    // A toast appears only when the server answered with a non-"1" success. A
                    // successful but empty list shows just the no-data text.
                    if (listModel != null && !listModel.success.equalsIgnoreCase("1"))
                        Toast.makeText(BestOfferActivity.this, listModel.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OfferListModel> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                // On failure only a toast appears; the no-data text and list keep their state.
                Toast.makeText(BestOfferActivity.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back)
            finish();
    }
}
