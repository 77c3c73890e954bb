/*
 * Hosts the client's sign-in and sign-up screens as fragments in one container. The stored "login"
 * flag picks the first screen and is cleared straight after, so a later open starts at sign-up
 * unless the flag is set again. The toolbar's sign-in text switches between the two, adding a
 * back-stack entry each time. Picked images are passed on to the current sign-up fragment.
 */
package com.miravia.client.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.client.fragment.SignInFragment;
import com.miravia.client.fragment.SignUpFragment;
import com.miravia.salon.interfaces.OnFragmentViewCompleteListener;
import com.miravia.salon.multi_image_upload_view.SetOnImageResponseListener;
import com.miravia.utils.SharedPreference;

public class SignupActivity extends AppCompatActivity implements View.OnClickListener, OnFragmentViewCompleteListener, SetOnImageResponseListener {

    /**
     * Static and public so code outside this activity can reach the toolbar texts.
     */
    public static TextView txt_signin, txt_con;
    /**
     * The sign-up fragment that receives picked images; it is reassigned whenever sign-up is
     * opened again, so images go to the latest one.
     */
    SignUpFragment signUpFragment = new SignUpFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        txt_signin = findViewById(R.id.txt_signin);
        txt_con = findViewById(R.id.txt_con);
        txt_signin.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);

        // the start stores "login" = "login" to open at sign-in, as for the salon
        if ("login".equalsIgnoreCase(SharedPreference.getSharedPrefData(this, "login"))) {
            FragmentLoad.getInstance().addFragment(getSupportFragmentManager(), R.id.frame_container, new SignInFragment(), "SignIn");
        } else {
            FragmentLoad.getInstance().addFragment(getSupportFragmentManager(), R.id.frame_container, signUpFragment, "Signup");
        }
        // Cleared after reading, so the flag affects only this one opening.
        SharedPreference.setDataInSharedPreference(this, "login", "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.txt_signin:
                // The label's current text decides the direction: text equal to the sign_in string
                // opens sign-in, anything else opens sign-up.
                if (txt_signin.getText().toString().equalsIgnoreCase(getString(R.string.sign_in))) {
                    FragmentLoad.getInstance().replaceFragment(getSupportFragmentManager(), R.id.frame_container, new SignInFragment(), "SignIn", "Signup");
                } else {
                    // A new instance each time, stored in the field so onImageGetResponse reaches
                    // the fragment actually shown.
                    signUpFragment = new SignUpFragment();
                    FragmentLoad.getInstance().replaceFragment(getSupportFragmentManager(), R.id.frame_container, signUpFragment, "Signup", "SignIn");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // the screen shown again sets the toolbar as it needs it
        txt_signin.setVisibility(View.VISIBLE);
        txt_con.setVisibility(View.VISIBLE);
        // Pops the last fragment swap, or closes the activity when the back stack is empty.
        super.onBackPressed();
    }

    @Override
    public void OnCompleteListener(String fragmentName) {
        // the client's screens set the toolbar's texts themselves
    }

    @Override
    public void onImageGetResponse(Bitmap bitmap, String filePath) {
        // Passes the bitmap and file path to whichever sign-up fragment was opened last.
        signUpFragment.setUserImage(bitmap, filePath);
    }
}
