// Stand-in for the OPPWA payment SDK's Connect (com.oppwa.mobile.connect.provider, not served here): its provider modes.
package com.oppwa.mobile.connect.provider;

public final class Connect {

    private Connect() {
    }

    public enum ProviderMode {
        TEST
    }
}
