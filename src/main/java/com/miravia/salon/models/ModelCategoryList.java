/*
 * Gson target for a category-list reply: success, message and a category_list array of id and name
 * pairs, each with a check flag.
 */
package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelCategoryList {

    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("category_list")
    @Expose
    public List<CategoryList> categoryList = null;

    public class CategoryList {

        @SerializedName("category_id")
        @Expose
        public String categoryId;
        @SerializedName("name")
        @Expose
        public String name;
        /**
         * Primitive boolean, so it reads false when the key is missing; Gson fills it from a JSON
         * boolean.
         */
        @SerializedName("check_status")
        @Expose
        public boolean check_status;

    }
}
