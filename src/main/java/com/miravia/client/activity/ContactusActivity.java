/*
 * Collects a message and sends it to one of two contact endpoints, chosen by the "calling_from"
 * extra. "Salon" sends the signed-in salon's id, name and email; any other value, or no extra,
 * sends the signed-in client's. The static sendForm enqueues the call, toasts the server's message
 * and finishes the given Activity on success. It takes any call whose answer extends
 * ModelAcceptReject.
 */
package com.miravia.client.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miravia.R;
import com.miravia.client.model.SignupModel;
import com.miravia.salon.models.ModelAcceptReject;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.salon.models.ModelTermsCondi;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactusActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView img_back;
    TextView tv_center_title;
    EditText ed_message;
    Button btn_submit;
    private APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        apiInterface = APIClient.getClient1().create(APIInterface.class);
        img_back = findViewById(R.id.img_back);
        tv_center_title = findViewById(R.id.tv_center_title);
        // The shared toolbar's sign-up link is hidden on this screen.
        findViewById(R.id.tv_sign_up).setVisibility(View.GONE);
        ed_message = findViewById(R.id.ed_message);
        btn_submit = findViewById(R.id.btn_submit);
        tv_center_title.setText(getString(R.string.contact_us));
        img_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.btn_submit:
                // The text is trimmed first, so a message of only spaces is refused and never
                // sent.
                if (ed_message.getText().toString().trim().isEmpty()) {
                    ed_message.setError(getString(R.string.field_required));
                } else {
                    contactUs();
                }
                break;
        }
    }

    private void contactUs() {
        HashMap<String, String> param = new HashMap<>();
        param.put("message", ed_message.getText().toString().trim());
        Call<ModelTermsCondi> call;
        // The constant comes first in equals, so a missing extra (null) selects the client branch
        // instead of throwing.
        if ("Salon".equals(getIntent().getStringExtra("calling_from"))) {
            ModelSignUp.Saloninfo salon = AppManager.getInstant().getSignInUser(this).saloninfo;
            param.put("salon_id", salon.salonId);
            param.put("name", salon.fullName);
            param.put("email", salon.email);
            call = apiInterface.saloncontactUs(Constant.Authorization, param);
        } else {
            SignupModel.Clientinfo client = AppManager.getInstant().getSignInClient(this).clientinfo;
            param.put("client_id", client.clientId);
            param.put("name", client.fullName);
            param.put("email", client.email);
            call = apiInterface.contactUs(Constant.Authorization, param);
        }
        sendForm(this, call);
    }

    // Sends a form whose answer is {success, message}: tells the message and closes the screen on success.
    static <T extends ModelAcceptReject> void sendForm(final Activity activity, Call<T> call) {
        // The dialog is shown before enqueue and dismissed first in both callbacks.
        AppManager.getInstant().showProgressDialog(activity);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                AppManager.getInstant().dismissProgressDialog();
                T model = response.body();
                // A null body toasts "Server Issue" and leaves the screen open.
                Toast.makeText(activity, model == null ? "Server Issue" : model.message, Toast.LENGTH_SHORT).show();
                // Only success "1" finishes the screen. When a body is present, its success field
                // is read without a null check.
                if (model != null && model.success.equalsIgnoreCase("1")) {
                    activity.finish();
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }
}
