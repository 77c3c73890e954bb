/*
 * Salon home screen that holds a navigation drawer and a fragment container. On creation it binds
 * the toolbar, asks the server for the salon's notification badge count, and builds the drawer
 * from the user JSON saved in preferences. The badge request's callback adds FragmentSalonHome on
 * both response and failure, so the home content appears only once that request ends. Drawer rows
 * open other screens. The logout row shows a confirm dialog, and the dialog's confirm callback
 * sends the logout request. salon_notification_count is public state that the drawer clicks reset.
 */
package com.miravia.salon.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.client.activity.ContactusActivity;
import com.miravia.interfaces.SetOnDialogClickListener;
import com.miravia.salon.adapter.MenuAdapter;
import com.miravia.salon.fragment.FragmentSalonHome;
import com.miravia.salon.models.ModelBagdgeCount;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;
import com.miravia.utils.SharedPreference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener
        , SetOnDialogClickListener, AdapterView.OnItemClickListener {

    TextView tv_center_title, tv_sign_up, txt_user_name, txt_email;
    /**
     * Badge count kept as the server's string. It starts at "0", takes batchCount after a
     * successful count response, and goes back to "0" when the notifications row is tapped.
     */
    public String salon_notification_count = "0";
    RelativeLayout back_toolbar;
    ImageView img_nav_menu, img_close;
    ListView listView;
    DrawerLayout drawer_layout;
    CircleImageView ci_profile_image;

    public int advertisement_subscription_status =0;

    /**
     * The annotation is needed because inializeViews calls View.setBackground, which exists from
     * API 16 onward.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds, so the layout can
        // draw under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_home2);
        // This must come after setContentView, because every findViewById inside it depends on the
        // inflated layout.
        inializeViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void inializeViews() {
        back_toolbar = findViewById(R.id.back_toolbar);
        tv_sign_up = findViewById(R.id.tv_sign_up);
        tv_center_title = findViewById(R.id.tv_center_title);
        img_nav_menu = findViewById(R.id.img_nav_menu);
        listView = findViewById(R.id.listView);
        drawer_layout = findViewById(R.id.drawer_layout);
        back_toolbar.setBackground(getResources().getDrawable(R.mipmap.toolbar_bg));
        tv_center_title.setText(getString(R.string.home));
        img_nav_menu.setOnClickListener(this);

        // The home fragment is added from this request's callback, not here, so it shows only
        // after the request answers or fails.
        getBadgeCount();
        addDrawableMenu();
    }

    private void addDrawableMenu() {

        // When nothing is stored, Gson returns null for the null input, and the drawer then gets
        // no header, adapter or click listener.
        String modelString = SharedPreference.getSharedPrefData(getApplicationContext(), "user_data");
        Gson gson = new Gson();
        ModelSignUp modelResponse = gson.fromJson(modelString, ModelSignUp.class);

        if(modelResponse != null) {
            // The header is inflated with listView as parent but not attached, so its layout
            // params resolve. It is added before setAdapter, which older ListView versions
            // require.
            View header = LayoutInflater.from(this).inflate(R.layout.nav_header_home, listView, false);
            listView.addHeaderView(header);
            listView.setAdapter(new MenuAdapter(this));
            txt_user_name = header.findViewById(R.id.txt_user_name);
            txt_email = header.findViewById(R.id.txt_email);
            ci_profile_image = header.findViewById(R.id.ci_profile_image);
            img_close = header.findViewById(R.id.img_close);

            txt_user_name.setText(modelResponse.saloninfo.fullName);
            txt_email.setText(modelResponse.saloninfo.email);

            // The logo is shown while the image loads and whenever loading fails, for example with
            // an empty profileImage.
            Glide.with(this).load(modelResponse.saloninfo.profileImage).
                    apply(new RequestOptions().error(R.mipmap.logo_white).placeholder(R.mipmap.logo_white)).into(ci_profile_image);
            img_close.setOnClickListener(this);
            // The header takes position 0, so the menu rows reach onItemClick starting at position
            // 1.
            listView.setOnItemClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // Both views register this activity as their listener, so the view id tells which one was
        // tapped.
        switch (v.getId()) {
            case R.id.img_nav_menu:
                drawer_layout.openDrawer(Gravity.START);
                break;
            case R.id.img_close:
                drawer_layout.closeDrawers();
                break;
        }
    }

    @Override
    public void onDeleteDialogClickListener() { // Logout coding
        logout();
    }

    @Override
    public void onCancelDialogClickListener() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return from a launched screen swaps in a fresh FragmentSalonHome without adding a
        // back-stack entry, so the home content reloads.
        FragmentLoad.getInstance().replaceFragmentwithoutback(getSupportFragmentManager(), R.id.frame_container, new FragmentSalonHome());

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Log.e("OnClick", "onItemClick: " + i);

        // Position 0 is the header and has no case, so taps on it do nothing. Row 1 only closes
        // the drawer.
        switch (i) {

            case 1:
                drawer_layout.closeDrawers();
                break;

            case 2:
                startActivity(new Intent(HomeActivity.this, NotificationActivity.class));
                // The badge is cleared before redraw. invalidateViews makes the visible rows
                // rebind so they can show the new count.
                salon_notification_count = "0";
                listView.invalidateViews();
                drawer_layout.closeDrawers();
                break;

            case 3:
                startActivity(new Intent(this, ProfileActivity.class));
                drawer_layout.closeDrawers();
                break;

            case 4:
                startActivity(new Intent(this, SettingActivity.class));
                drawer_layout.closeDrawers();
                break;

            case 5:
                startActivity(new Intent(this, ContactusActivity.class).putExtra("calling_from", "Salon"));
                drawer_layout.closeDrawers();
                break;

            case 6:
                // Confirming this dialog comes back through onDeleteDialogClickListener, which
                // calls logout().
                AppManager.getInstant().dialogLogout(this, getString(R.string.logout_dilog), this);
                drawer_layout.closeDrawers();
                break;
        }

    }

    /**
     * Sends salon_id to show_count, with a progress dialog up while the request runs. Nothing is
     * sent, and no fragment is added, when there is no signed-in user or it has no saloninfo.
     */
    public void getBadgeCount() {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        ModelSignUp modelUser = AppManager.getInstant().getSignInUser(this);
        if(modelUser != null) {
            if (modelUser.saloninfo != null) {
                AppManager.getInstant().showProgressDialog(HomeActivity.this);
                HashMap<String, String> map = new HashMap<>();
                map.put("salon_id", modelUser.saloninfo.salonId);
                apiService.show_count(Constant.Authorization, map).enqueue(new Callback<ModelBagdgeCount>() {
                    @Override
                    public void onResponse(Call<ModelBagdgeCount> call, Response<ModelBagdgeCount> response) {
                        AppManager.getInstant().dismissProgressDialog();
                        ModelBagdgeCount modelBagdgeCount = response.body();
                        // The fragment is added with the tag "FragmentSalonHome" before the body
                        // is checked, so it appears even on a null or failed body.
                        FragmentLoad.getInstance().addFragment(getSupportFragmentManager(),R.id.frame_container,new FragmentSalonHome(),"FragmentSalonHome");
                        if (modelBagdgeCount != null) {
                            // The server marks success with the string "1". Any other value shows
                            // the server's message and leaves the count unchanged.
                            if (modelBagdgeCount.success.equalsIgnoreCase("1")) {
                                salon_notification_count = modelBagdgeCount.batchCount;
                            } else {
                                Toast.makeText(getApplicationContext(), modelBagdgeCount.message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Server Issue", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ModelBagdgeCount> call, Throwable t) {
                        AppManager.getInstant().dismissProgressDialog();
                        // The failure path also adds the home fragment, so the screen is not left
                        // empty when the network fails.
                        FragmentLoad.getInstance().addFragment(getSupportFragmentManager(),R.id.frame_container,new FragmentSalonHome(),"FragmentSalonHome");
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                        call.cancel();
                    }
                });
            }
        }
    }

    /**
     * Posts salon_id to salonLogout using the client from getClient1, not getClient. Only a
     * success of "1" clears stored preference data, and every outcome shows a toast.
     */
    public void logout() {
        AppManager.getInstant().showProgressDialog(HomeActivity.this);
        APIInterface apiInterface = APIClient.getClient1().create(APIInterface.class);
        ModelSignUp modelUser = AppManager.getInstant().getSignInUser(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("salon_id", modelUser.saloninfo.salonId);
        apiInterface.salonLogout(Constant.Authorization, map).enqueue(new Callback<ModelSignUp>() {
            @Override
            public void onResponse(Call<ModelSignUp> call, Response<ModelSignUp> response) {
                AppManager.getInstant().dismissProgressDialog();

                if (response.body() != null) {
                    if (response.body().success.equalsIgnoreCase("1")) {
                        SharedPreference.deletePreferenceData(HomeActivity.this);
                        Toast.makeText(HomeActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HomeActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(HomeActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ModelSignUp> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                call.cancel();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
