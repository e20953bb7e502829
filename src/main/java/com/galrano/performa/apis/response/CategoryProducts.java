/*
 * Gson model of a category's product reply: an error flag, a message and the products under
 * productArray. Any key missing from the JSON leaves its field null, so a reader has to check the
 * list for null.
 */
package com.galrano.performa.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryProducts {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("productArray")
    @Expose
    private List<ProductData> productArray = null;

    public Boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<ProductData> getProductArray() {
        return productArray;
    }
}
