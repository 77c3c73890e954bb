/*
 * Drives the salon booking screen: it loads the salon's services and barbers from the booking API,
 * then lets the user pick a service, barber, booking type, date and half-hour time slot before
 * posting the booking. onCreate reads the chosen salon from the AppManager singleton and starts
 * the list request; the response path runs setServices, then setDataonView, then calenderView,
 * then setTimeSchedule, so the calendar and slots are only set up after a successful load.
 * Selections are kept in shared string fields (service_id, barber_id, total_amount,
 * booking_status, today_date, selected_time), which the book button checks in a fixed order before
 * addBookingMethod sends them. Home bookings also need an address, which comes back from
 * BookingLocationActivty through onActivityResult.
 */
package com.miravia.client.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miravia.R;
import com.miravia.client.adapter.SelectBarberAdapter;
import com.miravia.client.adapter.SpinnerServiceAdapter;
import com.miravia.client.adapter.TimeScheduleAdapter;
import com.miravia.client.fragment.BookingLocationDialogFragment;
import com.miravia.client.model.AddBookingModel;
import com.miravia.client.model.NewBookModel;
import com.miravia.client.model.SearchModel;
import com.miravia.client.model.SignupModel;
import com.miravia.interfaces.SetOnItemClickListener;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.shrikanthravi.collapsiblecalendarview.data.Day;
import com.shrikanthravi.collapsiblecalendarview.widget.CollapsibleCalendar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Listens for its own clicks and for time-slot taps from TimeScheduleAdapter, which receives this
 * activity as its SetOnItemClickListener.
 */
public class BookingActivity extends AppCompatActivity implements View.OnClickListener, SetOnItemClickListener {

