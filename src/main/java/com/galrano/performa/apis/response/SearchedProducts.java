/*
 * Gson model of a product search reply: an error flag and the matches under filterProductData,
 * with no message field. A missing list key leaves getFilterProductData null rather than empty.
 */
package com.galrano.performa.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchedProducts {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("filterProductData")
    @Expose
    private List<ProductData> filterProductData = null;

    public Boolean getError() {
        return error;
    }

    public List<ProductData> getFilterProductData() {
        return filterProductData;
    }
}
