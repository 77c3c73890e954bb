/*
 * A single shared helper, reached through getInstant, that builds the app's dialogs and pickers,
 * converts between the date and time text formats used on screens and in stored or JSON data, and
 * holds objects that one screen hands to the next. Picker and dialog methods report back only
 * through the listener passed in, so results arrive later on the UI thread rather than as return
 * values. The converters take and return strings; on a parse failure most print the stack trace
 * and return an empty string, or the text gathered so far, instead of throwing. Selected models,
 * price and image path sit in instance fields on the singleton, so a value set on one screen stays
 * in memory until it is overwritten. The progress dialog and the network snackbar are each held as
 * a single reference, so a new one replaces the old.
 */
package com.miravia.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.miravia.R;
import com.miravia.client.model.SearchModel;
import com.miravia.client.model.SignupModel;
import com.miravia.helper.NetworkReceiver;
import com.miravia.interfaces.SetOnALertDialogListener;
import com.miravia.interfaces.SetOnDialogClickListener;
import com.miravia.salon.models.ModelBarberList;
import com.miravia.salon.models.ModelCategoryList;
import com.miravia.salon.models.ModelMenuItem;
import com.miravia.salon.models.ModelServiceList;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.salon.models.ModelTimeSchedule;
import com.shrikanthravi.collapsiblecalendarview.data.Day;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppManager {
    /**
     * Holds the one instance. It is public and static, so callers may also read it directly, but
     * getInstant is what creates it.
     */
    public static AppManager appManager;
    /**
     * Only one progress dialog is tracked. showProgressDialog replaces it and
     * dismissProgressDialog closes whichever one is current.
     */
    ProgressDialog progressDialog;
    public int country_flag;
    public String country_code;
    public String price;
    public String advertisement_id;
    String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setAdvertisementId(String advertisementId) {
        advertisement_id = advertisementId;
    }

    public String getAdvertisementId() {
        return advertisement_id;
    }

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards, so
     * every field set through it is seen by all later callers in the process.
     */
    public static AppManager getInstant() {
        if (appManager == null) {
            appManager = new AppManager();
        }
        return appManager;
    }

    /**
     * Shows a confirm dialog with msg. The confirm button calls onDeleteDialogClickListener and
     * the underlined cancel text calls onCancelDialogClickListener; either one then closes the
     * dialog. The listener is used without a null check, so it must be supplied.
     */
    public void dialogDelete(Context context, String msg, final SetOnDialogClickListener setOnDialogClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_delete);
        // Clearing the window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        AppCompatButton btnDelete = dialog.findViewById(R.id.btn_delete);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvMsg = dialog.findViewById(R.id.tv_message);
        // OR-ing in the underline flag keeps the paint flags the text view already had.
        tvCancel.setPaintFlags(tvCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvMsg.setText(msg);

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnDialogClickListener.onDeleteDialogClickListener();
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnDialogClickListener.onCancelDialogClickListener();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Any exception, such as one from a null view, is swallowed, so a failed hide never reaches
     * the caller.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Opens a time picker preset to the current time in 12-hour view. It passes Tag back with the
     * chosen time so one listener can serve several fields.
     */
    public void getTimeDialog(Context context, final String Tag, final SetOnTimeResponseListener setOnTimeResponseListener) {
        Calendar calendar = Calendar.getInstance();
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The result is always 24-hour and zero-padded, whatever the picker shows. For
                // example, 9:05 PM arrives as hourOfDay 21 and minute 5 and becomes "21:05".
                String time = String.format("%02d:%02d", hourOfDay, minute);
                setOnTimeResponseListener.onTimeResponseListener(Tag, time);
            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Opens a date picker preset to today. TAG selects both the lower limit applied below and the
     * value returned to the listener beside the picked date. datePrev is read only for tags other
     * than the two start tags, and it must then be in dd/MM/yyyy form.
     */
    public void getDateDialog(Context context, String datePrev, final String TAG, final SetOnDateResponseListener dateResponseListener) {
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // DatePicker months count from zero, hence the +1. Day 5 with monthOfYear 2 gives
                // "05/03/" followed by the four-digit year.
                String date = String.format("%02d/%02d/%04d", dayOfMonth, (monthOfYear + 1), year);
                dateResponseListener.OnDateResponseListener(date, TAG);
            }
        }, mYear, mMonth, mDay);
        // Start dates may not lie in the past; end dates may not precede the given start date
        if (TAG.equalsIgnoreCase(Constant.START) || TAG.equalsIgnoreCase(Constant.START_OFFER)) {
            // The minimum is the current instant, so today stays selectable and earlier days do
            // not.
            datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
        } else {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            Date convertedDate;
            try {
                // If datePrev is null or not in dd/MM/yyyy form, the exception is caught and the
                // picker opens with no lower limit.
                convertedDate = format.parse(datePrev);
                datePickerDialog.getDatePicker().setMinDate(convertedDate.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        datePickerDialog.show();
    }

    /**
     * A null context shows nothing and leaves any current dialog as it is. The new dialog cannot
     * be cancelled by back or by outside taps, so a matching dismissProgressDialog call is
     * required to close it.
     */
    public void showProgressDialog(Context context) {
        if (context != null) {
            // one still showing is dismissed, not lost
            dismissProgressDialog();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            } else {
                progressDialog.show();
            }
        }
    }

    /**
     * Can be called when nothing is showing or no dialog was ever created. Any exception from
     * dismiss is caught and printed.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One network snackbar is shared across the app. It is built against the first view passed and
     * reused until it is dismissed.
     */
    private static Snackbar snackbar;

    /**
     * Toggles the network-failure bar. With isDismiss false it shows the bar, or dismisses it if
     * the bar is already on screen; isDismiss true always dismisses. After any dismissal the
     * reference is cleared, so the next call builds a fresh bar against the view and context given
     * then.
     */
    public static void showSnack(final Context context, View view, boolean isDismiss) {
        if (snackbar == null) {
            // LENGTH_INDEFINITE keeps the bar up until it is dismissed. The action opens the
            // system settings screen using the context captured when the bar was created.
            snackbar = Snackbar.make(view, context.getString(R.string.network_failure), Snackbar.LENGTH_INDEFINITE).setAction("SETTINGS", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Settings.ACTION_SETTINGS);
                    context.startActivity(i);
                }
            });
            View sbView = snackbar.getView();
            // snackbar_text is the message view inside the design library's Snackbar layout, and
            // its colour is forced to white here.
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
        }

        if (isDismiss || snackbar.isShown()) {
            snackbar.dismiss();
            snackbar = null;
        } else {
            snackbar.show();
        }
    }

    /**
     * Stores the listener in a static field of NetworkReceiver, so there is one listener at a time
     * and each call replaces the previous one.
     */
    public void setConnectivityListener(NetworkReceiver.ConnectivityReceiverListener listener) {
        NetworkReceiver.connectivityReceiverListener = listener;
    }


    ModelSignUp modelSignUp;

    public void setModelSignUp(ModelSignUp modelSignUp) {
        this.modelSignUp = modelSignUp;
    }

    public ModelSignUp getModelSignUp() {
        return this.modelSignUp;
    }


    private ModelBarberList.BarberList modelBarber;

    public void setModelBarber(ModelBarberList.BarberList modelBarber) {
        this.modelBarber = modelBarber;
    }

    public ModelBarberList.BarberList getModelBarber() {
        return this.modelBarber;
    }

    /**
     * Builds one day's schedule row from the given values without validating them.
     */
    public ModelTimeSchedule getModel(String day, boolean isChecked, String opentime, String closeTime) {

        ModelTimeSchedule mModelTimeSchedule = new ModelTimeSchedule();
        mModelTimeSchedule.setDay(day);
        mModelTimeSchedule.setChecked(isChecked);
        mModelTimeSchedule.setOpentime(opentime);
        mModelTimeSchedule.setClosetime(closeTime);

        return mModelTimeSchedule;

    }

    /**
     * Joins category names with commas. Names A and B build "A,B," and the trailing-comma regex
     * trims that to "A,B". A null or empty list gives "".
     */
    public String convertJsonToString(List<ModelSignUp.Category> catList) {
        String nameofcate = "";
        if ((catList != null) && (catList.size() > 0)) {
            for (int i = 0; i < catList.size(); i++) {
                nameofcate = nameofcate + catList.get(i).name + ",";
            }
        }
        // The pattern removes every comma at the end, so a last name that itself ends in commas
        // loses those too.
        return nameofcate.replaceAll("(,)*$", "");
    }

    /**
     * Same joining as convertJsonToString but over categoryId, producing "3,7" for ids 3 and 7.
     */
    public String convertJsonToStringCateId(List<ModelSignUp.Category> catList) {
        String nameofcate = "";
        if ((catList != null) && (catList.size() > 0)) {
            for (int i = 0; i < catList.size(); i++) {
                nameofcate = nameofcate + catList.get(i).categoryId + ",";
            }
        }
        return nameofcate.replaceAll("(,)*$", "");
    }

    /**
     * Lists each schedule day on its own line, and a null list gives "". Every entry, including
     * the last, ends with a newline. This overload takes model objects, while the String overload
     * below reads the same kind of data from JSON text.
     */
    public String convertJsonTolist(List<ModelSignUp.TimeSchedule> catList) {

        String days = "";
        try {

            if (catList != null) {
                if (catList.size() > 0) {
                    for (int i = 0; i < catList.size(); i++) {
                        days = days + catList.get(i).day + "\n";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Builds one line per schedule row, aligned with convertJsonTolist's day lines, from times
     * stored as HH:mm:ss. For example, "09:00:00" and "17:30:00" become "09:00 AM - 05:30 PM" in
     * an English locale. A time that fails to parse shows as "" on its side of the dash. A null
     * time stops the loop, and the lines built so far are returned.
     */
    public String convertJsonTolistStarttime(List<ModelSignUp.TimeSchedule> catList) {
        String days = "";
        try {
            if (catList != null) {
                String time = "";
                if (catList.size() > 0) {
                    for (int i = 0; i < catList.size(); i++) {
                        time = convertTimeintohhssformate(catList.get(i).startTime) + " - " + convertTimeintohhssformate(catList.get(i).endTime);
                        days = days + time + "\n";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Converts a 24-hour HH:mm:ss time to 12-hour hh:mm with an AM/PM marker in the default
     * locale, so "13:05:00" gives "01:05 PM". On a ParseException it returns "", but a null time
     * throws to the caller.
     */
    public String convertTimeintohhssformate(String time) {
        String outputPattern = "hh:mm a";
        String outputpm = "";
        String format = "HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(format);

        Date date = null;
        try {
            date = formatter.parse(time);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
            outputpm = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outputpm;
    }

    /**
     * Same conversion for HH:mm input without seconds, turning "18:45" into "06:45 PM". The JSON
     * time reader below relies on it.
     */
    public String convertTimeintohhsstoformate(String time) {
        String outputPattern = "hh:mm a";
        String outputpm = "";
        String format = "HH:mm";
        SimpleDateFormat formatter = new SimpleDateFormat(format);

        Date date = null;
        try {
            date = formatter.parse(time);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
            outputpm = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputpm;
    }

    /**
     * Reads a JSON array of objects that have a "day" key and returns one line per entry. On
     * malformed JSON or a missing key, the lines read before the error are returned.
     */
    public String convertJsonTolist(String catList) {
        String day = "";
        try {
            JSONArray jsonArray = new JSONArray(catList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                day = day + jsonObject.getString("day") + "\n";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Reads JSON objects whose start_time and end_time are HH:mm and returns one "hh:mm a - hh:mm
     * a" line per entry, in array order. A JSON error returns the lines collected so far and is
     * logged under the AppmanagerTimeSchedule tag.
     */
    public String convertJsonTolistfragmenttime(String catList) {
        String time = "";
        String day;
        try {
            JSONArray jsonArray = new JSONArray(catList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                day = jsonObject.getString("day");
                time = time + convertTimeintohhsstoformate(jsonObject.getString("start_time")) + " - " + convertTimeintohhsstoformate(jsonObject.getString("end_time")) + "\n";
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("AppmanagerTimeSchedule", "convertJsonTolisttime: " + e);
        }
        return time;
    }


    /**
     * Serializes each schedule row to an object with day, start_time and end_time, keeping the
     * times exactly as stored, so the String readers above can parse the result. A row that fails
     * to serialize is skipped, and the rest are still written.
     */
    public String convertArrayListToJson(ArrayList<ModelSignUp.TimeSchedule> timeSchedules) {

        JSONArray mJsonArray = new JSONArray();

        for (int i = 0; i < timeSchedules.size(); i++) {
            try {
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("day", timeSchedules.get(i).day);
                mJsonObject.put("start_time", timeSchedules.get(i).startTime);
                mJsonObject.put("end_time", timeSchedules.get(i).endTime);
                mJsonArray.put(mJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return mJsonArray.toString();
    }

    /**
     * Sets check_status on each category whose name matches a selected one, ignoring case. It
     * changes the caller's objects in place and never clears a flag that is already set. The
     * returned list is a new list holding those same objects, in the original order.
     */
    public ArrayList<ModelCategoryList.CategoryList> getFilterList(List<ModelCategoryList.CategoryList> categoryList, List<ModelSignUp.Category> categories) {
        for (int i = 0; i < categoryList.size(); i++) {
            for (int j = 0; j < categories.size(); j++) {
                if (categoryList.get(i).name.equalsIgnoreCase(categories.get(j).name)) {
                    categoryList.get(i).check_status = true;
                }
            }
        }
        return new ArrayList<>(categoryList);
    }

    /**
     * Same two-choice dialog as dialogDelete, but on the logout layout. The confirm button still
     * reports through onDeleteDialogClickListener, so callers treat that callback as the logout
     * confirmation.
     */
    public void dialogLogout(Context context, String msg, final SetOnDialogClickListener setOnDialogClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppCompatButton btnDelete = dialog.findViewById(R.id.btn_delete);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvMsg = dialog.findViewById(R.id.tv_msg);
        tvMsg.setText(msg);

        tvCancel.setPaintFlags(tvCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnDialogClickListener.onDeleteDialogClickListener();
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnDialogClickListener.onCancelDialogClickListener();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public String getCountryCode() {
        return country_code;
    }

    public int getCountryFlag() {
        return country_flag;
    }

    /**
     * Deserializes the JSON stored under user_data into ModelSignUp. getSignInClient reads the
     * same key into SignupModel, so the stored JSON must fit whichever model the caller asks for.
     */
    public ModelSignUp getSignInUser(Context context) {

        Gson gson = new Gson();

        String json = SharedPreference.getSharedPrefData(context, "user_data");

        return gson.fromJson(json, ModelSignUp.class);

    }

    public SignupModel getSignInClient(Context context) {

        Gson gson = new Gson();

        String json = SharedPreference.getSharedPrefData(context, "user_data");

        return gson.fromJson(json, SignupModel.class);

    }

    /**
     * Returns true only when startdate falls strictly after endDate, both in dd/MM/yyyy form;
     * equal dates give false. A parse failure leaves the unparsed values at the current time taken
     * on entry.
     */
    public boolean comparedate(String startdate, String endDate) {

        SimpleDateFormat dateFormatGmt = new SimpleDateFormat("dd/MM/yyyy");
        Date start = new Date();
        Date end = new Date();
        try {
            start = dateFormatGmt.parse(startdate);
            end = dateFormatGmt.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return start.compareTo(end) > 0;
    }

    /**
     * Wraps one offer in a single-element JSON array with start_date, end_date, amount and type,
     * all passed through unchanged. Any failure returns "" instead.
     */
    public String getServiceOfferJson(String startDate, String enddate, String discount, String offername) {
        String modelServiceJson;
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("start_date", startDate);
            jsonObject.put("end_date", enddate);
            jsonObject.put("amount", discount);
            jsonObject.put("type", offername);
            jsonArray.put(jsonObject);
            modelServiceJson = jsonArray.toString();

        } catch (Exception e) {
            e.printStackTrace();
            modelServiceJson = "";
        }
        return modelServiceJson;
    }

    /**
     * Formats with at most two decimals, no forced zeros and no forced integer digit, using the
     * default locale's separator. For example, 12.5 gives "12.5", 12.0 gives "12" and 0.5 gives
     * ".5". A null price gives "00.00".
     */
    public String getIntToString(Double price) {
        DecimalFormat df = new DecimalFormat(".##");
        if (price != null) {
            return "" + df.format(price);
        } else {
            return "00.00";
        }

    }

    ModelServiceList.ServiceList modelServiceList;

    public ModelServiceList.ServiceList getModelServiceList() {
        return modelServiceList;
    }

    public void setModelServiceList(ModelServiceList.ServiceList modelServiceList) {
        this.modelServiceList = modelServiceList;
    }

    public SearchModel.SalonList getSearchSaloneList() {
        return mSalonList;
    }

    public void setSearchSaloneList(SearchModel.SalonList salonList) {
        this.mSalonList = salonList;
    }

    SearchModel.SalonList mSalonList;

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default time zone into epoch milliseconds. Any failure,
     * null input included, yields 0.
     */
    public long timestamp(String todate) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        long timestamp = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date date1 = format.parse(todate);
            timestamp = date1.getTime();
        } catch (Exception e) {
        }
        return timestamp;
    }

    /**
     * Shows a plain alert with only an OK button. On OK, tag is handed back so one listener can
     * tell several alerts apart. Dismissing by back or by an outside tap does not call the
     * listener.
     */
    public void dialogAlert(Context context, final String tag, String title, String msg, final SetOnALertDialogListener setOnALertDialogListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setOnALertDialogListener.onAlertDialogResponse(tag);
                dialogInterface.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Unlike hideSoftKeyboard, this lets exceptions through, so view must be non-null.
     */
    public void closeKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // Returns the full weekday name, e.g. "Monday"
    public String getdayFromday(Day selectedDay) {
        // Day months start at zero, hence the +1. The parts are not zero-padded, but yyyy/MM/dd
        // still parses single-digit fields such as month 3 and day 5.
        String begin = selectedDay.getYear() + "/" + (selectedDay.getMonth() + 1) + "/" + selectedDay.getDay();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Date date = null;
        try {
            date = formatter.parse(begin);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
        return simpleDateFormat.format(date);
    }

    /**
     * Returns the full weekday name in the default locale for a dd/MM/yyyy date, or "" if the date
     * does not parse.
     */
    public String getdayFromdate(String date) {
        String newDate = date;
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        String dateOfDate = "";
        try {
            Date date1 = formatter.parse(newDate);
            newDate = formatter.format(date1);
            SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy");
            date1 = formatter1.parse(newDate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
            dateOfDate = simpleDateFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateOfDate;
    }

    /**
     * Rewrites dd/MM/yyyy as yyyy-MM-dd, so 31/01/Y becomes Y-01-31. Unparsable input gives "".
     */
    public String getYYMMDDFormate(String editdate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date d = null;
        try {
            d = sdf.parse(editdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        String reportDate = d == null ? "" : sdf.format(d);
        return reportDate;
    }

    /**
     * Takes the time of day from a date-time string and renders it as hh:mm a. The date part is
     * matched with the day field before the month, and only the time reaches the output. Returns
     * "" on a ParseException.
     */
    public String yyyymmddhhmmssconvert_to_hhmmhours(String date_time) {
        String outputPattern = "hh:mm a";
        String outputpm = "";
        String format = "yyyy-dd-MM HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(format);

        Date date = null;
        try {
            date = formatter.parse(date_time);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
            outputpm = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputpm;

    }

    public void setSearchModelBarber(SearchModel.BarberList barberList) {
        this.barberList = barberList;
    }

    public SearchModel.BarberList getSearchModelBarber() {
        return this.barberList;
    }

    SearchModel.BarberList barberList;

    /**
     * Builds a new list on each call with six menu entries in a fixed order, each a label resolved
     * from context paired with its icon.
     */
    public ArrayList<ModelMenuItem> getmenuItemArrayList(Context context) {

        ArrayList<ModelMenuItem> arrayList = new ArrayList<>();
        arrayList.add(new ModelMenuItem(context.getString(R.string.home), R.mipmap.home));
        arrayList.add(new ModelMenuItem(context.getString(R.string.notification), R.mipmap.notification));
        arrayList.add(new ModelMenuItem(context.getString(R.string.profile), R.mipmap.profile));
        arrayList.add(new ModelMenuItem(context.getString(R.string.setting), R.mipmap.setting));
        arrayList.add(new ModelMenuItem(context.getString(R.string.contact_us), R.mipmap.support_new));
        arrayList.add(new ModelMenuItem(context.getString(R.string.log_out), R.mipmap.logout));

        return arrayList;
    }

    /**
     * Looks up a string resource in the given locale without changing the activity's own
     * configuration. The current configuration is copied, its locale replaced, and a separate
     * context created from the copy. createConfigurationContext needs API 17, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @NonNull
    public static String getStringByLocal(Activity context, int id, String locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(locale));
        return context.createConfigurationContext(configuration).getResources().getString(id);
    }

    /**
     * Turns a yyyy-MM-dd hh:mm:ss time into relative text such as "5 minutes ago", measured
     * against now at minute resolution, or "" on a parse failure. The hour field is read with the
     * 12-hour hh pattern.
     */
    public String getniceDateString(String rawDate) {
        String relativeDate = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date date = formatter.parse(rawDate);
            SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            String timeString = timeFormatter.format(date);
            Date smsTime = timeFormatter.parse(timeString);
            Calendar nowTime = Calendar.getInstance();
            relativeDate = (String) DateUtils.getRelativeTimeSpanString(smsTime.getTime(), nowTime.getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return relativeDate;
    }

    /**
     * Reformats yyyy-MM-dd HH:mm:ss as "dd.MM.yyyy | HH:mm", dropping the seconds. Returns "" if
     * the input does not parse.
     */
    public String showSaloBookingDate(String rawDate) {
        String timestamp = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = formatter.parse(rawDate);
            SimpleDateFormat timeFormatter = new SimpleDateFormat("dd.MM.yyyy | HH:mm");
            timestamp = timeFormatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Takes the same input as showSaloBookingDate and renders it as the short weekday name, a dot
     * and dd.MM.yyyy in the default locale, with no time.
     */
    public String showService(String rawDate) {
        String timestamp = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = formatter.parse(rawDate);
            SimpleDateFormat timeFormatter = new SimpleDateFormat("E. dd.MM.yyyy");
            timestamp = timeFormatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Converts a date with an abbreviated month name, as "dd MMM yyyy" in the default locale, into
     * the dd/MM/yyyy form read by comparedate and getYYMMDDFormate. Returns "" if the input does
     * not parse.
     */
    public String changeDateService(String rawDate) {
        String timestamp = "";
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        try {
            Date date = formatter.parse(rawDate);
            SimpleDateFormat timeFormatter = new SimpleDateFormat("dd/MM/yyyy");
            timestamp = timeFormatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Shows the terms dialog and reports the choice through the time listener, passing the same
     * word as both tag and value: "Agree", "ViewTerms" or "Cancel". Each of the three closes the
     * dialog after calling the listener.
     */
    public void termPrivacyDialog(Context context, final SetOnTimeResponseListener responseListener) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.term_privacy_dialog_layout);
        TextView tvAgree = dialog.findViewById(R.id.tv_agree);
        TextView tvViewTerms = dialog.findViewById(R.id.tv_view_terms);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responseListener.onTimeResponseListener("Agree", "Agree");
                dialog.dismiss();
            }
        });
        tvViewTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responseListener.onTimeResponseListener("ViewTerms", "ViewTerms");
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responseListener.onTimeResponseListener("Cancel", "Cancel");
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
