/*
 * Reuses TermsConditionActivity's screen: sets the FAQ title and passes the FAQ request, with an
 * empty parameter map, to the inherited showContent.
 */
package com.miravia.client.activity;

import com.miravia.R;
import com.miravia.utils.Constant;

import java.util.HashMap;

public class FaqActivity extends TermsConditionActivity {

    @Override
    protected void loadContent() {
        tv_center_title.setText(getString(R.string.faq));
        showContent(apiInterface.getFaq(Constant.Authorization, new HashMap<String, String>()));
    }
}
