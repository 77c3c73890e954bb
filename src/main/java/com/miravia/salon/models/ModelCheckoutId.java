/*
 * Gson target for a reply with id, timestamp, ndc, buildNumber and a nested result object holding
 * code and description.
 */
package com.miravia.salon.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelCheckoutId {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("timestamp")
    @Expose
    public String timestamp;
    @SerializedName("ndc")
    @Expose
    public String ndc;
    /**
     * Unlike the snake_case keys elsewhere, this key is camelCase and must match exactly.
     */
    @SerializedName("buildNumber")
    @Expose
    public String buildNumber;
    @SerializedName("result")
    @Expose
    public Result result;

    public class Result {

        @SerializedName("code")
        @Expose
        public String code;
        @SerializedName("description")
        @Expose
        public String description;

    }

}
