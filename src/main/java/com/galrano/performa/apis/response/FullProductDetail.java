/*
 * Gson model of a single-product reply: an error flag, a message, and the full record under
 * fullProductData, which is null when the key is absent. FullProductData is the same type
 * ProductDetail takes as an intent extra.
 */
package com.galrano.performa.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FullProductDetail {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("fullProductData")
    @Expose
    private FullProductData fullProductData;

    public Boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public FullProductData getFullProductData() {
        return fullProductData;
    }
}
