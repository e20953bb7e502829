/*
 * Holds one category as parsed by Gson: its id, its name and the id of the division it belongs to.
 */
package com.galrano.performa.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryData {

    @SerializedName("division_id")
    @Expose
    private String divisionId;

    @SerializedName("cat_id")
    @Expose
    private String catId;

    @SerializedName("cat_name")
    @Expose
    private String catName;

    /**
     * Argument order differs from field order: the category id comes first and the division id
     * second. A call written as (divisionId, catId, name) compiles and silently swaps the two ids.
     */
    public CategoryData(String catId, String divisionId, String catName) {
        this.divisionId = divisionId;
        this.catId = catId;
        this.catName = catName;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }
}
