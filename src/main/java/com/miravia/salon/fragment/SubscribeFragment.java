/*
 * Runs a subscription purchase for a salon: it loads the plan list into a horizontal carousel, and
 * tapping a plan starts a hosted card checkout. The chosen plan's price and id are kept in the
 * AppManager singleton. getCheckOutId then asks the backend for a checkout id, stores it in
 * checkOut_Id and hands it to startPaymentIntent. When the checkout activity returns success,
 * getCheckPaymentStatus queries the payment service with that same id. Only a payment result of
 * "OK" leads to addSubscription, which posts the stored plan as paid and closes the host activity.
 */
package com.miravia.salon.fragment;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings;
import com.oppwa.mobile.connect.checkout.meta.CheckoutSkipCVVMode;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.provider.Connect;
import com.oppwa.mobile.connect.provider.Transaction;
import com.oppwa.mobile.connect.provider.TransactionType;
import com.miravia.R;
import com.miravia.interfaces.SetOnItemClickListener;
import com.miravia.salon.adapter.SunbscriptionAdapter;
import com.miravia.salon.models.ModelAcceptReject;
import com.miravia.salon.models.ModelCheckoutId;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.salon.models.ModelSubscriptionList;
import com.miravia.salon.models.PaymenModel;
import com.miravia.salon.receiver.CheckoutBroadcastReceiver;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscribeFragment extends Fragment implements DiscreteScrollView.OnItemChangedListener, SetOnItemClickListener {

    private APIInterface apiInterface;
    private DiscreteScrollView dsv_subscription_list;
    private InfiniteScrollAdapter infiniteAdapter;
    /**
     * Index into subscriptionPlanList of the plan currently centred in the carousel;
     * onCurrentItemChanged updates it, and it stays 0 until then.
     */
    int item_Position;
    /**
     * Last plan list from the server, kept so a later click can look up price and plan id by
     * item_Position.
     */
    ModelSubscriptionList modelSubscriptionList;
    /**
     * checkOut_Id is set when the checkout-id request returns and is read again in
     * onActivityResult, so it must survive the trip through the checkout activity.
     */
    String amount_price, checkOut_Id, plan_id;
    Set<String> paymentBrands;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subscribe, container, false);
        // Created before initializeView because getSubscriptionrList, called from there, sends its
        // request through this field.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        initializeView(rootView);
        return rootView;
    }

    private void initializeView(View view) {
        dsv_subscription_list = view.findViewById(R.id.dsv_subscription_list);
        getSubscriptionrList();

    }

    /**
     * Called only after a successful list response. It registers this fragment as the item-changed
     * listener so item_Position follows the centred card, and wraps the plan adapter so the
     * carousel scrolls endlessly.
     */
    private void setSubscriptionListAdapter(ModelSubscriptionList subscriptionList) {
        dsv_subscription_list.setOrientation(DSVOrientation.HORIZONTAL);
        dsv_subscription_list.addOnItemChangedListener(this);
        infiniteAdapter = InfiniteScrollAdapter.wrap(new SunbscriptionAdapter(getActivity(), subscriptionList.subscriptionPlanList, this));
        dsv_subscription_list.setAdapter(infiniteAdapter); // set adapter
        dsv_subscription_list.setItemTransitionTimeMillis(500); // duration
        // Side cards shrink to 80% of full size, so the centred plan stands out.
        dsv_subscription_list.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // The infinite adapter reports positions in its own wrapped range, so getRealPosition maps
        // them back to an index in the plan list; with three plans the result is always 0, 1 or 2.
        item_Position = infiniteAdapter.getRealPosition(adapterPosition);
    }

    public void getSubscriptionrList() {
        AppManager.getInstant().showProgressDialog(getActivity());
        // The map sent with the plan request is left empty.
        HashMap<String, String> hashMap = new HashMap<>();
        Call<ModelSubscriptionList> advertisementsApi = apiInterface.getSubscriptionPlanList(Constant.Authorization, hashMap);
        advertisementsApi.enqueue(new Callback<ModelSubscriptionList>() {
            @Override
            public void onResponse(Call<ModelSubscriptionList> call, Response<ModelSubscriptionList> response) {
                AppManager.getInstant().dismissProgressDialog();
                modelSubscriptionList = response.body();
                // The carousel gets an adapter only when success is "1" (case ignored) and at
                // least one plan came back; otherwise the view stays empty.
                if (modelSubscriptionList.success.equalsIgnoreCase("1") && modelSubscriptionList.subscriptionPlanList.size() > 0) {
                    setSubscriptionListAdapter(modelSubscriptionList);
                }
            }

            @Override
            public void onFailure(Call<ModelSubscriptionList> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }

    /**
     * The position argument is not used; the plan is taken from item_Position, the card centred in
     * the carousel, whichever card raised the click.
     */
    @Override
    public void onItemClickListener(int position, String action) {

        amount_price=modelSubscriptionList.subscriptionPlanList.get(item_Position).price;
        plan_id=modelSubscriptionList.subscriptionPlanList.get(item_Position).subscriptionPlanId;
        // Price and plan id go into AppManager because addSubscription reads them from there
        // rather than from this fragment's fields.
        AppManager.getInstant().setPrice(amount_price);
        AppManager.getInstant().setAdvertisementId(plan_id);
        getCheckOutId();

    }

    /**
     * The brand set is rebuilt on each call and must be filled before createCheckoutSettings,
     * which reads the paymentBrands field; LinkedHashSet keeps the order VISA, MASTER,
     * DIRECTDEBIT_SEPA.
     */
    private void startPaymentIntent(String checkOut_id)  {
        paymentBrands = new LinkedHashSet<>();
        paymentBrands.add("VISA");
        paymentBrands.add("MASTER");
        paymentBrands.add("DIRECTDEBIT_SEPA");
        CheckoutSettings checkoutSettings = createCheckoutSettings(checkOut_id, "com.miravia.salon://callback");
        // Names this app's CheckoutBroadcastReceiver, so the checkout activity can send its
        // broadcasts to that receiver.
        ComponentName componentCheckoutBroadcast = new ComponentName(getActivity().getPackageName(), CheckoutBroadcastReceiver.class.getName());
        Intent intent = checkoutSettings.createCheckoutActivityIntent(getActivity(), componentCheckoutBroadcast);
        // onActivityResult switches only on the result code; the request code 242 is not compared
        // there.
        startActivityForResult(intent, 242);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes of the checkout activity: 100 ok, 101 canceled, 102 error
        switch (resultCode) {
            case 100:
                // The status lookup uses the checkOut_Id field saved from the checkout-id
                // response, not the resource path returned in the intent.
                getCheckPaymentStatus(checkOut_Id);
                Transaction transaction = data.getParcelableExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_TRANSACTION");
                String resourcePath = data.getStringExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_RESOURCE_PATH");
                if (transaction.getTransactionType() == TransactionType.SYNC) {
                } else if (transaction.getTransactionType() == TransactionType.ASYNC) {
                }
                break;
            case 101:
                // A cancel only logs and leaves the user on the plan carousel.
                Log.e("Subscrption_Fragment", "RESULT_CANCELED: " + data.getData());

                break;
            case 102:
                // On error the checkout activity puts a PaymentError extra in the result intent;
                // its message is logged.
                PaymentError error = data.getParcelableExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_ERROR");
                Log.e("onActivityResult: ", "error" + error.getErrorMessage());
        }
    }

    /**
     * Settings are built in TEST provider mode. CVV entry is skipped for stored cards, window
     * security is on, 3-D Secure runs in a WebView, and the callback scheme is used as the shopper
     * result URL.
     */
    protected CheckoutSettings createCheckoutSettings(String checkoutId, String callbackScheme) {
        return new CheckoutSettings(checkoutId, paymentBrands, Connect.ProviderMode.TEST)
                .setSkipCVVMode(CheckoutSkipCVVMode.FOR_STORED_CARDS)
                .setWindowSecurityEnabled(true)
                .setWebViewEnabledFor3DSecure(true)
                .setShopperResultUrl(callbackScheme);
    }


    public void getCheckOutId() {
        ModelSignUp modelSignUp = AppManager.getInstant().getSignInUser(getActivity());
        AppManager.getInstant().showProgressDialog(getActivity());
        // The server gets the plan price, the currency SAR and the payment type DB. The signed-in
        // salon's id goes in as merchantTransactionId, along with its email.
        HashMap<String, String> map = new HashMap<>();
        map.put("amount", amount_price);
        map.put("currency", "SAR");
        map.put("paymentType", "DB");
        map.put("merchantTransactionId", modelSignUp.saloninfo.salonId);
        map.put("email", modelSignUp.saloninfo.email);
        final Call<ModelCheckoutId> listCall = apiInterface.getkeyGenerateRequest(Constant.Authorization, map);
        listCall.enqueue(new Callback<ModelCheckoutId>() {
            @Override
            public void onResponse(Call<ModelCheckoutId> call, Response<ModelCheckoutId> response) {
                AppManager.getInstant().dismissProgressDialog();
                // The id is saved to the field before the checkout starts, because
                // onActivityResult needs it later to query the payment status.
                checkOut_Id = response.body().id;
                startPaymentIntent(response.body().id);
            }

            @Override
            public void onFailure(Call<ModelCheckoutId> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }


    public void getCheckPaymentStatus(String CheckoutID) {
        // This request goes through the separate payment client and carries no Authorization
        // header, unlike the other calls here.
        APIInterface apiInterface = APIClient.getPaymentClient().create(APIInterface.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", CheckoutID);
        // The checkout id is placed inside the path; for an id "abc" the request path is
        // "/v1/checkouts/abc/payment".
        final Call<PaymenModel> listCall = apiInterface.checkPaymentStatusRequestPay("/v1/checkouts/"+CheckoutID+"/payment");
        listCall.enqueue(new Callback<PaymenModel>() {
            @Override
            public void onResponse(Call<PaymenModel> call, Response<PaymenModel> response) {
                // Only the result "OK" (case ignored) counts as success and records the
                // subscription; any other value shows a non-cancelable "Payment Failed" dialog.
                if (response.body().paymentResult.equalsIgnoreCase("OK")) {
                    Toast.makeText(getActivity(), "Payment successfully done", Toast.LENGTH_SHORT).show();
                    addSubscription();
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("Payment Failed")
                            .setTitle("Payment")
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();

                }
            }

            @Override
            public void onFailure(Call<PaymenModel> call, Throwable t) {
                // A network failure here shows nothing to the user, and the subscription is not
                // recorded.
                call.cancel();
            }
        });
    }


    public void addSubscription() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        ModelSignUp modelSignUp = AppManager.getInstant().getSignInUser(getActivity());
        HashMap<String, String> map = new HashMap<>();
        // The amount and plan id come from AppManager, stored there in onItemClickListener before
        // checkout; the plan id is read through getAdvertisementId.
        map.put("salon_id", modelSignUp.saloninfo.salonId);
        map.put("amount",AppManager.getInstant().getPrice());
        map.put("plan_id", AppManager.getInstant().getAdvertisementId());
        map.put("pay_status", "paid");
        final Call<ModelAcceptReject> listCall = apiInterface.addSubscription(Constant.Authorization, map);
        listCall.enqueue(new Callback<ModelAcceptReject>() {
            @Override
            public void onResponse(Call<ModelAcceptReject> call, Response<ModelAcceptReject> response) {
                // The host activity is finished on any response, whatever message the server
                // returns, and that message is then shown as a toast.
                getActivity().finish();
                Toast.makeText(getActivity(), response.body().message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<ModelAcceptReject> call, Throwable t) {
                // On failure the activity stays open and the toast shows the throwable's message.
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

}
