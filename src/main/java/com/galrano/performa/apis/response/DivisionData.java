/*
 * Gson model of a division reply that carries one of two lists. A reader checks getError, then
 * branches on getListType to decide whether to read getProducts or getCategories. The list that
 * does not match stays null when its key is absent.
 */
package com.galrano.performa.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A division's contents: listType "products" with its products, or "category" with its
 * categories.
 */
public class DivisionData {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * This is the branch key: for a given value only one of the two lists below is meant to be
     * filled.
     */
    @SerializedName("listType")
    @Expose
    private String listType;
    @SerializedName("products")
    @Expose
    private List<ProductData> products = null;
    @SerializedName("categories")
    @Expose
    private List<CategoryData> categories = null;

    public Boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getListType() {
        return listType;
    }

    public List<ProductData> getProducts() {
        return products;
    }

    public List<CategoryData> getCategories() {
        return categories;
    }
}
