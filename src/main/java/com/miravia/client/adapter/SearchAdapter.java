package com.miravia.client.adapter;

import android.content.Context;

import com.miravia.client.model.SearchModel;

// the search results are the home's salon cards, in a vertical list
public class SearchAdapter extends FeaturedAdapter {

    public SearchAdapter(Context mContext, SearchModel searchModel) {
        super(mContext, searchModel);
    }
}
