/*
 * Lists the ratings of the salon held in SalonProfileActivity.salonList and lets the user add a
 * rating. The list is fetched when the fragment becomes visible to the user, not when its view is
 * created. It is fetched again when the add-rating screen reports RESULT_OK back through the
 * target-fragment request code. Every outcome of the request ends either with an adapter set on
 * the list or with the no-data text visible.
 */
package com.miravia.client.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.client.activity.SalonProfileActivity;
import com.miravia.salon.adapter.RatesAdapter;
import com.miravia.client.model.RatingModel;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatesFragment extends Fragment implements View.OnClickListener {

    RecyclerView recycler_rates;
    ImageButton fab_btn;
    View rootView;
    private APIInterface apiInterface;
    /**
     * Request code shared by the target-fragment link made in onClick and the check in
     * onActivityResult, so both stay in step through this one field.
     */
    public static int Check_Rate = 123;
    TextView no_data_found;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The API interface is rebuilt on every visibility change, visible or not, so it exists
        // before any fetch below.
        apiInterface = APIClient.getClient1().create(APIInterface.class);
        // Without a selected salon there is no id to request, so only the no-data text is shown.
        if (isVisibleToUser)
            if (SalonProfileActivity.salonList != null)
                getRatingListMethod();
            else
                no_data_found.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rates, container, false);
        setUpPane(rootView);
        return rootView;
    }

    private void setUpPane(View rootView) {

        recycler_rates = rootView.findViewById(R.id.recycler_rates);
        fab_btn = rootView.findViewById(R.id.fab_btn);
        no_data_found = rootView.findViewById(R.id.no_data_found);

        fab_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab_btn) {
            Fragment_Add_Rating fragmentAddRating = new Fragment_Add_Rating();
            // Links the add-rating fragment back to this one, so a result it sends arrives in
            // onActivityResult tagged with Check_Rate.
            fragmentAddRating.setTargetFragment(RatesFragment.this, Check_Rate);
            FragmentLoad.getInstance().replaceFragment(getActivity().getSupportFragmentManager(), R.id.frame_container, fragmentAddRating, "RatesFragment", "Fragment_Add_Rating");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for this request code reloads the list; cancelled or other results
        // leave it unchanged.
        if (requestCode == Check_Rate) {
            if (resultCode == Activity.RESULT_OK) {
                getRatingListMethod();
            }
        }
    }

    public void getRatingListMethod() {
        // The dialog is shown on the salon profile activity's context and is dismissed in both
        // callbacks.
        AppManager.getInstant().showProgressDialog(SalonProfileActivity.context);

        HashMap<String, String> params = new HashMap<>();
        params.put("salon_id", SalonProfileActivity.salonList.salonId);

        apiInterface.getRatingList(Constant.Authorization, params).enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(@NonNull Call<RatingModel> call, @NonNull Response<RatingModel> response) {
                AppManager.getInstant().dismissProgressDialog();
                RatingModel ratingModel = response.body();
                if (ratingModel != null && ratingModel.success.equalsIgnoreCase("1")) {
                    // An empty list only shows the no-data text; the adapter is not replaced.
                    if (ratingModel.ratingList.size() > 0) {
                        no_data_found.setVisibility(View.GONE);
                        RatesAdapter ratesAdapter = new RatesAdapter(getActivity(), ratingModel.ratingList);
                        recycler_rates.setAdapter(ratesAdapter);
                    } else {
                        no_data_found.setVisibility(View.VISIBLE);
                    }
                } else {
                    no_data_found.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<RatingModel> call, @NonNull Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                no_data_found.setVisibility(View.VISIBLE);
                call.cancel();
            }
        });
    }
}
