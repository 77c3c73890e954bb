/*
 * Lets a user request a password reset by email. The send button checks that the address is
 * present and matches a pattern, then posts it with a fixed login type of "1" through Retrofit,
 * with a progress dialog shown while the request runs. A success reply has its message toasted and
 * the back stack popped. Any other reply toasts the server's message, or "Server Issue" when there
 * is no body. The request itself is built in an overridable method, so a subclass can send the
 * same form to another endpoint.
 */
package com.miravia.salon.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miravia.R;
import com.miravia.client.fragment.Fragment_Add_Rating;
import com.miravia.salon.interfaces.OnFragmentViewCompleteListener;
import com.miravia.salon.models.ForgotPassModel;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentForgotPassword extends Fragment implements View.OnClickListener {

    TextView txt_switch, txt_switch1, txt_title;
    /**
     * Host activity cast in onAttach; it is told this screen's name as soon as the fragment
     * attaches, before any view exists.
     */
    OnFragmentViewCompleteListener mListener;
    EditText ed_email, ed_mob;
    Button btn_send, btn_send1;
    RelativeLayout relative_email, relative_mob;

    private APIInterface apiInterface;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

    public FragmentForgotPassword() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener makes attaching fail, with the cast
            // error rethrown under a clearer message.
            mListener = (OnFragmentViewCompleteListener) activity;
            mListener.OnCompleteListener("FragmentForgotPassword");

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnCompleteListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forgot_pass, container, false);
        // Built before initializeViews so the client exists by the time any click can call
        // ForgotPassowrd.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        initializeViews(view);
        return view;
    }

    private void initializeViews(View view) {

        txt_title = view.findViewById(R.id.txt_title);

        relative_email = view.findViewById(R.id.relative_email);
        relative_mob = view.findViewById(R.id.relative_mob);

        ed_email = view.findViewById(R.id.ed_email);
        ed_mob = view.findViewById(R.id.ed_mob);

        btn_send = view.findViewById(R.id.btn_send);
        btn_send1 = view.findViewById(R.id.btn_send1);

        txt_switch = view.findViewById(R.id.txt_switch);
        txt_switch1 = view.findViewById(R.id.txt_switch1);

        txt_switch.setOnClickListener(this);
        txt_switch1.setOnClickListener(this);

        btn_send.setOnClickListener(this);
        btn_send1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_send and txt_switch1 have cases; clicks on the other registered views match
        // nothing and do nothing.
        switch (v.getId()) {

            case R.id.btn_send:
                // Emptiness is checked first so a blank field shows field_required rather than
                // email_error.
                if (ed_email.getText().length() > 0) {
                    if (ed_email.getText().toString().matches(emailPattern)) {
                        ForgotPassowrd();
                    } else {
                        ed_email.setError(getString(R.string.email_error));
                    }
                } else {
                    ed_email.setError(getString(R.string.field_required));
                }
                break;

            case R.id.txt_switch1:

                relative_email.setVisibility(View.VISIBLE);
                relative_mob.setVisibility(View.GONE);
                break;
        }
    }

    public void ForgotPassowrd() {
        // Every path out of the request, success, error reply or failure, dismisses this dialog in
        // a callback.
        AppManager.getInstant().showProgressDialog(getActivity());
        HashMap<String, String> map = new HashMap<>();
        map.put("email", ed_email.getText().toString());
        map.put("login_type", "1");

        forgotPassCall(map).enqueue(new Callback<ForgotPassModel>() {
            @Override
            public void onResponse(Call<ForgotPassModel> call, Response<ForgotPassModel> response) {

                AppManager.getInstant().dismissProgressDialog();

                ForgotPassModel forgotPassModel = response.body();

                // A non-2xx response also gives a null body, so the null check must come before
                // reading success; only "1", ignoring case, counts as success.
                if (forgotPassModel != null && forgotPassModel.success.equalsIgnoreCase("1")) {

                    Toast.makeText(getActivity(), forgotPassModel.message, Toast.LENGTH_SHORT).show();
                    remove_fragment();
                } else {

                    Toast.makeText(getActivity(), forgotPassModel == null ? "Server Issue" : forgotPassModel.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ForgotPassModel> call, Throwable t) {

                Log.e("TAG Errore", "" + t);
                AppManager.getInstant().dismissProgressDialog();
                Toast.makeText(getActivity(), getResources().getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                // Cancelling marks the finished call as cancelled; no retry is attempted.
                call.cancel();
            }
        });

    }

    // the client's ForgotPassFragment sends the same form to its own endpoint
    protected Call<ForgotPassModel> forgotPassCall(HashMap<String, String> map) {
        // Needs apiInterface, so it is only usable after onCreateView has run.
        return apiInterface.forgotpass(Constant.Authorization, map);
    }

    private void remove_fragment() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(new Fragment_Add_Rating());
        trans.commit();
        // popBackStack is asynchronous; the previous back-stack entry is shown once the manager
        // runs its pending operations.
        manager.popBackStack();
    }
}
