package com.miravia.client.activity;

import android.os.Bundle;

import com.miravia.client.googlemap.EditLocationActivity;

/* The home-visit address picker: the same picker, answering the address as "selectAddress". */
public class BookingLocationActivty extends EditLocationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        addressKey = "selectAddress";
        super.onCreate(savedInstanceState);
    }
}
