/*
 * Backs a list of checkboxes, one per category in the given ModelCategoryList, and keeps each tick
 * in that category's own check_status field. Because the tick lives in the model rather than the
 * view, it survives scrolling and view reuse, and getCategoryList later collects the ticked
 * categories from the model.
 */
package com.miravia.salon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.miravia.R;
import com.miravia.salon.models.ModelCategoryList;

import java.util.ArrayList;

// the salon's categories, each with a tick
public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private ModelCategoryList modelCategoryList;

    public CategoryAdapter(Context context, ModelCategoryList modelCategoryList) {
        this.context = context;
        this.modelCategoryList = modelCategoryList;
    }

    @Override
    public int getCount() {
        // A null model or a null category list counts as empty, so the list shows no rows instead
        // of throwing.
        return modelCategoryList == null || modelCategoryList.categoryList == null ? 0 : modelCategoryList.categoryList.size();
    }

    @Override
    public ModelCategoryList.CategoryList getItem(int position) {
        return modelCategoryList.categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_category, parent, false);
        }
        final ModelCategoryList.CategoryList category = getItem(position);
        CheckBox chk_category = convertView.findViewById(R.id.chk_category);
        // The old listener is cleared before setChecked; otherwise restoring a reused view's state
        // would fire the previous row's listener and overwrite that category's tick.
        chk_category.setOnCheckedChangeListener(null);
        chk_category.setText(category.name);
        chk_category.setChecked(category.check_status);
        // The listener holds this row's category object, so a tick is written to the right model.
        chk_category.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                category.check_status = isChecked;
            }
        });
        return convertView;
    }

    // the ticked categories
    public ArrayList<ModelCategoryList.CategoryList> getCategoryList() {
        ArrayList<ModelCategoryList.CategoryList> checked = new ArrayList<>();
        // Looping to getCount means a null model or list gives an empty result instead of
        // throwing.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).check_status) {
                checked.add(getItem(i));
            }
        }
        return checked;
    }
}
