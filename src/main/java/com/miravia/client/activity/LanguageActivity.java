/*
 * Lets the user switch the app between English and Arabic, stored as "en" or "ar" under the "lang"
 * preference. On start it ticks the checkbox that matches the stored value. Tapping a row shows a
 * toast if that language is already active. Otherwise it updates the checkboxes, rewrites the
 * preference and restarts the app at SplashActivity with a cleared task.
 */
package com.miravia.client.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miravia.R;
import com.miravia.SplashActivity;
import com.miravia.utils.SharedPreference;

public class LanguageActivity extends AppCompatActivity implements View.OnClickListener {


    RelativeLayout relative_arabic, relative_english;
    private SharedPreferences prefs;
    ImageView img_back;
    TextView tv_center_title;
    CheckBox chk_arabic, chk_eng;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);
        setUpPane();
        DefaultCheckedBox();
    }

    private void setUpPane() {
        relative_arabic = findViewById(R.id.relative_arabic);
        img_back = findViewById(R.id.img_back);
        tv_center_title = findViewById(R.id.tv_center_title);
        relative_english = findViewById(R.id.relative_english);
        chk_arabic = findViewById(R.id.chk_arabic);
        chk_eng = findViewById(R.id.chk_eng);
        tv_center_title.setText(getResources().getString(R.string.lang));
        relative_arabic.setOnClickListener(this);
        relative_english.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }
    /**
     * Calls equalsIgnoreCase on the stored value, so it expects a non-null string. Other values,
     * such as an empty one, leave both checkboxes as the layout set them.
     */
    public void DefaultCheckedBox() {

        if (SharedPreference.getSharedPrefData(this, "lang").equalsIgnoreCase("en")) {
            chk_eng.setChecked(true);
            chk_arabic.setChecked(false);
        } else if (SharedPreference.getSharedPrefData(this, "lang").equalsIgnoreCase("ar")) {
            chk_eng.setChecked(false);
            chk_arabic.setChecked(true);
        }

    }


    /**
     * Writes an empty value, which the following SaveSharednewData call replaces straight away.
     */
    public void ClearSharedPrefrenceData() {
        SharedPreference.setDataInSharedPreference(this, "lang", "");
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes every activity in the task, so all screens are
     * built again from SplashActivity after the language is saved.
     */
    public void SaveSharednewData(String prefData) {
        SharedPreference.setDataInSharedPreference(this, "lang", prefData);
        Intent i = new Intent(this, SplashActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    public String SelectedLanguage() {
     return SharedPreference.getSharedPrefData(this, "lang");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.relative_english:
                // The check ignores case, so a stored "EN" also counts as already selected.
                if (SelectedLanguage().equalsIgnoreCase("en")) {
                    Toast.makeText(this, "already selected", Toast.LENGTH_SHORT).show();
                } else {
                    chkboxChecked(1);
                    ClearSharedPrefrenceData();
                    SaveSharednewData("en");
                }
                break;

            case R.id.relative_arabic:
                if (SelectedLanguage().equalsIgnoreCase("ar")) {
                    Toast.makeText(this, "already selected", Toast.LENGTH_SHORT).show();
                } else {
                    chkboxChecked(2);
                    ClearSharedPrefrenceData();
                    SaveSharednewData("ar");
                }

                break;

            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    /**
     * 1 ticks English and 2 ticks Arabic, always unticking the other; any other value changes
     * nothing.
     */
    private void chkboxChecked(int pos) {

        switch (pos) {
            case 1:
                chk_eng.setChecked(true);
                chk_arabic.setChecked(false);
                break;
            case 2:
                chk_eng.setChecked(false);
                chk_arabic.setChecked(true);
                break;
        }

    }
}
