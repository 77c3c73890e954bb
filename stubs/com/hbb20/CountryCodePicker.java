// Stand-in for hbb20's CountryCodePicker (com.hbb20, not served here): shows the chosen country's calling code; a tap
// opens a list of countries to choose from. Saudi Arabia until another is chosen or set.
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class CountryCodePicker extends TextView {

    /**
     * Only these twelve countries can be chosen here, while hbb20's picker offers the full world
     * list by default.
     */
    private static final String[] NAMES = {"Saudi Arabia", "United Arab Emirates", "Kuwait", "Qatar", "Bahrain", "Oman",
            "Egypt", "Jordan", "India", "Pakistan", "United Kingdom", "United States"};
    private static final int[] CODES = {966, 971, 965, 974, 973, 968, 20, 962, 91, 92, 44, 1};

    private int selected;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        showSelected();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCountry();
            }
        });
    }

    // A code of no listed country leaves the choice as it is.
    public void setCountryForPhoneCode(int code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == code) {
                selected = i;
                showSelected();
                return;
            }
        }
    }

    public String getSelectedCountryCode() {
        return String.valueOf(CODES[selected]);
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + CODES[selected];
    }

    // The number field that goes with the code; the stand-in does not format or check the number typed there.
    public void registerCarrierNumberEditText(EditText editText) {
    }

    private void showSelected() {
        setText(getSelectedCountryCodeWithPlus());
    }

    private void chooseCountry() {
        String[] items = new String[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            items[i] = NAMES[i] + " (+" + CODES[i] + ")";
        }
        new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selected = which;
                showSelected();
            }
        }).show();
    }
}
