/*
 * Adds a clientinfo object to the ModelAcceptReject fields; Gson fills its order_count and
 * rating_count as Integer and leaves each null when its key is absent.
 */
package com.miravia.client.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miravia.salon.models.ModelAcceptReject;

public class ClientDetailModel extends ModelAcceptReject {

    @SerializedName("clientinfo")
    @Expose
    public Clientinfo clientinfo;

    public class Clientinfo {

        @SerializedName("order_count")
        @Expose
        public Integer orderCount;
        @SerializedName("rating_count")
        @Expose
        public Integer ratingCount;

    }
}
