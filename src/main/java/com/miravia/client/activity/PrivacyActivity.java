/*
 * Reuses the terms screen, swapping only the title and the request, which loads the privacy policy
 * text with an empty parameter map.
 */
package com.miravia.client.activity;

import com.miravia.R;
import com.miravia.utils.Constant;

import java.util.HashMap;

public class PrivacyActivity extends TermsConditionActivity {

    @Override
    protected void loadContent() {
        tv_center_title.setText(getString(R.string.privacy_policy));
        showContent(apiInterface.getPrivacyPolicy(Constant.Authorization, new HashMap<String, String>()));
    }
}
