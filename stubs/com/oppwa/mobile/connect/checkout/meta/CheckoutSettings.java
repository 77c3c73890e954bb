// Stand-in for the OPPWA payment SDK's CheckoutSettings (com.oppwa.mobile.connect.checkout.meta, not served here; the
// payment gateway cannot be had). Its intent names the SDK's checkout screen and carries the settings; no such screen
// is here and nothing is paid. What a checkout returns (result 100 done, 101 cancelled, 102 error) is delivered by a
// test as that screen's activity result.
package com.oppwa.mobile.connect.checkout.meta;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.oppwa.mobile.connect.provider.Connect;

import java.util.Set;

public class CheckoutSettings {

    private static final String CHECKOUT_ACTIVITY = "com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity";
    private static final String EXTRA = "com.oppwa.mobile.connect.checkout.dialog.";

    private final String checkoutId;
    private String shopperResultUrl;

    public CheckoutSettings(String checkoutId, Set<String> paymentBrands, Connect.ProviderMode providerMode) {
        this.checkoutId = checkoutId;
    }

    public CheckoutSettings setSkipCVVMode(CheckoutSkipCVVMode skipCVVMode) {
        return this;
    }

    public CheckoutSettings setWindowSecurityEnabled(boolean enabled) {
        return this;
    }

    public CheckoutSettings setWebViewEnabledFor3DSecure(boolean enabled) {
        return this;
    }

    public CheckoutSettings setShopperResultUrl(String url) {
        shopperResultUrl = url;
        return this;
    }

    public Intent createCheckoutActivityIntent(Context context, ComponentName receiver) {
        return new Intent().setComponent(new ComponentName(context.getPackageName(), CHECKOUT_ACTIVITY))
                .putExtra(EXTRA + "EXTRA_CHECKOUT_ID", checkoutId)
                .putExtra(EXTRA + "EXTRA_SHOPPER_RESULT_URL", shopperResultUrl);
    }
}
