package com.miravia.client.activity;

// the client's settings are the salon's, with help and change-password for a client
public class SettingActivity extends com.miravia.salon.activity.SettingActivity {

    public SettingActivity() {
        calling_from = "Client";
    }
}
