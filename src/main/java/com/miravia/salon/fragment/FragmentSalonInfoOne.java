/*
 * Loads the category list once into categoryAdapter. On Next it checks the salon name and the
 * adapter's category list, then opens FragmentSalonInfoSecond. The earlier step's arguments are
 * copied into a new Bundle with the two new values added, so the sign-up data grows step by step.
 * categoryAdapter outlives the view, so a rebuilt view reuses it instead of fetching again and
 * keeps what the adapter holds.
 */
package com.miravia.salon.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.miravia.FragmentLoad;
import com.miravia.R;
import com.miravia.salon.adapter.CategoryAdapter;
import com.miravia.salon.models.ModelCategoryList;
import com.miravia.utils.APIClient;
import com.miravia.utils.APIInterface;
import com.miravia.utils.AppManager;
import com.miravia.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// sign-up step 2: the salon's name and categories
public class FragmentSalonInfoOne extends Fragment implements View.OnClickListener {
    EditText ed_salon_name;
    ListView list_category;
    /**
     * Set by the first response and reused by later onCreateView calls. Null while the request is
     * pending.
     */
    CategoryAdapter categoryAdapter;

    public FragmentSalonInfoOne() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salon_info_one, container, false);
        ed_salon_name = view.findViewById(R.id.ed_salon_name);
        list_category = view.findViewById(R.id.list_category);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
        if (categoryAdapter == null) {
            getCategoryMethod();
        } else {
            list_category.setAdapter(categoryAdapter);
        }
        return view;
    }

    public void getCategoryMethod() {
        AppManager.getInstant().showProgressDialog(getActivity());
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getcategorylist(Constant.Authorization, new HashMap<String, String>()).enqueue(new Callback<ModelCategoryList>() {
            @Override
            public void onResponse(Call<ModelCategoryList> call, Response<ModelCategoryList> response) {
                AppManager.getInstant().dismissProgressDialog();
                if (response.body() == null) Toast.makeText(getActivity(), "Server Issue", Toast.LENGTH_SHORT).show();
                // Once this is set, a later onCreateView reuses the adapter and does not fetch
                // again.
                categoryAdapter = new CategoryAdapter(getActivity(), response.body());
                list_category.setAdapter(categoryAdapter);
            }

            @Override
            public void onFailure(Call<ModelCategoryList> call, Throwable t) {
                AppManager.getInstant().dismissProgressDialog();
                Toast.makeText(getActivity(), getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The length is not trimmed, so a name of only spaces passes the check.
        if (ed_salon_name.getText().toString().length() <= 0) {
            ed_salon_name.setError(getString(R.string.field_required));
        } else if (categoryAdapter == null || categoryAdapter.getCategoryList().size() <= 0) {
            Toast.makeText(getActivity(), getString(R.string.please_add_category), Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<String> cate_id = new ArrayList<>();
            for (ModelCategoryList.CategoryList category : categoryAdapter.getCategoryList()) {
                cate_id.add(category.categoryId);
            }
            // The copy keeps the values from earlier steps and leaves this fragment's own
            // arguments unchanged.
            Bundle bundle = new Bundle(getArguments());
            bundle.putString(Constant.ed_salon_name, ed_salon_name.getText().toString());
            // Ids are joined with commas, so ids "3" and "7" give "3,7" and a single id is sent
            // alone.
            bundle.putString(Constant.cate_id, TextUtils.join(",", cate_id));
            FragmentSalonInfoSecond fragmentSalonInfoSecond = new FragmentSalonInfoSecond();
            fragmentSalonInfoSecond.setArguments(bundle);
            FragmentLoad.getInstance().replaceFragment(getFragmentManager(), R.id.frame_container, fragmentSalonInfoSecond, "FragmentSalonInfoSecond", "FragmentSalonInfoOne");
        }
    }
}