    public TextView txt_name, tv_center_title, txt_salon_name, txt_distance_value, txt_cur, tv_total_amout, tv_tax, tv_type_location, txt_barber_name;
    CircleImageView img_salon, img_barber;
    AppCompatButton btn_open, btn_book;
    RatingBar rating_bar;
    Spinner spinner_service, spinner_barber, spinner_booking_type;
    CollapsibleCalendar calendarView;
    RecyclerView rv_time_schedule;
    SelectBarberAdapter selectBarberAdapter;
    /**
     * Empty strings mean "not chosen yet", which is how the book button's checks tell a missing
     * service, barber or amount.
     */
    String booking_data = "", total_amount = "", service_id = "", barber_id = "";
    ArrayList<String> time_slots;
    RelativeLayout rel_lay_barber;
    LinearLayout ll_booking_layout;
    /**
     * booking_status is "2" for a salon booking and "1" for a home booking; today_date holds the
     * chosen date as dd/MM/yyyy and selected_day_value the weekday name matched against the
     * salon's timeSchedule entries.
     */
    String selected_day_value = "", today_date = "", selected_time = "", booking_status = "2";
    /**
     * Latitude and longitude stay empty unless a location result arrives, so a salon booking posts
     * them as empty strings.
     */
    String lattitude = "", longitude = "", from_Calling = "";
    ImageView img_back;
    private NewBookModel newBookModel;
    SpinnerServiceAdapter spinnerServiceAdapter;
    APIInterface apiInterface;
    SignupModel signupModel;
    SearchModel.BarberList barberList;
    SearchModel.SalonList salonList;
    String tax;
    /**
     * Identifies this screen's own permission request in onRequestPermissionsResult.
     */
    private static final int MY_LOCATION_REQUEST_CODE = 10;
    /**
     * Built per service in the service spinner listener; the booking-type listeners index into it,
     * so they rely on it having been built first.
     */
    String[] booking_type_array;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        // The API client must exist and salonList must be set before getBookingMethod, which reads
        // salonList.salonId for its request.
        apiInterface = APIClient.getClient1().create(APIInterface.class);
        salonList = AppManager.getInstant().getSearchSaloneList();
        from_Calling = getIntent().getStringExtra("from_calling");
        // The request is only enqueued here; Retrofit delivers the response on the main thread
        // later, so the views found by initiallizeViews on the next line are bound before
        // setServices uses them.
        getBookingMethod();
        initiallizeViews();

    }

    private void calenderView() {

        // c is captured once, so later date checks in the listener compare against the date this
        // method ran, not the moment of selection.
        final Calendar c = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        // Starts on today's date so today's slots are shown before the user touches the calendar.
        today_date = sdf.format(c.getTime());
        selected_day_value = AppManager.getInstant().getdayFromdate(today_date);
        setTimeSchedule();
        calendarView.setCalendarListener(new CollapsibleCalendar.CalendarListener() {
            @Override
            public void onDaySelect() {
                Day selectedDay = calendarView.getSelectedDay();
                // The library's month is zero-based, hence the +1; the string is unpadded, e.g.
                // day 5 with month index 2 gives "5/3/<year>".
                today_date = selectedDay.getDay() + "/" + (selectedDay.getMonth() + 1) + "/" + selectedDay.getYear();
                Date date = null;
                try {
                    date = sdf.parse(today_date);
                    // Parsing and re-formatting pads the value, turning "5/3/<year>" into
                    // "05/03/<year>" so it matches the dd/MM/yyyy form used for the booking time
                    // and slot parsing.
                    today_date = sdf.format(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The chosen day is accepted only when AppManager's comparedate returns false for
                // today's date against it; otherwise the slots are hidden and the weekday cleared.
                if (!AppManager.getInstant().comparedate(sdf.format(c.getTime()), today_date)) {
                    selected_day_value = AppManager.getInstant().getdayFromday(selectedDay);
                    setTimeSchedule();
                } else {
                    selected_day_value = "";
                    Toast.makeText(BookingActivity.this, getString(R.string.select_validation), Toast.LENGTH_SHORT).show();
                    ll_booking_layout.setVisibility(View.GONE);
                    rv_time_schedule.setAdapter(null);
                }

            }

            @Override
            public void onItemClick(View v) {

            }

            @Override
            public void onDataUpdate() {

            }

            @Override
            public void onMonthChange() {

            }

            @Override
            public void onWeekChange(int position) {

            }
        });
    }

    private void initiallizeViews() {
        img_back = findViewById(R.id.img_back);
        tv_center_title = findViewById(R.id.tv_center_title);
        img_salon = findViewById(R.id.img_salon);
        txt_name = findViewById(R.id.txt_name);
        txt_salon_name = findViewById(R.id.txt_salon_name);
        txt_cur = findViewById(R.id.txt_cur);
        tv_total_amout = findViewById(R.id.tv_total_amout);
        tv_tax = findViewById(R.id.tv_tax);
        tv_type_location = findViewById(R.id.tv_type_location);
        txt_distance_value = findViewById(R.id.txt_distance_value);
        btn_open = findViewById(R.id.btn_open);
        rating_bar = findViewById(R.id.rating_bar);
        spinner_service = findViewById(R.id.spinner_service);
        spinner_barber = findViewById(R.id.spinner_barber);
        spinner_booking_type = findViewById(R.id.spinner_booking_type);
        calendarView = findViewById(R.id.calendarView);
        rv_time_schedule = findViewById(R.id.rv_time_schedule);
        ll_booking_layout = findViewById(R.id.ll_booking_layout);
        btn_book = findViewById(R.id.btn_book);
        txt_barber_name = findViewById(R.id.txt_barber_name);
        img_barber = findViewById(R.id.img_barber);
        rel_lay_barber = findViewById(R.id.rel_lay_barber);
        tv_center_title.setText(getString(R.string.booking));
        img_back.setOnClickListener(this);
        btn_book.setOnClickListener(this);
        tv_type_location.setOnClickListener(this);

        // Maps the chosen label to booking_status: the salon label gives "2", anything else (the
        // home label) gives "1"; setServices later registers the same logic again.
        spinner_booking_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (booking_type_array[i].equalsIgnoreCase(getResources().getString(R.string.salon_bookin))) {
                    booking_status = "2";
                } else {
                    booking_status = "1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setDataonView() {
        // Glide shows the user_image placeholder while loading and the same image on error.
        Glide.with(this).load(salonList.profileImage).apply(new RequestOptions().placeholder(R.mipmap.user_image).error(R.mipmap.user_image)).into(img_salon);
        txt_name.setText(salonList.fullName);
        txt_salon_name.setText(salonList.salonName);
        btn_open.setText(salonList.storeStatus);
        // The distance goes through AppManager's getIntToString before the km unit is appended.
        txt_distance_value.setText(AppManager.getInstant().getIntToString(salonList.distance) + getResources().getString(R.string.km));
        rating_bar.setRating(salonList.avgRating);
        txt_cur.setText(salonList.service_cost + getResources().getString(R.string.sar));


        // Overrides the raw storeStatus text set above: "open" in any case shows the blue open
        // style, any other value the grey closed style, and a null status hides the button.
        if (salonList.storeStatus != null) {
            if (salonList.storeStatus.equalsIgnoreCase("open")) {
                btn_open.setBackground(getResources().getDrawable(R.drawable.shap_blue_rectangle));
                btn_open.setText(getResources().getString(R.string.open));
            } else {
                btn_open.setBackground(getResources().getDrawable(R.drawable.grey_corner_shap));
                btn_open.setText(getResources().getString(R.string.closed));
            }
        } else {
            btn_open.setVisibility(View.GONE);
        }


        // Arriving from BarberFragment means the barber is already fixed: it is read from
        // AppManager, barber_id is set at once, and the fixed barber card replaces the spinner.
        if (from_Calling.equalsIgnoreCase("BarberFragment")) {
            barberList = AppManager.getInstant().getSearchModelBarber();
            spinner_barber.setVisibility(View.GONE);
            rel_lay_barber.setVisibility(View.VISIBLE);
            barber_id = barberList.barberId;
            Glide.with(this).load(barberList.profileImage).apply(new RequestOptions().error(R.mipmap.user_image).placeholder(R.mipmap.user_image)).into(img_barber);
            txt_barber_name.setText(barberList.fullName);
        } else {
            spinner_barber.setVisibility(View.VISIBLE);

        }
        // Runs last so the salon header is filled before today's slots are built from
        // salonList.timeSchedule.
        calenderView();

    }


    /**
     * Needed because requestFinePermission calls Activity.requestPermissions, which exists from
     * API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.tv_type_location:
                // With location permission the address picker opens for a result; without it the
                // permission is requested and the result handled in onRequestPermissionsResult.
                if (checkFineLocationPermission()) {
                    Intent intent = new Intent(BookingActivity.this, BookingLocationActivty.class);
                    startActivityForResult(intent, Constant.Intent_Request_Code);
                } else {
                    requestFinePermission();
                }

                break;

            case R.id.btn_book:
                // Checks run in this order: barber, service, amount, address for home bookings,
                // date, then time; the first missing one shows its message and stops the booking.
                // Service and amount share the same message.
                if ((barber_id != null) && (!barber_id.equalsIgnoreCase(""))) {

                    if ((service_id != null) && (!service_id.equalsIgnoreCase(""))) {

                        if ((total_amount != null) && (!total_amount.equalsIgnoreCase(""))) {

                            // Only home bookings ("1") need an address, taken from the text of
                            // tv_type_location.
                            if (booking_status.equalsIgnoreCase("1") && (tv_type_location.getText().toString().equalsIgnoreCase(""))) {
                                Toast.makeText(BookingActivity.this, getString(R.string.plz_slct_address), Toast.LENGTH_SHORT).show();
                            } else {
                                if ((today_date != null) && (!today_date.equalsIgnoreCase(""))) {

                                    if ((selected_time != null) && (!selected_time.equalsIgnoreCase(""))) {
                                        // Combines the dd/MM/yyyy date with the 12-hour slot
                                        // label, e.g. "05/03/<year> 09:30 AM".
                                        booking_data = today_date + " " + selected_time;
                                        addBookingMethod();

                                    } else {
                                        Toast.makeText(BookingActivity.this, getString(R.string.plz_slct_time), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(BookingActivity.this, getString(R.string.plz_selct_date), Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            Toast.makeText(BookingActivity.this, getString(R.string.plz_slct_srvic), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(BookingActivity.this, getString(R.string.plz_slct_srvic), Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(BookingActivity.this, getString(R.string.plz_select_barber), Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    /**
     * Posts the collected booking fields and closes the screen when the server answers success
     * "1".
     */
    private void addBookingMethod() {

        // The signed-in client is re-read here to supply client_id.
        signupModel = AppManager.getInstant().getSignInClient(BookingActivity.this);
        AppManager.getInstant().showProgressDialog(BookingActivity.this);
        HashMap<String, String> map = new HashMap<>();
        map.put("salon_id", salonList.salonId);
        map.put("client_id", signupModel.clientinfo.clientId);
        map.put("service_id", service_id);
        map.put("barber_id", barber_id);
        map.put("book_dateTime", booking_data);
        map.put("total_amount", total_amount);
        map.put("home_status", booking_status);
        map.put("booking_latitude", lattitude);
        map.put("booking_longitude", longitude);
        map.put("booking_address", tv_type_location.getText().toString());
        // The tax is sent as the fixed fraction 0.05, the same rate already added into
        // total_amount.
        map.put("book_tax","0.05");
        Log.e("BookimgStatus", "addBookingMethod: " + map);


        Call<AddBookingModel> call = apiInterface.addBooking(Constant.Authorization, map);
        call.enqueue(new retrofit2.Callback<AddBookingModel>() {
            @Override
            public void onResponse(Call<AddBookingModel> call, Response<AddBookingModel> response) {
                AppManager.getInstant().dismissProgressDialog();

                if (response.body() != null) {
                    // On success the screen finishes and the server message is shown; any other
                    // value only shows the message, and a null body just closes the progress
                    // dialog.
                    if (response.body().success.equalsIgnoreCase("1")) {
                        finish();
                        Toast.makeText(BookingActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BookingActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AddBookingModel> call, Throwable t) {
                // A network failure closes the progress dialog without any message to the user.
                call.cancel();
                AppManager.getInstant().dismissProgressDialog();
            }
        });
    }


    /**
     * Fetches the salon's services and barbers for this client; only a success of "1" moves on to
     * setServices.
     */
    public void getBookingMethod() {
        signupModel = AppManager.getInstant().getSignInClient(BookingActivity.this);
        AppManager.getInstant().showProgressDialog(BookingActivity.this);
        HashMap<String, String> map = new HashMap<>();
        map.put("salon_id", salonList.salonId);
        map.put("client_id", signupModel.clientinfo.clientId);

        Call<NewBookModel> call = apiInterface.getBookinglist(Constant.Authorization, map);
        call.enqueue(new retrofit2.Callback<NewBookModel>() {
            @Override
            public void onResponse(Call<NewBookModel> call, Response<NewBookModel> response) {
                AppManager.getInstant().dismissProgressDialog();
                newBookModel = response.body();
                // A null body leaves the screen without header, spinners or calendar, since those
                // are only filled from setServices.
                if (newBookModel == null) {
                    return;
                }
                if (newBookModel.success.equalsIgnoreCase("1")) {
                    setServices(newBookModel);
                } else {
                    Toast.makeText(BookingActivity.this, newBookModel.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<NewBookModel> call, Throwable t) {
                call.cancel();
                AppManager.getInstant().dismissProgressDialog();

            }
        });
    }

    /**
     * Fills the header first, then the service spinner and, when the barber is not fixed, the
     * barber spinner.
     */
    private void setServices(final NewBookModel newBookModel) {
        setDataonView();

        // An empty service list registers no service or booking-type listener, so service_id and
        // total_amount stay empty and booking is blocked.
        if (newBookModel.bookingInfo.serviceList.size() > 0) {
            spinnerServiceAdapter = new SpinnerServiceAdapter(BookingActivity.this, R.layout.adapter_spinner_service, newBookModel.bookingInfo.serviceList);
            spinner_service.setAdapter(spinnerServiceAdapter);
            spinner_service.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // the cost and its 5% tax (book_tax)
                    double cost = Double.parseDouble(newBookModel.bookingInfo.serviceList.get(i).serviceCost);
                    // The amount is built as a double and stored as its String.valueOf text, e.g.
                    // a cost of "100" gives 100 + 5.0 = "105.0".
                    total_amount = String.valueOf(cost + cost * 0.05);
                    tv_total_amout.setText(total_amount + getResources().getString(R.string.sar));
                    service_id = newBookModel.bookingInfo.serviceList.get(i).serviceId;
                    // A service whose homeStatus is "1" offers both salon and home booking; others
                    // offer salon booking only.
                    if (newBookModel.bookingInfo.serviceList.get(i).homeStatus.equalsIgnoreCase("1")) {
                        booking_type_array = new String[]{getResources().getString(R.string.salon_bookin), getResources().getString(R.string.home_booking)};
                    } else {
                        booking_type_array = new String[]{getResources().getString(R.string.salon_bookin)};

                    }
                    // Replacing the booking-type adapter each time the service changes keeps its
                    // choices in step with the current service.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(BookingActivity.this, android.R.layout.simple_spinner_item, booking_type_array);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_booking_type.setAdapter(dataAdapter);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Replaces the listener set in initiallizeViews with the same mapping of labels to
            // booking_status.
            spinner_booking_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (booking_type_array[i].equalsIgnoreCase(getResources().getString(R.string.salon_bookin))) {
                        booking_status = "2";
                    } else {
                        booking_status = "1";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }
        // A fixed barber from BarberFragment already set barber_id, so the barber spinner is not
        // filled.
        if (!from_Calling.equalsIgnoreCase("BarberFragment")) {
            setBarber(newBookModel);
        }
    }

    /**
     * Fills the barber spinner; with an empty list no listener is set and barber_id stays empty,
     * which blocks booking.
     */
    private void setBarber(final NewBookModel newBookModel) {
        if (newBookModel.bookingInfo.barberList.size() > 0) {
            selectBarberAdapter = new SelectBarberAdapter(BookingActivity.this, R.layout.adapter__spinner_barber, newBookModel.bookingInfo.barberList);
            spinner_barber.setAdapter(selectBarberAdapter);
            spinner_barber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The spinner position indexes the same barberList given to the adapter.
                    barber_id = newBookModel.bookingInfo.barberList.get(i).barberId;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

    }


    /**
     * Rebuilds the slot list for selected_day_value from the first timeSchedule entry whose day
     * matches, ignoring case.
     */
    public void setTimeSchedule() {
        time_slots = new ArrayList<>();
        // Clearing the chosen time means a slot picked on another day cannot be booked for this
        // one.
        selected_time = "";

        // Each non-matching entry before the match redraws with the still empty list, hiding the
        // slots; if no entry matches they stay hidden, and with no entries at all the view is not
        // touched.
        for (int i = 0; i < salonList.timeSchedule.size(); i++) {
            if (salonList.timeSchedule.get(i).day.equalsIgnoreCase(selected_day_value)) {
                displayTimeSlots(i);
                break;
            } else {
                setTimeSlotAdapter();
            }
        }
    }

    /**
     * Splits entry i's opening hours on today_date into 30-minute slots.
     */
    private void displayTimeSlots(int i) {
        String startCurrentDate = today_date;
        String startPassedTime = salonList.timeSchedule.get(i).startTime;
        String endCurrentDate = today_date;
        String endPassedTime = salonList.timeSchedule.get(i).endTime;
        Date startDate = null, endDate = null;
        // startTime and endTime are read as 24-hour HH:mm:ss, appended to the dd/MM/yyyy date.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        try {
            startDate = format.parse(startCurrentDate + " " + startPassedTime);
            endDate = format.parse(endCurrentDate + " " + endPassedTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Start is included and end excluded: 09:00:00 to 11:00:00 gives four slots (09:00, 09:30,
        // 10:00, 10:30); an end at or before the start gives none.
        long interval = 30 * 60 * 1000L; // 30 minutes in millis
        long curTime = startDate.getTime();

        while (curTime < endDate.getTime()) {
            Date slot = new Date(curTime);
            // Slots are labelled in 12-hour form with AM/PM, e.g. 13:30 shows as "01:30 PM"; this
            // label is what becomes selected_time.
            String s = new SimpleDateFormat("hh:mm a").format(slot);
            time_slots.add(s);
            curTime += interval;
        }

        setTimeSlotAdapter();
    }

    /**
     * The slot row scrolls horizontally; an empty list hides the booking layout and clears the
     * adapter so no stale slots stay tappable.
     */
    private void setTimeSlotAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_time_schedule.setLayoutManager(linearLayoutManager);
        if (time_slots.size() > 0) {
            ll_booking_layout.setVisibility(View.VISIBLE);
            rv_time_schedule.setAdapter(new TimeScheduleAdapter(this, time_slots, this));
        } else {
            ll_booking_layout.setVisibility(View.GONE);
            rv_time_schedule.setAdapter(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null Intent are checked; the extras give the shown
        // address and the coordinates sent with a home booking.
        if (requestCode == Constant.Intent_Request_Code && data != null) {
            tv_type_location.setText(data.getStringExtra("selectAddress"));
            lattitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");
        }
    }

    /**
     * Called by TimeScheduleAdapter when a slot is tapped; the label is stored for the book
     * button.
     */
    @Override
    public void onItemClickListener(int position, String selected_time) {
        this.selected_time = selected_time;


    }

    /**
     * Uses ContextCompat, so it can be checked on any API level.
     */
    private boolean checkFineLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requires API 23 because the platform requestPermissions call exists only from there.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestFinePermission() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_LOCATION_REQUEST_CODE);
    }

    /**
     * On grant, the address is chosen through BookingLocationDialogFragment instead of the
     * activity opened from onClick.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_LOCATION_REQUEST_CODE) {
            // Acts only when exactly the one location permission came back and was granted; a
            // denial does nothing.
            if (permissions.length == 1 &&
                    permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION) &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new BookingLocationDialogFragment().show(getSupportFragmentManager(), "");
            }
        }

    }
}
