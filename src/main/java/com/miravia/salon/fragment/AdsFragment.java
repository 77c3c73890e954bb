/*
 * Lets the user pick an advertisement plan from a horizontal, looping carousel and pay for it
 * through a hosted checkout screen. On view creation it builds the API client and requests the
 * plan list. A successful, non-empty response installs an infinite-scroll adapter, and its
 * item-change callback keeps item_Position set to the real list index of the centred card. A buy
 * tap reads the price and id at that tracked index, stores both in the AppManager singleton, then
 * requests a checkout id for that amount. The returned id opens the checkout activity, whose
 * result comes back through onActivityResult.
 */
package com.miravia.salon.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings;
import com.oppwa.mobile.connect.checkout.meta.CheckoutSkipCVVMode;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.provider.Connect;
import com.oppwa.mobile.connect.provider.Transaction;
import com.oppwa.mobile.connect.provider.TransactionType;
import com.miravia.R;
import com.miravia.interfaces.SetOnItemClickListener;
import com.miravia.salon.adapter.AdsAdapter;
import com.miravia.salon.models.ModelCheckoutId;
import com.miravia.salon.models.ModelOfferList;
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

public class AdsFragment extends Fragment implements DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>, SetOnItemClickListener {
    private DiscreteScrollView dsv_subscription_list;
    private InfiniteScrollAdapter infiniteAdapter;
    private String price = "", advertisement_id = "";
    /**
     * This is the real index into advertisementPlanList of the centred card, updated by
     * onCurrentItemChanged. It is 0 until the first change event arrives.
     */
    private int item_Position;
    private String checkOut_Id;
    /**
     * The set is rebuilt on each checkout launch and read by createCheckoutSettings, so
     * startPaymentIntent must fill it before building the settings.
     */
    Set<String> paymentBrands;
    private APIInterface apiInterface;
    /**
     * This holds the last plan-list response, so click handling can look up the price and id of
     * the centred plan.
     */
    private ModelOfferList modelOfferList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ads, container, false);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        initializeView(view);
        return view;
    }

    private void initializeView(View view) {
        dsv_subscription_list = view.findViewById(R.id.dsv_subscription_list);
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

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int position) {
        // The infinite wrapper reports virtual positions that run far past the list size.
        // getRealPosition maps them back to an index within the wrapped list, which is what the
        // plan lookups need.
        item_Position = infiniteAdapter.getRealPosition(position);
    }

    public void getOfferList() {
        AppManager.getInstant().showProgressDialog(getActivity());
        HashMap<String, String> map = new HashMap<>();
        // The request map is empty, so only the Authorization header constant goes with this call.
        Call<ModelOfferList> responseCall = apiInterface.getOfferPlanList(Constant.Authorization, map);
        responseCall.enqueue(new Callback<ModelOfferList>() {
            @Override
            public void onResponse(Call<ModelOfferList> call, Response<ModelOfferList> response) {
                AppManager.getInstant().dismissProgressDialog();
                modelOfferList = response.body();
                // Success is signalled by the string "1". Any other value, or an empty plan list,
                // leaves the carousel with no adapter, so no item changes or buy taps ever reach
                // this fragment.
                if (modelOfferList.success.equalsIgnoreCase("1")) {
                    if (modelOfferList.advertisementPlanList.size()>0)
                    setOfferAdapter(modelOfferList);
                }
            }

            @Override
            public void onFailure(Call<ModelOfferList> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }

    private void setOfferAdapter(ModelOfferList modelOfferList) {
        dsv_subscription_list.setOrientation(DSVOrientation.HORIZONTAL);
        dsv_subscription_list.addOnItemChangedListener(this);
        // Wrapping the AdsAdapter makes the list appear to loop endlessly. The fragment passes
        // itself as the click listener, so buy taps arrive at onItemClickListener.
        infiniteAdapter = InfiniteScrollAdapter.wrap(new AdsAdapter(getActivity(), modelOfferList.advertisementPlanList, this));
        dsv_subscription_list.setAdapter(infiniteAdapter);
        dsv_subscription_list.setItemTransitionTimeMillis(500);
        // Cards away from the centre shrink to as little as 80% scale during the 500 ms
        // transition.
        dsv_subscription_list.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8f).build());
    }

    @Override
    public void onItemClickListener(int position, String tag) {
        // The position argument is not used. The price and id come from the centred card tracked
        // in item_Position, which is already a real list index.
        price = modelOfferList.advertisementPlanList.get(item_Position).price;
        advertisement_id = modelOfferList.advertisementPlanList.get(item_Position).advertisementId;
        // Both values are saved on the AppManager singleton, where they outlive this fragment's
        // own fields.
        AppManager.getInstant().setPrice(price);
        AppManager.getInstant().setAdvertisementId(advertisement_id);
        getCheckOutId();
    }

    public void getCheckOutId() {
        AppManager.getInstant().showProgressDialog(getActivity());
        HashMap<String, String> map = new HashMap<>();
        // The amount is the plan's price string exactly as received. The currency and payment type
        // are fixed values sent with every request.
        map.put("amount", price);
        map.put("currency", "SAR");
        map.put("paymentType", "DB");
        Call<ModelCheckoutId> responseCall = apiInterface.getkeyGenerateRequest(Constant.Authorization, map);
        responseCall.enqueue(new Callback<ModelCheckoutId>() {
            @Override
            public void onResponse(Call<ModelCheckoutId> call, Response<ModelCheckoutId> response) {
                ModelCheckoutId modelCheckoutId = response.body();
                AppManager.getInstant().dismissProgressDialog();
                // The progress dialog is closed before the checkout screen opens with the returned
                // id. The id is also kept in checkOut_Id.
                startPaymentIntent(modelCheckoutId.id);
                checkOut_Id = modelCheckoutId.id;
            }

            @Override
            public void onFailure(Call<ModelCheckoutId> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
            }
        });
    }

    private void startPaymentIntent(String id) {
        // A LinkedHashSet keeps insertion order, so the three brands are offered in this order and
        // duplicates are dropped.
        paymentBrands = new LinkedHashSet<>();
        paymentBrands.add("VISA");
        paymentBrands.add("MASTER");
        paymentBrands.add("DIRECTDEBIT_SEPA");
        // The callback scheme becomes the shopper result URL, which the checkout uses to return to
        // the app after a redirect step such as 3-D Secure.
        CheckoutSettings checkoutSettings = createCheckoutSettings(id, "com.miravia.salon.offer://callback");
        // This names CheckoutBroadcastReceiver in this app's package, so the checkout SDK can
        // deliver its events to that receiver.
        ComponentName componentName = new ComponentName(getActivity().getPackageName(), CheckoutBroadcastReceiver.class.getName());
        Intent intent = checkoutSettings.createCheckoutActivityIntent(getActivity(), componentName);
        // 242 is the request code. onActivityResult does not check it and switches only on the
        // result code.
        startActivityForResult(intent, 242);
    }

    protected CheckoutSettings createCheckoutSettings(String checkoutId, String callbackScheme) {
        // TEST provider mode sends payments to the test environment. Stored cards skip the CVV
        // prompt, window security keeps the screen out of screenshots, and 3-D Secure runs in a
        // web view.
        return new CheckoutSettings(checkoutId, paymentBrands, Connect.ProviderMode.TEST)
                .setSkipCVVMode(CheckoutSkipCVVMode.FOR_STORED_CARDS)
                .setWindowSecurityEnabled(true)
                .setWebViewEnabledFor3DSecure(true)
                .setShopperResultUrl(callbackScheme);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult: ", "error" + data.getData());
        // Result codes are compared as raw integers. 100 comes with transaction and resource-path
        // extras, 101 is logged as a cancel, and 102 carries a PaymentError. Any other code is
        // ignored.
        switch (resultCode) {
            case 100:
                Transaction transaction = data.getParcelableExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_TRANSACTION");
                String resourcePath = data.getStringExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_RESOURCE_PATH");
                if (transaction.getTransactionType() == TransactionType.SYNC) {
                } else {
                }
                break;
            case 101:
                Log.e("onActivityResult: ", "errorPayment Cancel");
                break;
            case 102:
                PaymentError paymentError = data.getParcelableExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_ERROR");
                Log.e("onActivityResult: ", "error" + paymentError.getErrorMessage());
                break;
        }
    }

}
