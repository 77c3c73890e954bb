/*
 * Lists the services of the salon held in SalonProfileActivity.salonList and starts a booking for
 * that salon. The list loads each time the tab becomes visible to the user, not when its view is
 * created. The book-now button stores the salon in AppManager and opens BookingActivity with an
 * extra naming this fragment as the caller.
 */
package com.miravia.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miravia.R;
import com.miravia.client.activity.BookingActivity;
import com.miravia.client.activity.SalonProfileActivity;
import com.miravia.client.adapter.ServicesAdapter;
import com.miravia.client.model.ServiceModelList;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.pedromassango.doubleclick.DoubleClick;
import com.pedromassango.doubleclick.DoubleClickListener;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServicesFragment extends Fragment {

    RecyclerView recycler_service;
    ImageButton fab_btn;
    View rootView;
    LinearLayout ll_book_now;
    private APIInterface apiInterface;
    TextView no_data_found;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Unlike in RatesFragment, the API interface is built only when the tab becomes
            // visible, which is also the only path into ServiceListMethod.
            apiInterface = APIClient.getClient1().create(APIInterface.class);
            // Without a selected salon there is no id to request, so only the no-data text
            // appears.
            if (SalonProfileActivity.salonList != null)
                ServiceListMethod();
            else
                no_data_found.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_service, container, false);
        setUpPane(rootView);
        return rootView;
    }

    private void setUpPane(View rootView) {

        recycler_service = rootView.findViewById(R.id.recycler_service);
        no_data_found = rootView.findViewById(R.id.no_data_found);
        fab_btn = rootView.findViewById(R.id.fab_btn);
        ll_book_now = rootView.findViewById(R.id.ll_book_now);

        // DoubleClick separates single taps from double taps, and 200 is the interval it uses to
        // tell them apart; a double tap does nothing here.
        ll_book_now.setOnClickListener(new DoubleClick(new DoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The salon is stored before the activity starts, so it is already set when
                // BookingActivity is created.
                AppManager.getInstant().setSearchSaloneList(SalonProfileActivity.salonList);

                // The "from_calling" extra carries "ServiceFragment" as the name of the launching
                // screen.
                startActivity(new Intent(getActivity(), BookingActivity.class)
                        .putExtra("from_calling", "ServiceFragment"));
            }

            @Override
            public void onDoubleClick(View view) {
            }
        }, 200));
    }


    public void ServiceListMethod() {
        // The dialog uses the salon profile activity's context and is closed in both callbacks.
        AppManager.getInstant().showProgressDialog(SalonProfileActivity.context);

        HashMap<String, String> params = new HashMap<>();
        params.put("salon_id", SalonProfileActivity.salonList.salonId);

        apiInterface.getClientServiceList(Constant.Authorization, params).enqueue(new Callback<ServiceModelList>() {
            @Override
            public void onResponse(@NonNull Call<ServiceModelList> call, @NonNull Response<ServiceModelList> response) {
                AppManager.getInstant().dismissProgressDialog();
                ServiceModelList serviceModel = response.body();
                if (serviceModel != null && serviceModel.success.equalsIgnoreCase("1")) {
                    if (serviceModel.serviceList.size() > 0) {
                        no_data_found.setVisibility(View.GONE);
                        // Each non-empty load sets a fresh layout manager and adapter, replacing
                        // the previous list.
                        recycler_service.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        recycler_service.setAdapter(new ServicesAdapter(getActivity(), serviceModel));
                    } else {
                        // Empty replies and unsuccessful replies both show the text and set it to
                        // the no-service message.
                        no_data_found.setVisibility(View.VISIBLE);
                        no_data_found.setText(getString(R.string.no_service_found));
                    }
                } else {
                    no_data_found.setVisibility(View.VISIBLE);
                    no_data_found.setText(getString(R.string.no_service_found));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ServiceModelList> call, @NonNull Throwable t) {
                // A network failure only closes the dialog; the list and the text keep their
                // previous state.
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });

    }
}
