/*
 * Reuses FragmentForgotPassword's screen and flow and overrides only the request factory, so the
 * entered fields go to forgotpassclient through getClient1 with the shared Authorization header.
 */
package com.miravia.client.fragment;

import com.miravia.salon.fragment.FragmentForgotPassword;
import com.miravia.salon.models.ForgotPassModel;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.Constant;

import java.util.HashMap;

import retrofit2.Call;

// the salon's forgot-password screen, sending the email to the client's endpoint
public class ForgotPassFragment extends FragmentForgotPassword {

    @Override
    protected Call<ForgotPassModel> forgotPassCall(HashMap<String, String> map) {
        return APIClient.getClient1().create(APIInterface.class).forgotpassclient(Constant.Authorization, map);
    }
}
