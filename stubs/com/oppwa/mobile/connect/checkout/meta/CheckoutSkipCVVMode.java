// Stand-in for the OPPWA payment SDK's CheckoutSkipCVVMode (com.oppwa.mobile.connect.checkout.meta, not served here).
package com.oppwa.mobile.connect.checkout.meta;

public enum CheckoutSkipCVVMode {
    FOR_STORED_CARDS
}
