/*
 * Lets a salon buy an advertisement banner. It loads the advertisement plans into a spinner, takes
 * a banner image of at most 2 MB, and charges the chosen plan's price through a checkout activity.
 * Once the payment server reports the payment as OK, it uploads the banner with the plan's days.
 * Control runs from onViewCreated through getOfferList and the spinner selection, then from the
 * send button through getCheckOutId, startPaymentIntent, onActivityResult, getCheckPaymentStatus
 * and addAdvertisement. The fields day, price, advertisement_id, image_path, fileSizeInMB and
 * checkOut_Id carry state between these asynchronous steps, and the image path, price and plan id
 * are also kept in the shared AppManager.
 */
package com.miravia.salon.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings;
import com.oppwa.mobile.connect.checkout.meta.CheckoutSkipCVVMode;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.provider.Connect;
import com.oppwa.mobile.connect.provider.Transaction;
import com.oppwa.mobile.connect.provider.TransactionType;
import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.salon.adapter.OfferPlanAdapter;
import com.miravia.salon.models.ModelAddAdvertisement;
import com.miravia.salon.models.ModelCheckoutId;
import com.miravia.salon.models.ModelOfferList;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.salon.models.PaymenModel;
import com.miravia.salon.multi_image_upload_view.GetImageFromCameraOnGallery;
import com.miravia.salon.receiver.CheckoutBroadcastReceiver;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.miravia.utils.SharedPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsNewFragment extends Fragment implements View.OnClickListener{
 ImageView img_upload;
 TextView tv_price;
 Button btn_send;
 /**
  * Stays empty until setAddvertismentImage records a picked image, and the send button treats an
  * empty value as no banner chosen.
  */
 String image_path="";
 /**
  * price, advertisement_id and day stay empty until the days spinner reports a selection from the
  * loaded plan list.
  */
 String price="";
 String advertisement_id="";
 /**
  * Set when the checkout-id request answers, and read later in onActivityResult to query the
  * payment status.
  */
 String checkOut_Id="";
 String day="";

 AppCompatSpinner spinner_price, spinner_days;
 private ModelOfferList modelOfferList;
 private APIInterface apiInterface;
 private ModelSignUp modelSignUp;
 /**
  * Filled by startPaymentIntent just before createCheckoutSettings reads it.
  */
 Set<String> paymentBrands;
 /**
  * Banner size in megabytes, computed in setAddvertismentImage; it is 0.0 before any image is
  * picked, a case the empty image_path check already stops.
  */
 private double fileSizeInMB;

    public AdsNewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ads_new, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getOfferList below uses this client, so it must be created first.
        apiInterface= APIClient.getClient().create(APIInterface.class);
        modelSignUp = AppManager.getInstant().getSignInUser(getActivity());
        initializeViews(view);
        // Any language setting other than "en" gets the Arabic upload artwork.
        if( SharedPreference.getSharedPrefData(getActivity(),"lang").equalsIgnoreCase("en")){
            img_upload.setImageDrawable(getResources().getDrawable(R.mipmap.adv_upload));
        }
        else {
            img_upload.setImageDrawable(getResources().getDrawable(R.mipmap.upload_pic_arabic));
        }
        getOfferList();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initializeViews(View view) {
        tv_price = view.findViewById(R.id.tv_price);
        img_upload = view.findViewById(R.id.img_upload);
        btn_send = view.findViewById(R.id.btn_send);
        spinner_price=view.findViewById(R.id.spinner_price);
        spinner_days=view.findViewById(R.id.spinner_days);

        img_upload.setOnClickListener(this);
        btn_send.setOnClickListener(this);
    }


    public void getOfferList() {
        // The progress dialog is hidden again in both callbacks, whatever the outcome.
        AppManager.getInstant().showProgressDialog(getActivity());
        HashMap<String, String> param = new HashMap<>();
        apiInterface.getOfferPlanList(Constant.Authorization, param).enqueue(new Callback<ModelOfferList>() {
            @Override
            public void onResponse(Call<ModelOfferList> call, Response<ModelOfferList> response) {
                AppManager.getInstant().dismissProgressDialog();
                // The fragment may have been detached while the request ran; returning here keeps
                // setSpinnerAdapter from touching the views and resources of a screen that is
                // gone.
                if (getActivity() == null) return;
                modelOfferList = response.body();
                if (modelOfferList != null && modelOfferList.success.equalsIgnoreCase("1")) {
                    // With an empty plan list no adapter is set, so day, price and
                    // advertisement_id stay empty.
                    if(modelOfferList.advertisementPlanList.size()>0) {
                        setSpinnerAdapter();
                    }

                }
            }

            @Override
            public void onFailure(Call<ModelOfferList> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }

    private void setSpinnerAdapter() {

        OfferPlanAdapter spinnerAdapter = new OfferPlanAdapter(getActivity(), (ArrayList) modelOfferList.advertisementPlanList);
        spinner_days.setAdapter(spinnerAdapter);

        // Android normally reports the initial selection once the adapter is set, so the first
        // plan fills these fields without a tap; for example, a plan priced "50" shows "50"
        // followed by the sar string.
        spinner_days.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                day=modelOfferList.advertisementPlanList.get(i).days;
                tv_price.setText(modelOfferList.advertisementPlanList.get(i).price+getResources().getString(R.string.sar));
                price=modelOfferList.advertisementPlanList.get(i).price;
                advertisement_id=modelOfferList.advertisementPlanList.get(i).advertisementId;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_upload:
                FragmentLoad.getInstance().addFragment(getFragmentManager(),R.id.container,new GetImageFromCameraOnGallery(),"");
                break;
            case R.id.btn_send:
                // The checks run in order: a banner must exist, then its size must be at most 2
                // MB, and only then does the payment start.
                if(image_path.length()>0){
                    // The bound is inclusive, so an image of exactly 2.0 MB passes.
                    if(fileSizeInMB <= 2){
                        AppManager.getInstant().setPrice(price);
                        AppManager.getInstant().setAdvertisementId(advertisement_id);
                        getCheckOutId();
                    }else{
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Alert");
                        builder.setMessage("Your selected image size is greater than 2 MB");
                        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                            }
                        });
                        builder.show();
                    }
                }else{
                    Toast.makeText(getActivity(), "Please Add Banner", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void getCheckOutId(){
        AppManager.getInstant().showProgressDialog(getActivity());
            HashMap<String,String> params = new HashMap<>();
            // The amount is the selected plan's price string as it stands, while the currency and
            // payment type are fixed.
            params.put("amount",price);
            params.put("currency","SAR");
            params.put("paymentType","DB");
            Log.e("AdsNewFragment", "getCheckOutId: " + params );

            apiInterface.getkeyGenerateRequest(Constant.Authorization, params).enqueue(new Callback<ModelCheckoutId>() {
                @Override
                public void onResponse(Call<ModelCheckoutId> call, Response<ModelCheckoutId> response) {
                    AppManager.getInstant().dismissProgressDialog();
                    // startActivityForResult only launches the checkout and returns, so
                    // checkOut_Id is assigned on the next line before any result can reach
                    // onActivityResult.
                    startPaymentIntent(response.body().id);
                    checkOut_Id = response.body().id;
                }

                @Override
                public void onFailure(Call<ModelCheckoutId> call, Throwable t) {
                    AppManager.getInstant().dismissProgressDialog();
                    call.cancel();
                }
            });
    }

    private void startPaymentIntent(String checkoutId) {
        // The set is rebuilt on each launch, and the LinkedHashSet keeps the brands in insertion
        // order.
        paymentBrands = new LinkedHashSet<>();
        paymentBrands.add("VISA");
        paymentBrands.add("MASTER");
        paymentBrands.add("DIRECTDEBIT_SEPA");
        CheckoutSettings checkoutSettings = createCheckoutSettings(checkoutId, "com.miravia.salon.offer://callback");
        // Set componentName if you want to receive callbacks from the checkout
        ComponentName componentName = new ComponentName(getActivity().getPackageName(), CheckoutBroadcastReceiver.class.getName());
        // Set up the Intent and start the checkout activity
        Intent intent = checkoutSettings.createCheckoutActivityIntent(getActivity(), componentName);
        // Request code 242 is passed here, but onActivityResult switches only on resultCode.
        startActivityForResult(intent, 242);
    }

    /**
     * Builds the settings from the checkout id and the paymentBrands field, so paymentBrands must
     * be filled first. Stored cards skip the CVV, the window is secured, 3-D Secure runs in a
     * WebView, and the callback scheme becomes the shopper result URL.
     */
    protected CheckoutSettings createCheckoutSettings(String checkoutId, String callbackScheme) {
        return new CheckoutSettings(checkoutId, paymentBrands,Connect.ProviderMode.TEST)
                .setSkipCVVMode(CheckoutSkipCVVMode.FOR_STORED_CARDS)
                .setWindowSecurityEnabled(true)
                .setWebViewEnabledFor3DSecure(true)
                .setShopperResultUrl( callbackScheme);
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // The checkout reports through result codes: 100 for a completed transaction, 101 for a
        // cancel, and 102 for an error carried as a PaymentError extra.
        switch (resultCode) {
            case 100:
                /* transaction completed */
                Transaction transaction = data.getParcelableExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_TRANSACTION");
                // The payment is confirmed by asking the payment server for the status of the
                // stored checkout id, rather than from the returned transaction.
                getCheckPaymentStatus(checkOut_Id);
                String resourcePath = data.getStringExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_RESOURCE_PATH");
                if (transaction.getTransactionType() == TransactionType.SYNC)
                {
                } else
                {
                }
                break;
            case 101:
                Log.e("onActivityResult: ", "errorPayment Cancel");
                break;
            case 102:
                PaymentError error = data.getParcelableExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_ERROR");
                Log.e("onActivityResult: ", "error" + error.getErrorMessage());
                break;
        }
    }

    /**
     * Receives the picked image and its file path; the path goes both to image_path and to
     * AppManager, where addAdvertisement reads it back.
     */
    public void setAddvertismentImage(Bitmap bitmap,String imagePath) {
        AppManager.getInstant().setImagePath(imagePath);
        image_path=imagePath;
        File file = new File(image_path);
        // Converts bytes to megabytes: 2,097,152 bytes gives 2.0 and passes the send check, while
        // 3,145,728 bytes gives 3.0 and shows the size alert.
        fileSizeInMB = file.length() / 1024.0 / 1024.0;
        img_upload.setImageBitmap(bitmap);
    }

    public void getCheckPaymentStatus(String checkOut_id){
        // The status is queried through the separate payment client, with the checkout id placed
        // in the request path.
        APIInterface apiInterface1 = APIClient.getPaymentClient().create(APIInterface.class);
        HashMap<String, String> map= new HashMap<>();
        map.put("id", checkOut_id);
        apiInterface1.checkPaymentStatusRequestPay("/v1/checkouts/"+checkOut_id+"/payment").enqueue(new Callback<PaymenModel>() {
            @Override
            public void onResponse(Call<PaymenModel> call, Response<PaymenModel> response) {
                PaymenModel model = response.body();
                // Only a paymentResult equal to "OK", ignoring case, leads to the upload; any
                // other value shows the failure dialog.
                if(model.paymentResult.equalsIgnoreCase("OK")){
                    addAdvertisement();
                    Toast.makeText(getActivity(), "Payment successfully done", Toast.LENGTH_SHORT).show();
                }else{
                    new AlertDialog.Builder(getActivity())
                            .setMessage("Payment Failed")
                            .setTitle("Payment")
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

            }

            @Override
            public void onFailure(Call<PaymenModel> call, Throwable t) {
                call.cancel();
            }
        });
    }

    public void addAdvertisement(){
        MultipartBody.Part fileToUpload;
        // The path is taken from AppManager, where setAddvertismentImage stored it.
        image_path= AppManager.getInstant().getImagePath();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        ModelSignUp modelSignUp = AppManager.getInstant().getSignInUser(getActivity());

        // Without a path, an empty part named "attachment" is sent in place of the "image" file
        // part.
        if (!image_path.equalsIgnoreCase("")) {
            File file = new File(image_path);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            fileToUpload = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
        } else {
            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), "");
            fileToUpload = MultipartBody.Part.createFormData("attachment", "", requestBody);
        }
        RequestBody salon_id = RequestBody.create(MediaType.parse("text/plain"), modelSignUp.saloninfo.salonId);
        // day comes from the selected plan, while title, description and service id are sent as
        // empty text.
        RequestBody days = RequestBody.create(MediaType.parse("text/plain"), day);
        RequestBody title = RequestBody.create(MediaType.parse("text/plain"), "");
        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), "");
        RequestBody service_id = RequestBody.create(MediaType.parse("text/plain"), "");
        apiInterface.addAdvertisement(Constant.Authorization,fileToUpload,salon_id,days,title,description,service_id).enqueue(new Callback<ModelAddAdvertisement>() {
            @Override
            public void onResponse(Call<ModelAddAdvertisement> call, Response<ModelAddAdvertisement> response) {
                // the screen left meanwhile: nothing to tell it
                if (getActivity() == null) return;
                ModelAddAdvertisement modelAddAdvertisement = response.body();
                if(modelAddAdvertisement!=null) {
                    if (modelAddAdvertisement.success.equalsIgnoreCase("1")) {
                        // finish() only schedules the activity's close, so getActivity() still
                        // returns it for the toast that follows.
                        getActivity().finish();
                        Toast.makeText(getActivity(), modelAddAdvertisement.message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), modelAddAdvertisement.message, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(), "Server Issue", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ModelAddAdvertisement> call, Throwable t) {
                Log.e("TAG Erore",""+t);
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });

    }

}
