/*
 * Lists the images of the salon held statically in SalonProfileActivity.salonList as a two-column
 * grid. Loading starts from setUserVisibleHint, so the images are fetched again each time the
 * fragment becomes visible to the user. getSalonImages posts the salon id, and on success with
 * images addList builds the grid; otherwise the no-data view is shown.
 */
package com.miravia.client.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.miravia.R;
import com.miravia.client.activity.SalonProfileActivity;
import com.miravia.client.adapter.PicVidAdapter;
import com.miravia.salon.models.ModelSalonImages;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PicVidFragment extends Fragment {
    View rootView;
    RecyclerView recycler_picvid;
    private APIInterface apiInterface;
    List<ModelSalonImages.ResultImage> resultImageArrayList;
    TextView no_data_fount;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        apiInterface = APIClient.getClient1().create(APIInterface.class);
        // Acts only when becoming visible. With a salon and an id it fetches images, with no salon
        // it shows the no-data view, and with a salon whose id is null it does nothing.
        if (isVisibleToUser) {
            apiInterface = APIClient.getClient().create(APIInterface.class);
            if(SalonProfileActivity.salonList!=null) {
                if (SalonProfileActivity.salonList.salonId != null) {
                    getSalonImages(SalonProfileActivity.salonList.salonId);
                }
            }else {
                no_data_fount.setVisibility(View.VISIBLE);

            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_picvid, container, false);
        setUpPane(rootView);
        return rootView;
    }

    // UI Element
    private void setUpPane(View rootView)
    {
        recycler_picvid = rootView.findViewById(R.id.recycler_picvid);
        no_data_fount = rootView.findViewById(R.id.no_data_fount);


    }
    private void addList() {

        // The grid has two spans per row; the lookup below decides how many spans each item takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Positions 0 to 3 take one span each and fill two rows of two, and every later
                // item takes a full row; for example, six images lay out as 0 1 / 2 3 / 4 / 5.
                return position < 4 ? 1 : 2;
            }
        });
        recycler_picvid.setLayoutManager(gridLayoutManager);
        recycler_picvid.setAdapter(new PicVidAdapter(getActivity(), resultImageArrayList));
    }



    public void getSalonImages(String salon_id) {

        // Reset before each fetch; the adapter only receives a list when addList runs.
        resultImageArrayList = new ArrayList<>();
        // The dialog is shown on the profile activity's static context rather than on this
        // fragment's activity.
        AppManager.getInstant().showProgressDialog(SalonProfileActivity.context);
        HashMap<String, String> map = new HashMap<>();
        map.put("salon_id", salon_id);
        Call<ModelSalonImages> call = apiInterface.getSalomimages(Constant.Authorization, map);
        call.enqueue(new Callback<ModelSalonImages>() {
            @Override
            public void onResponse(Call<ModelSalonImages> call, Response<ModelSalonImages> response) {
                AppManager.getInstant().dismissProgressDialog();
                ModelSalonImages resultImages = response.body();
                if (resultImages != null) {
                    // Success "1" with a non-empty list hides the no-data view and builds the
                    // grid. An empty list or any other success value shows the no-data view, and
                    // the latter also toasts the server's message. A null body only toasts "Server
                    // Issue" and leaves the view as it was.
                    if(resultImages.success.equalsIgnoreCase("1")) {
                        resultImageArrayList = resultImages.resultImage;
                        if (resultImageArrayList.size() > 0) {
                            no_data_fount.setVisibility(View.GONE);
                            addList();
                        } else {
                            no_data_fount.setVisibility(View.VISIBLE);
                        }
                    }else         {
                        no_data_fount.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), resultImages.message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Server Issue", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelSalonImages> call, Throwable t) {

                AppManager.getInstant().dismissProgressDialog();
                call.cancel();

            }

        });
    }
}
