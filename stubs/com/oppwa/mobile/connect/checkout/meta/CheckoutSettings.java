// Stand-in for the OPPWA payment SDK's CheckoutSettings (com.oppwa.mobile.connect.checkout.meta, not served here; the
// payment gateway cannot be had). Its intent names the SDK's checkout screen and carries the settings; no such screen
// is here and nothing is paid. What a checkout returns (result 100 done, 101 cancelled, 102 error) is delivered by a
// test as that screen's activity result.
package com.oppwa.mobile.connect.checkout.meta;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.oppwa.mobile.connect.provider.Connect;

import java.util.ArrayList;
import java.util.Set;

public class CheckoutSettings {

    private static final String CHECKOUT_ACTIVITY = "com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity";
    private static final String EXTRA = "com.oppwa.mobile.connect.checkout.dialog.";

    private final String checkoutId;
    private final Set<String> paymentBrands;
    private final Connect.ProviderMode providerMode;
    private CheckoutSkipCVVMode skipCVVMode;
    private boolean windowSecurityEnabled;
    private boolean webViewEnabledFor3DSecure;
    private String shopperResultUrl;

    public CheckoutSettings(String checkoutId, Set<String> paymentBrands, Connect.ProviderMode providerMode) {
        this.checkoutId = checkoutId;
        this.paymentBrands = paymentBrands;
        this.providerMode = providerMode;
    }

    public CheckoutSettings setSkipCVVMode(CheckoutSkipCVVMode skipCVVMode) {
        this.skipCVVMode = skipCVVMode;
        return this;
    }

    public CheckoutSettings setWindowSecurityEnabled(boolean enabled) {
        windowSecurityEnabled = enabled;
        return this;
    }

    public CheckoutSettings setWebViewEnabledFor3DSecure(boolean enabled) {
        webViewEnabledFor3DSecure = enabled;
        return this;
    }

    public CheckoutSettings setShopperResultUrl(String url) {
        shopperResultUrl = url;
        return this;
    }

    // receiver: the app's broadcast receiver the checkout screen calls before it submits a payment.
    public Intent createCheckoutActivityIntent(Context context, ComponentName receiver) {
        return new Intent().setComponent(new ComponentName(context.getPackageName(), CHECKOUT_ACTIVITY))
                .putExtra(EXTRA + "EXTRA_CHECKOUT_ID", checkoutId)
                .putStringArrayListExtra(EXTRA + "EXTRA_PAYMENT_BRANDS", new ArrayList<>(paymentBrands))
                .putExtra(EXTRA + "EXTRA_PROVIDER_MODE", providerMode.name())
                .putExtra(EXTRA + "EXTRA_SKIP_CVV_MODE", skipCVVMode == null ? null : skipCVVMode.name())
                .putExtra(EXTRA + "EXTRA_WINDOW_SECURITY_ENABLED", windowSecurityEnabled)
                .putExtra(EXTRA + "EXTRA_WEBVIEW_3DS_ENABLED", webViewEnabledFor3DSecure)
                .putExtra(EXTRA + "EXTRA_SHOPPER_RESULT_URL", shopperResultUrl)
                .putExtra(EXTRA + "EXTRA_RECEIVER_COMPONENT_NAME", receiver);
    }
}
