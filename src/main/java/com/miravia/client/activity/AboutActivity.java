/*
 * Reuses TermsConditionActivity's screen, filling its title and content views with the app's about
 * strings.
 */
package com.miravia.client.activity;

import com.miravia.R;

public class AboutActivity extends TermsConditionActivity {

    @Override
    protected void loadContent() {
        tv_center_title.setText(getString(R.string.about));
        tv_content.setText(getString(R.string.about_text));
    }
}
