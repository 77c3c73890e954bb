// Stand-in for the OPPWA payment SDK's TransactionType (com.oppwa.mobile.connect.provider, not served here).
package com.oppwa.mobile.connect.provider;

public enum TransactionType {
    SYNC,
    ASYNC
}
