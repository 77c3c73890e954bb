/*
 * Hosts the salon sign-in and sign-up fragments in frame_container, under a toolbar whose
 * right-hand text switches between them. A one-shot "login" preference picks the first fragment:
 * the value "login" opens sign-in, and any other value or no value opens sign-up. Every branch
 * then clears the flag. Fragments report back through OnCompleteListener to hide the toolbar text,
 * onBackPressed shows it again as "sign in" depending on back stack depth, and a picked image is
 * passed on to the sign-up fragment.
 */
package com.miravia.salon.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.salon.fragment.FragmentSignIn;
import com.miravia.salon.fragment.FragmentSignUp;
import com.miravia.salon.interfaces.OnFragmentViewCompleteListener;
import com.miravia.salon.multi_image_upload_view.SetOnImageResponseListener;
import com.miravia.utils.SharedPreference;

public class SalonSignUpActivity extends AppCompatActivity implements View.OnClickListener, OnFragmentViewCompleteListener, SetOnImageResponseListener {
    TextView tv_sign_up;
    ImageView img_back;
    TextView tv_center_title;

    /**
     * This field is assigned only when sign-up is the first fragment shown; the tv_sign_up click
     * and onImageGetResponse both use this same instance.
     */
    FragmentSignUp fragmentSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salon_sign_up);

        // Views are bound before any fragment is added, so tv_sign_up is already set when a
        // fragment calls OnCompleteListener.
        initializeViews();
        if (SharedPreference.getSharedPrefData(this, "login") != null) {
            if (SharedPreference.getSharedPrefData(this, "login").equalsIgnoreCase("login")) {
                FragmentLoad.getInstance().addFragment(getSupportFragmentManager(), R.id.frame_container, new FragmentSignIn(), "FragmentSignIn");
                // Resetting the flag to empty means the next launch opens sign-up unless "login"
                // is stored again first.
                SharedPreference.setDataInSharedPreference(SalonSignUpActivity.this, "login", "");
            } else {
                fragmentSignUp = new FragmentSignUp();
                FragmentLoad.getInstance().addFragment(getSupportFragmentManager(), R.id.frame_container, fragmentSignUp, "FragmentSignUp");
                SharedPreference.setDataInSharedPreference(SalonSignUpActivity.this, "login", "");
            }
        } else {
            fragmentSignUp = new FragmentSignUp();
            FragmentLoad.getInstance().addFragment(getSupportFragmentManager(), R.id.frame_container, fragmentSignUp, "FragmentSignUp");
            SharedPreference.setDataInSharedPreference(SalonSignUpActivity.this, "login", "");
        }
    }

    private void initializeViews() {
        img_back = findViewById(R.id.img_back);
        tv_center_title = findViewById(R.id.tv_center_title);
        tv_sign_up = findViewById(R.id.tv_sign_up);

        // The center title is hidden, and both the back image and the right-hand text are sent to
        // onClick.
        tv_center_title.setVisibility(View.GONE);

        img_back.setOnClickListener(this);
        tv_sign_up.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The back stack depth sets the toolbar text before the pop: depth 3 or 4 hides it, and
        // depth 1 or 2 shows "sign in" with its icon. For example, at depth 2 the label reads
        // "sign in" and then one entry is popped.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount == 4) {
            tv_sign_up.setVisibility(View.GONE);
        } else if (backStackCount == 3) {
            tv_sign_up.setVisibility(View.GONE);
        } else if (backStackCount == 2) {
            tv_sign_up.setText(getResources().getString(R.string.sign_in));
            tv_sign_up.setVisibility(View.VISIBLE);
            tv_sign_up.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.signin), null, null, null);
        } else if (backStackCount == 1) {
            tv_sign_up.setText(getResources().getString(R.string.sign_in));
            tv_sign_up.setVisibility(View.VISIBLE);
            tv_sign_up.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.signin), null, null, null);
        }
        // When no fragment is on the support back stack, back closes the activity.
        if (backStackCount == 0) {
            finish();
        } else {
            // The framework fragment manager's count is checked here. If it is one or less, the
            // default handling runs, and AppCompatActivity pops the support back stack when it has
            // entries.
            if (getFragmentManager().getBackStackEntryCount() > 1) {
                getFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;

            case R.id.tv_sign_up:
                // The action depends on the label's current text, compared without case against
                // the localized "sign in" and "sign up" strings. Any other text does nothing.
                if (tv_sign_up.getText().toString().equalsIgnoreCase(getResources().getString(R.string.sign_in))) {
                    FragmentLoad.getInstance().replaceFragment(getSupportFragmentManager(), R.id.frame_container, new FragmentSignIn(), "FragmentSignIn", "FragmentSignUp");
                } else if (tv_sign_up.getText().toString().equalsIgnoreCase(getResources().getString(R.string.sign_up))) {
                    // This shows the stored sign-up instance again instead of a new one, so
                    // anything that fragment already holds is kept.
                    FragmentLoad.getInstance().replaceFragment(getSupportFragmentManager(), R.id.frame_container, fragmentSignUp, "FragmentSignUp", "");
                }
                break;
        }
    }

    @Override
    public void OnCompleteListener(String fragmentName) {
        // Fragment names are matched without case. The sign-up name and any unknown name leave the
        // toolbar unchanged, and every other listed name hides the right-hand text.
        if (fragmentName.equalsIgnoreCase("FragmentSignUp")) {
            // the sign-up screen keeps the toolbar as it is
        } else if (fragmentName.equalsIgnoreCase("FragmentSalonInfoSecond")) {
            tv_sign_up.setVisibility(View.GONE);
        } else if (fragmentName.equalsIgnoreCase("FragmentSignIn")) {
            tv_sign_up.setVisibility(View.GONE);
        } else if (fragmentName.equalsIgnoreCase("FragmentForgotPassword")) {
            tv_sign_up.setVisibility(View.GONE);
        } else if (fragmentName.equalsIgnoreCase("FragmentMobileVerification")) {
            tv_sign_up.setVisibility(View.GONE);
        }
    }

    @Override
    public void onImageGetResponse(Bitmap bitmap, String filePath) {

        // Passes the picked bitmap and its file path on to the sign-up fragment; fragmentSignUp
        // must have been created for this to work.
        fragmentSignUp.setUserImage(bitmap,filePath);

    }
}
