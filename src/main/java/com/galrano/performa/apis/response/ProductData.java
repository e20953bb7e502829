/*
 * Holds a short product record: its ids, name, short description and short image. It lacks the
 * full description and image that FullProductData carries. With no declared constructor, Gson uses
 * the implicit one, so the "0" initialiser applies when the category key is missing.
 */
package com.galrano.performa.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductData implements Serializable {
    @SerializedName("prod_id")
    @Expose
    private String prodId;
    @SerializedName("cat_id")
    @Expose
    private String catId="0";
    @SerializedName("division_id")
    @Expose
    private String divisionId;
    @SerializedName("prod_name")
    @Expose
    private String prodName;
    @SerializedName("prod_short_desc")
    @Expose
    private String prodShortDesc;
    @SerializedName("prod_short_image")
    @Expose
    private String prodShortImage;

    /**
     * Returns "0" when catId is null, covering both an explicit JSON null and a setCatId(null)
     * call, so this getter never yields null. The field itself can still hold null.
     */
    public String getCatId() {
        return catId==null?"0":catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdShortDesc() {
        return prodShortDesc;
    }

    public void setProdShortDesc(String prodShortDesc) {
        this.prodShortDesc = prodShortDesc;
    }

    public String getProdShortImage() {
        return prodShortImage;
    }

    public void setProdShortImage(String prodShortImage) {
        this.prodShortImage = prodShortImage;
    }

}
