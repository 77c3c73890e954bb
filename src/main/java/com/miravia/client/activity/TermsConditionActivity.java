/*
 * Fetches one text and shows it in tv_content. Subclasses override only loadContent, which sets
 * the title and hands its request to showContent. The accept button appears only when the
 * "from_calling" extra is "SignUp". Tapping it returns RESULT_OK with "value" = "Accept" to the
 * caller.
 */
package com.miravia.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miravia.R;
import com.miravia.salon.models.ModelTermsCondi;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/* Shows the terms; FaqActivity, PrivacyActivity and AboutActivity show their own text on the same screen. */
public class TermsConditionActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView img_back;
    TextView tv_center_title, tv_content;
    Button btn_accept;
    /**
     * Package-visible so subclasses such as PrivacyActivity build their own requests with it.
     */
    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);
        apiInterface = APIClient.getClient1().create(APIInterface.class);
        img_back = findViewById(R.id.img_back);
        tv_center_title = findViewById(R.id.tv_center_title);
        findViewById(R.id.tv_sign_up).setVisibility(View.GONE);
        tv_content = findViewById(R.id.tv_content);
        btn_accept = findViewById(R.id.btn_accept);
        // The constant comes first in equals, so a missing extra hides the button.
        btn_accept.setVisibility("SignUp".equals(getIntent().getStringExtra("from_calling")) ? View.VISIBLE : View.GONE);
        img_back.setOnClickListener(this);
        btn_accept.setOnClickListener(this);
        // Called last, after every view and apiInterface are set, because overrides use
        // tv_center_title and apiInterface.
        loadContent();
    }

    protected void loadContent() {
        tv_center_title.setText(getString(R.string.terms_of_service));
        showContent(apiInterface.getTermsCondition(Constant.Authorization, new HashMap<String, String>()));
    }

    /**
     * On success "1" the server's data becomes the text. Otherwise the message, or "Server Issue"
     * for a null body, is toasted and the text stays as laid out.
     */
    protected void showContent(Call<ModelTermsCondi> call) {
        AppManager.getInstant().showProgressDialog(this);
        call.enqueue(new Callback<ModelTermsCondi>() {
            @Override
            public void onResponse(Call<ModelTermsCondi> call, Response<ModelTermsCondi> response) {
                AppManager.getInstant().dismissProgressDialog();
                ModelTermsCondi model = response.body();
                if (model != null && model.success.equalsIgnoreCase("1")) {
                    tv_content.setText(model.data);
                } else {
                    Toast.makeText(TermsConditionActivity.this, model == null ? "Server Issue" : model.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelTermsCondi> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                Toast.makeText(TermsConditionActivity.this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.btn_accept:
                // Leaving by back instead gives the caller the default RESULT_CANCELED, so only
                // this button counts as acceptance.
                setResult(RESULT_OK, new Intent().putExtra("value", "Accept"));
                finish();
                break;
        }
    }
}
