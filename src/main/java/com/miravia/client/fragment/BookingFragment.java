/*
 * Shows the signed-in client's bookings, fetched from the server with optional day, home-booking
 * and salon-booking filters, and lets a booking be deleted from a row's popup menu. On creation it
 * sets up the static header views of HomeActivity, then requests the list. A successful response
 * fills the RecyclerView; an empty or unsuccessful response clears it and shows the empty-state
 * layout. The filter icon opens FragmentServiceFilter as a target fragment, and its result updates
 * the three filter fields and may trigger a new request. A successful delete also fetches the list
 * again, so every request uses the current days, homeBooking and salonbooking values.
 */
package com.miravia.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miravia.R;
import com.miravia.client.activity.AllSalonList;
import com.miravia.client.activity.HomeActivity;
import com.miravia.client.adapter.BookingAdapter;
import com.miravia.client.model.DeleteBookingModel;
import com.miravia.client.model.SignupModel;
import com.miravia.interfaces.SetOnItemReturnViewClickListener;
import com.miravia.salon.fragment.FragmentServiceFilter;
import com.miravia.salon.models.ModelBookingList;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookingFragment extends Fragment implements SetOnItemReturnViewClickListener {
    View rootView;
    TextView no_data_found;
    RecyclerView rv_my_current_booking;
    /**
     * Holds the latest successful response; the delete menu uses it to turn a row position into a
     * booking id.
     */
    private ModelBookingList myBookingModel;
    LinearLayout ll_empty_screen;
    AppCompatButton btn_confirm;
    private APIInterface apiInterface;
    /**
     * The filters start as empty strings, which myBookingMethod treats as absent and leaves out of
     * the request.
     */
    public String homeBooking = "";
    public String salonbooking = "";
    public String days = "";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_booking, container, false);
        // The API client has to exist before setUpPane, because setUpPane sends the first booking
        // request.
        apiInterface = APIClient.getClient1().create(APIInterface.class);
        setUpPane(rootView);
        return rootView;
    }

    private void setUpPane(View rootView) {
        rv_my_current_booking = rootView.findViewById(R.id.rv_my_current_booking);
        no_data_found = rootView.findViewById(R.id.no_data_found);
        ll_empty_screen = rootView.findViewById(R.id.ll_empty_screen);
        btn_confirm = rootView.findViewById(R.id.btn_confirm);
        // The header views are static fields of HomeActivity, so they must already be set by that
        // activity before this runs.
        manageHeaderFromHomeActivity();
        myBookingMethod();
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(), AllSalonList.class));
            }
        });

    }

    private void manageHeaderFromHomeActivity() {
        HomeActivity.cardViewHeader.setVisibility(View.VISIBLE);
        HomeActivity.profile_header.setVisibility(View.GONE);

        HomeActivity.img_filter.setVisibility(View.VISIBLE);
        HomeActivity.txt_title.setText(getActivity().getResources().getString(R.string.booking));
        HomeActivity.txt_tit1.setText(getActivity().getResources().getString(R.string.last_reserve));
        HomeActivity.img_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon stays hidden while the filter dialog is open; onActivityResult shows it
                // again.
                showPopUpView();
                HomeActivity.img_filter.setVisibility(View.GONE);
            }
        });
    }


    private void showPopUpView() {
        FragmentServiceFilter dialog = new FragmentServiceFilter();

        // Request code 123 sends the dialog's result back to onActivityResult here, which checks
        // for the same value.
        dialog.setTargetFragment(this, 123);
        dialog.show(getFragmentManager(), "");
    }

    public void myBookingMethod() {

        AppManager.getInstant().showProgressDialog(getActivity());
        SignupModel singModel = AppManager.getInstant().getSignInClient(getActivity());

        HashMap<String, String> param = new HashMap<>();
        // Needs a stored signed-in client, because the id is read from its clientinfo.
        param.put("client_id", singModel.clientinfo.clientId);
        // Each filter is sent only when it is non-null and non-empty, so resetting a filter to ""
        // drops its key from the request.
        if (days != null && !days.equalsIgnoreCase(""))
            param.put("day_filter", days);
        if (homeBooking != null && !homeBooking.equalsIgnoreCase(""))
            param.put("home_booking_filter", homeBooking);
        if (salonbooking != null && !salonbooking.equalsIgnoreCase(""))
            param.put("salon_booking_filter", salonbooking);

        Call<ModelBookingList> myBookingCall = apiInterface.getMyBooking(Constant.Authorization, param);
        myBookingCall.enqueue(new Callback<ModelBookingList>() {
            @Override
            public void onResponse(Call<ModelBookingList> call, Response<ModelBookingList> response) {
                AppManager.getInstant().dismissProgressDialog();
                // success is compared as the string "1". Any other value, or a missing body, is
                // handled the same way as an empty list.
                if (response.body() != null && response.body().success.equalsIgnoreCase("1")) {
                    myBookingModel = response.body();

                    if (myBookingModel.bookingDetail.size() > 0) {

                        ll_empty_screen.setVisibility(View.GONE);
                        setAdapter(myBookingModel);
                    } else {
                        // A null adapter removes rows left from an earlier response, so old
                        // bookings do not stay behind the empty screen.
                        setAdapter(null);
                        ll_empty_screen.setVisibility(View.VISIBLE);

                    }

                } else {
                    setAdapter(null);
                    ll_empty_screen.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<ModelBookingList> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                // On a network failure the dialog is closed, but the list and the empty screen
                // stay as they were.
                call.cancel();
            }
        });
    }

    private void setAdapter(ModelBookingList myBookingModel) {


        // A null model detaches the adapter. Otherwise a new BookingAdapter is built on
        // bookingDetail with this fragment as the row listener, so row taps reach
        // onItemReturnViewClickListener.
        if (myBookingModel == null) {
            rv_my_current_booking.setAdapter(null);
        } else {
            rv_my_current_booking.setAdapter(new BookingAdapter(getActivity(), myBookingModel.bookingDetail, this));

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            // wasFiltered is read from the old values before they are overwritten, so clearing
            // every filter still reloads. Example: old days "7" and all-empty new values give
            // wasFiltered true and an unfiltered reload. When old and new values are all empty,
            // the request is skipped.
            boolean wasFiltered = !(days + homeBooking + salonbooking).isEmpty();
            days = data.getStringExtra("days");
            homeBooking = data.getStringExtra("homebooking");
            salonbooking = data.getStringExtra("salonbooking");
            HomeActivity.img_filter.setVisibility(View.VISIBLE);
            // The new values are compared with equalsIgnoreCase, so all three extras must be
            // present in the returned Intent.
            if (wasFiltered || !days.equalsIgnoreCase("")
                    || !homeBooking.equalsIgnoreCase("")
                    || !salonbooking.equalsIgnoreCase("")) {

                myBookingMethod();

            }

        }

    }

    private void showPopup(View view, int position) {
        PopupMenu popup = new PopupMenu(getActivity(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_booking_delete, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // The item is matched by its title, either the English word or the escaped
                // localized title, rather than by menu id. The booking id comes from the row
                // position captured when the menu was opened.
                if (item.getTitle().toString().equalsIgnoreCase("delete") || item.getTitle().toString().equalsIgnoreCase("\u062d\u0630\u0641")) {

                    //webService of Delete Booking
                    deleteBookingMethod(myBookingModel.bookingDetail.get(position).bookingId);
                }
                // Returning true marks every menu click as handled, whether or not a delete was
                // sent.
                return true;
            }
        });
        popup.show();    //showing popup menu

    }

    @Override
    public void onItemReturnViewClickListener(int position, String strMsg, View v) {

        // The anchor view comes from the adapter, so the popup opens next to the tapped row.
        showPopup(v, position);
    }

    /**
     * Deletes by booking id. On success it shows the server message and reloads the list with the
     * current filters. On any other reply it shows the server message, or "Server Issue" when the
     * body is missing.
     */
    public void deleteBookingMethod(String booking_id) {
        AppManager.getInstant().showProgressDialog(getActivity());

        HashMap<String, String> param = new HashMap<>();
        param.put("booking_id", booking_id);

        Call<DeleteBookingModel> callDelete = apiInterface.deletebooking(Constant.Authorization, param);
        callDelete.enqueue(new Callback<DeleteBookingModel>() {
            @Override
            public void onResponse(Call<DeleteBookingModel> call, Response<DeleteBookingModel> response) {
                AppManager.getInstant().dismissProgressDialog();
                DeleteBookingModel deleteBookingModel = response.body();
                if (deleteBookingModel != null && deleteBookingModel.success.equalsIgnoreCase("1")) {
                    Toast.makeText(getActivity(), deleteBookingModel.message, Toast.LENGTH_SHORT).show();
                    myBookingMethod();
                } else {
                    Toast.makeText(getActivity(), deleteBookingModel == null ? "Server Issue" : deleteBookingModel.message, Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<DeleteBookingModel> call, Throwable t) {
                // A failure shows the exception message and leaves the list unchanged.
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }
}
