/*
 * Shows the salon settings screen. onCreate reads the stored user record and builds an API client,
 * then inializeViews finds each settings row and registers the activity as its click listener.
 * onClick picks an action by view id: it opens another screen, often with an extra naming the
 * caller, or it opens a notification dialog at the bottom of the screen. The four switches in that
 * dialog all write to the same notification_status field.
 */
package com.miravia.salon.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.miravia.R;
import com.miravia.client.activity.AboutActivity;
import com.miravia.client.activity.ActivityChangePassCl;
import com.miravia.client.activity.ContactusActivity;
import com.miravia.client.activity.FaqActivity;
import com.miravia.client.activity.LanguageActivity;
import com.miravia.client.activity.PrivacyActivity;
import com.miravia.client.activity.TermsConditionActivity;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.SharedPreference;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout back_toolbar;
    TextView tv_sign_up;
    TextView tv_center_title;
    ImageView img_back;
    LinearLayout linear_lang;
    LinearLayout linear_change_pass;
    LinearLayout linear_notification;
    LinearLayout linear_about;
    LinearLayout linear_privacy_policy;
    LinearLayout linear_terms_service;
    LinearLayout linear_faq;
    LinearLayout linear_update;
    LinearLayout linear_help;
    TextView tv_change_pass;
    TextView txt_terms;
    SwitchCompat other_notification;
    SwitchCompat switch_push_notification;
    SwitchCompat switch_new_offers;
    SwitchCompat switch_salon_respons;
    /**
     * "1" means on and "2" means off. It starts at "1", and whichever notification switch changed
     * last sets it, so it holds the state of one switch, not all four.
     */
    String notification_status = "1";
    /**
     * Set in onCreate from the JSON saved under the "user_data" preference key.
     */
    ModelSignUp modelSignUp;
    TextView txt_lang;
    private APIInterface apiInterface;
    /**
     * Passed as an extra to the help and change-password screens. Because it is protected, a
     * subclass can supply a value other than "Salon".
     */
    protected String calling_from = "Salon";

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting2);
        Gson gs = new Gson();
        // The stored user record is a JSON string, which Gson turns into a ModelSignUp on the next
        // line.
        String str = SharedPreference.getSharedPrefData(getApplicationContext(), "user_data");
        modelSignUp = gs.fromJson(str, ModelSignUp.class);
        // Created once per activity instance and kept in a field for later requests.
        apiInterface = APIClient.getClient().create(APIInterface.class);

        // Runs after setContentView because findViewById only searches the layout that has already
        // been inflated.
        inializeViews();
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void inializeViews() {
        back_toolbar = findViewById(R.id.back_toolbar);
        tv_sign_up = findViewById(R.id.tv_sign_up);
        tv_center_title = findViewById(R.id.tv_center_title);
        img_back = findViewById(R.id.img_back);
        // This screen has no use for the toolbar's sign-up text, so it is hidden.
        tv_sign_up.setVisibility(View.GONE);
        txt_terms = findViewById(R.id.txt_terms);
        linear_lang = findViewById(R.id.linear_lang);
        linear_change_pass = findViewById(R.id.linear_change_pass);
        linear_notification = findViewById(R.id.linear_notification);
        linear_about = findViewById(R.id.linear_about);
        linear_privacy_policy = findViewById(R.id.linear_privacy_policy);
        linear_terms_service = findViewById(R.id.linear_terms_service);
        tv_change_pass = findViewById(R.id.tv_change_pass);
        linear_faq = findViewById(R.id.linear_faq);
        linear_update = findViewById(R.id.linear_update);
        linear_help = findViewById(R.id.linear_help);
        txt_lang = findViewById(R.id.txt_lang);

        // manageHeader uses back_toolbar and tv_center_title, so it must run after they are
        // assigned above.
        manageHeader();
        // Each of these views sends its clicks to onClick, which chooses the action from the view
        // id.
        img_back.setOnClickListener(this);
        linear_lang.setOnClickListener(this);
        linear_change_pass.setOnClickListener(this);
        linear_notification.setOnClickListener(this);
        linear_about.setOnClickListener(this);
        linear_privacy_policy.setOnClickListener(this);
        linear_terms_service.setOnClickListener(this);
        linear_faq.setOnClickListener(this);
        linear_update.setOnClickListener(this);
        linear_help.setOnClickListener(this);
        tv_change_pass.setOnClickListener(this);
    }



    /**
     * View.setBackground was added in API 16, so this method and its callers are annotated for
     * Jelly Bean.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void manageHeader() {
        back_toolbar.setBackground(getResources().getDrawable(R.mipmap.toolbar_bg));
        tv_center_title.setText(getString(R.string.settings));
    }

    @Override
    public void onClick(View view) {
        // A clicked id that has no case here does nothing.
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.linear_faq:
                startActivity(new Intent(SettingActivity.this, FaqActivity.class));
                break;
            case R.id.linear_lang:
                startActivity(new Intent(SettingActivity.this, LanguageActivity.class));
                break;

            case R.id.linear_notification:
                dialogNotification(this);
                break;
            case R.id.linear_about:
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
            case R.id.linear_privacy_policy:
                startActivity(new Intent(SettingActivity.this, PrivacyActivity.class));
                break;
            case R.id.linear_terms_service:
                // The terms screen receives "from_calling" set to "Setting". The help and
                // change-password screens receive calling_from under the different keys
                // "calling_from" and "call_method", so each receiver must read its own key.
                startActivity(new Intent(SettingActivity.this, TermsConditionActivity.class).putExtra("from_calling", "Setting"));
                break;
            case R.id.linear_help:
                startActivity(new Intent(SettingActivity.this, ContactusActivity.class).putExtra("calling_from", calling_from));
                break;
            case R.id.tv_change_pass:
                startActivity(new Intent(SettingActivity.this, ActivityChangePassCl.class).putExtra("call_method", calling_from));
                break;

        }
    }

    /**
     * Builds a new Dialog on every call and points the four switch fields at that dialog's views,
     * replacing any earlier references.
     */
    public void dialogNotification(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_notification);
        // The transparent window background lets the layout's own background show. The bottom
        // gravity and full-width layout that follow make the dialog span the screen along its
        // bottom edge.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        other_notification = dialog.findViewById(R.id.other_notification);
        switch_push_notification = dialog.findViewById(R.id.switch_push_notification);
        switch_new_offers = dialog.findViewById(R.id.switch_new_offers);
        switch_salon_respons = dialog.findViewById(R.id.switch_salon_respons);

        // Every switch uses the same rule, so only the latest toggle counts. For example, turning
        // push on and then new offers off sets notification_status to "1" and then to "2", leaving
        // "2".
        other_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    notification_status = "1";
                } else {
                    notification_status = "2";
                }
            }
        });

        switch_push_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    notification_status = "1";

                } else {
                    notification_status = "2";
                }
            }
        });

        switch_new_offers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    notification_status = "1";
                } else {
                    notification_status = "2";
                }
            }
        });

        switch_salon_respons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    notification_status = "1";
                } else {
                    notification_status = "2";
                }
            }
        });
        // The dialog is shown only after all listeners are attached. Nothing here sends the chosen
        // status anywhere; it stays in notification_status.
        dialog.show();
    }
}
