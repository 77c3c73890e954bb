/*
 * Sends the chosen stars and review for the salon shown in SalonProfileActivity, found through its
 * static salonList, with the signed-in client's id. On success "1" it calls onActivityResult with
 * RESULT_OK on its target fragment, then pops the back stack. Both response callbacks stop early
 * once the fragment is no longer added.
 */
package com.miravia.client.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.miravia.R;
import com.miravia.client.activity.SalonProfileActivity;
import com.miravia.client.model.AddRatingModel;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// The rating form RatesFragment opens: stars and a review of the salon; on success the target fragment reloads
public class Fragment_Add_Rating extends Fragment implements View.OnClickListener {

    AppCompatRatingBar rating_bar;
    EditText ed_review;
    Button btn_submit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_rating, container, false);
        rating_bar = rootView.findViewById(R.id.rating_bar);
        ed_review = rootView.findViewById(R.id.ed_review);
        btn_submit = rootView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            addRatingMethod();
        }
    }

    public void addRatingMethod() {
        AppManager.getInstant().showProgressDialog(getActivity());
        HashMap<String, String> params = new HashMap<>();
        // Needs a signed-in client and a set SalonProfileActivity.salonList, because both are read
        // without null checks.
        params.put("client_id", AppManager.getInstant().getSignInClient(getActivity()).clientinfo.clientId);
        params.put("salon_id", SalonProfileActivity.salonList.salonId);
        // getRating returns a float, so four stars is sent as "4.0" and three and a half as "3.5".
        params.put("rating", String.valueOf(rating_bar.getRating()));
        // An empty review is sent as "" and is not checked here.
        params.put("review", ed_review.getText().toString());

        APIClient.getClient1().create(APIInterface.class).addRating(Constant.Authorization, params).enqueue(new Callback<AddRatingModel>() {
            @Override
            public void onResponse(@NonNull Call<AddRatingModel> call, @NonNull Response<AddRatingModel> response) {
                // Dismissed before the isAdded check, so the dialog closes even when the form has
                // gone.
                AppManager.getInstant().dismissProgressDialog();
                // the form left meanwhile: nothing to tell it
                if (!isAdded()) return;
                AddRatingModel addRatingModel = response.body();
                if (addRatingModel == null) {
                    Toast.makeText(getActivity(), "Server Issue", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getActivity(), addRatingModel.message, Toast.LENGTH_SHORT).show();
                if (addRatingModel.success.equalsIgnoreCase("1")) {
                    // The opener must have called setTargetFragment. Its request code is handed
                    // back so the target can tell this answer apart, and no data Intent comes with
                    // it.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                    // Removes the top back-stack entry, which is this form when it was shown from
                    // the back stack.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AddRatingModel> call, @NonNull Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }
}
