/*
 * Two tabs share one frame: position 0 shows a new SubscribeFragment, and any other position shows
 * a new AdsNewFragment. Picture answers reaching onImageGetResponse are passed to the advert form
 * made last, held in adsNewFragment. Reselecting a tab does nothing, so the form on screen is not
 * rebuilt.
 */
package com.miravia.salon.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.salon.fragment.AdsNewFragment;
import com.miravia.salon.fragment.SubscribeFragment;
import com.miravia.salon.multi_image_upload_view.SetOnImageResponseListener;

public class SubscriptionActivity extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener, SetOnImageResponseListener {

    RelativeLayout back_toolbar;
    TextView tv_sign_up, tv_center_title;
    ImageView img_back;
    TabLayout tab_subscription;
    /**
     * Replaced each time the advert tab is selected, so a picked picture goes to the newest form.
     * Stays null until the advert tab is first chosen.
     */
    AdsNewFragment adsNewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        back_toolbar = findViewById(R.id.back_toolbar);
        tv_sign_up = findViewById(R.id.tv_sign_up);
        tv_center_title = findViewById(R.id.tv_center_title);
        img_back = findViewById(R.id.img_back);
        tab_subscription = findViewById(R.id.tab_subscription);

        back_toolbar.setBackground(getResources().getDrawable(R.mipmap.toolbar_bg));
        tv_sign_up.setVisibility(View.GONE);
        tv_center_title.setText(getString(R.string.subscription));
        img_back.setOnClickListener(this);
        // the first tab added is selected and shows the plans
        tab_subscription.addOnTabSelectedListener(this);
        tab_subscription.addTab(tab_subscription.newTab().setText(R.string.subscription));
        tab_subscription.addTab(tab_subscription.newTab().setText(R.string.advertisement));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            FragmentLoad.getInstance().replaceFragmentwithoutback(getSupportFragmentManager(), R.id.frame_subscription, new SubscribeFragment());
        } else {
            // A new form on each selection, so the fields of an earlier advert form are not
            // carried over to this instance.
            adsNewFragment = new AdsNewFragment();
            FragmentLoad.getInstance().replaceFragmentwithoutback(getSupportFragmentManager(), R.id.frame_subscription, adsNewFragment);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            onBackPressed();
        }
    }

    @Override
    public void onImageGetResponse(Bitmap bitmap, String imagePath) {
        // the advert tab may be gone (the screen made again meanwhile): then the picture has no form to go to
        if (adsNewFragment != null) adsNewFragment.setAddvertismentImage(bitmap, imagePath);
    }
}
