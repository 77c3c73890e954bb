/*
 * Loads the salon list one page at a time, keeping the offset of the next page in start. The first
 * request shows a progress dialog; later ones add a loading footer row to the adapter. A scroll
 * listener asks for the next page once the last row is visible, unless a request is in flight or
 * the last page has been reached. Every response clears the loading state through loaded, then
 * appends the salons, moves the offset on and decides whether more pages remain.
 */
package com.miravia.client.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miravia.R;
import com.miravia.client.adapter.FeaturedAdapterPagination;
import com.miravia.client.model.SearchModel;
import com.miravia.client.model.SignupModel;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Every salon near the client, a page at a time: the next page loads when the list is scrolled to its end
public class AllSalonList extends AppCompatActivity implements View.OnClickListener {

    ImageView img_back;
    TextView tv_center_title, no_data_found;
    RecyclerView recycler_view;
    private FeaturedAdapterPagination adapter;
    private APIInterface apiInterface;
    /**
     * Offset sent with each request, equal to the number of salons loaded so far.
     */
    private int start = 0;
    /**
     * isLoading stops a second request while one is in flight; isLastPage stops paging once the
     * server has no more.
     */
    private boolean isLoading = false, isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all);
        apiInterface = APIClient.getClient1().create(APIInterface.class);
        img_back = findViewById(R.id.img_back);
        tv_center_title = findViewById(R.id.tv_center_title);
        no_data_found = findViewById(R.id.no_data_found);
        recycler_view = findViewById(R.id.recycler_view);
        tv_center_title.setText(getString(R.string.salons));
        img_back.setOnClickListener(this);
        adapter = new FeaturedAdapterPagination(this);
        recycler_view.setAdapter(adapter);
        // The layout manager comes from the layout file and must be a LinearLayoutManager for this
        // cast and the scroll check.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires only on downward scrolls (dy > 0), not on layout passes. For example, with
                // 10 rows, a last visible index of 9 is at least 9, so the next page loads.
                if (dy > 0 && !isLoading && !isLastPage && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    salonListMethod();
                }
            }
        });
        salonListMethod();
    }

    public void salonListMethod() {
        isLoading = true;
        // The offset decides the indicator: a full-screen dialog for the first page, a footer row
        // for later pages.
        if (start == 0)
            AppManager.getInstant().showProgressDialog(this);
        else
            adapter.addLoadingFooter();
        SignupModel user_data = AppManager.getInstant().getSignInClient(this);
        HashMap<String, String> map = new HashMap<>();
        // Position comes from the signed-in client's stored record, not from the device.
        map.put("latitude", user_data.clientinfo.latitude + "");
        map.put("longitude", user_data.clientinfo.longitude + "");
        map.put("start", start + "");
        apiInterface.clientsalonList(Constant.Authorization, map).enqueue(new Callback<SearchModel>() {
            @Override
            public void onResponse(Call<SearchModel> call, Response<SearchModel> response) {
                // Runs before start is advanced, so its start > 0 test matches the choice made
                // when the request went out and removes the footer only if one was added.
                loaded();
                SearchModel listModel = response.body();
                if (listModel != null && listModel.success.equalsIgnoreCase("1")) {
                    adapter.addAll(listModel.salonList);
                    start += listModel.salonList.size();
                    // With a salonCount of "25" and pages of 10, 10 and 5, start goes 10, 20, 25,
                    // and 25 >= 25 ends paging. An empty page also ends it.
                    isLastPage = listModel.salonList.isEmpty() || start >= Integer.parseInt(listModel.salonCount);
                } else {
                    // A missing or unsuccessful answer stops further paging; the server message is
                    // shown only when a body came back.
                    isLastPage = true;
                    if (listModel != null)
                        Toast.makeText(AllSalonList.this, listModel.message, Toast.LENGTH_SHORT).show();
                }
                // Shows the no-data text only when nothing at all has been loaded, not after a
                // later page comes back empty.
                no_data_found.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<SearchModel> call, Throwable t) {
                // isLastPage is left as it was, so scrolling to the end again retries the same
                // offset.
                loaded();
                Toast.makeText(AllSalonList.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

    private void loaded() {
        isLoading = false;
        AppManager.getInstant().dismissProgressDialog();
        if (start > 0)
            adapter.removeLoadingFooter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back)
            finish();
    }
}
