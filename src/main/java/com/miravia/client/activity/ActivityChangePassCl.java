/*
 * Change-password form shared by clients and salons. On submit it checks the fields in order and
 * marks the first bad one. When all pass, it builds a request holding the old and new passwords
 * plus the signed-in user's id. The intent extra "call_method" chooses between the salon and the
 * client endpoint. The prepared call is then handed to ContactusActivity.sendForm.
 */
package com.miravia.client.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miravia.R;
import com.miravia.client.model.ChangePassModel;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.HashMap;

import retrofit2.Call;

public class ActivityChangePassCl extends AppCompatActivity implements View.OnClickListener {
    ImageView img_back;
    TextView tv_center_title;
    EditText ed_old_pass, ed_new_pass, ed_confirm_pass;
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        img_back = findViewById(R.id.img_back);
        tv_center_title = findViewById(R.id.tv_center_title);
        // The shared layout has a sign-up text view that this screen hides.
        findViewById(R.id.tv_sign_up).setVisibility(View.GONE);
        ed_old_pass = findViewById(R.id.ed_old_pass);
        ed_new_pass = findViewById(R.id.ed_new_pass);
        ed_confirm_pass = findViewById(R.id.ed_confirm_pass);
        btn_submit = findViewById(R.id.btn_submit);
        tv_center_title.setText(getString(R.string.change_password));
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
                // Only the first failing check sets an error. The confirm field is not checked on
                // its own: new "b" with an empty confirm fails the match test below.
                if (ed_old_pass.getText().toString().isEmpty()) {
                    ed_old_pass.setError(getString(R.string.field_required));
                } else if (ed_new_pass.getText().toString().isEmpty()) {
                    ed_new_pass.setError(getString(R.string.field_required));
                } else if (!ed_new_pass.getText().toString().equals(ed_confirm_pass.getText().toString())) {
                    ed_confirm_pass.setError(getString(R.string.password_not_match));
                } else {
                    changePassword();
                }
                break;
        }
    }

    private void changePassword() {
        HashMap<String, String> param = new HashMap<>();
        // Only the old and new passwords are sent; the confirmation stays on the device.
        param.put("old_password", ed_old_pass.getText().toString());
        param.put("new_password", ed_new_pass.getText().toString());
        Call<ChangePassModel> call;
        // Only the exact value "Salon" picks the salon endpoint; any other value, or no extra at
        // all, takes the client branch.
        if ("Salon".equals(getIntent().getStringExtra("call_method"))) {
            // The salon's id comes from the signed-in salon record kept by AppManager.
            param.put("salon_id", AppManager.getInstant().getSignInUser(this).saloninfo.salonId);
            call = APIClient.getClient().create(APIInterface.class).changeSalonPassMethod(Constant.Authorization, param);
        } else {
            param.put("client_id", AppManager.getInstant().getSignInClient(this).clientinfo.clientId);
            // The client branch builds its service from APIClient.getClient1(), while the salon
            // branch above uses getClient().
            call = APIClient.getClient1().create(APIInterface.class).changePassMethod(Constant.Authorization, param);
        }
        // The call is passed over unsent, together with this activity.
        ContactusActivity.sendForm(this, call);
    }
}
