/*
 * Holds the full detail of one product: its ids, name, short and full descriptions, and short and
 * full image references. Because a no-argument constructor exists, Gson runs it before filling
 * fields, so the "0" and "" defaults survive for any key missing from the JSON. A key sent as
 * explicit null still overwrites the default with null.
 */
package com.galrano.performa.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FullProductData implements Serializable {

    @SerializedName("prod_id")
    @Expose
    private String prodId;
    @SerializedName("prod_division_id")
    @Expose
    private String prodDivisionId;
    /**
     * Defaults to "0", the same fallback ProductData uses for a missing category id.
     */
    @SerializedName("prod_cat_id")
    @Expose
    private String prodCatId="0";
    @SerializedName("prod_name")
    @Expose
    private String prodName;
    @SerializedName("prod_short_desc")
    @Expose
    private String prodShortDesc;
    /**
     * The full description and full image start as the empty string, so callers read "" rather
     * than null when the reply omits them.
     */
    @SerializedName("prod_full_desc")
    @Expose
    private String prodFullDesc="";
    @SerializedName("prod_short_image")
    @Expose
    private String prodShortImage;
    @SerializedName("prod_full_image")
    @Expose
    private String prodFullImage="";

    public FullProductData(){

    }

    /**
     * Replaces the defaults with whatever is passed, null included; nothing is checked.
     */
    public FullProductData(String prodId, String prodDivisionId, String prodCatId, String prodName, String prodShortDesc, String prodFullDesc, String prodShortImage, String prodFullImage) {
        this.prodId = prodId;
        this.prodDivisionId = prodDivisionId;
        this.prodCatId = prodCatId;
        this.prodName = prodName;
        this.prodShortDesc = prodShortDesc;
        this.prodFullDesc = prodFullDesc;
        this.prodShortImage = prodShortImage;
        this.prodFullImage = prodFullImage;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getProdDivisionId() {
        return prodDivisionId;
    }

    public void setProdDivisionId(String prodDivisionId) {
        this.prodDivisionId = prodDivisionId;
    }

    public String getProdCatId() {
        return prodCatId;
    }

    public void setProdCatId(String prodCatId) {
        this.prodCatId = prodCatId;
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

    public String getProdFullDesc() {
        return prodFullDesc;
    }

    public void setProdFullDesc(String prodFullDesc) {
        this.prodFullDesc = prodFullDesc;
    }

    public String getProdShortImage() {
        return prodShortImage;
    }

    public void setProdShortImage(String prodShortImage) {
        this.prodShortImage = prodShortImage;
    }

    public String getProdFullImage() {
        return prodFullImage;
    }

    public void setProdFullImage(String prodFullImage) {
        this.prodFullImage = prodFullImage;
    }

}
