/*
 * Holds one division record that Gson fills from a JSON reply by matching each field's serialized
 * key. The five-argument constructor builds the same record in code, taking values in field order.
 * Implementing Serializable lets instances pass through Java object serialization without
 * conversion.
 */
package com.galrano.performa.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AllDivision implements Serializable{

    @SerializedName("division_id")
    @Expose
    private String divisionId;
    @SerializedName("division_name")
    @Expose
    private String divisionName;
    @SerializedName("division_desc")
    @Expose
    private String divisionDesc;
    @SerializedName("division_url")
    @Expose
    private String divisionUrl;
    @SerializedName("division_img")
    @Expose
    private String divisionImg;

    /**
     * All five values, the id included, are strings, and any of them may be null.
     */
    public AllDivision(String divisionId, String divisionName, String divisionDesc, String divisionUrl, String divisionImg) {
        this.divisionId = divisionId;
        this.divisionName = divisionName;
        this.divisionDesc = divisionDesc;
        this.divisionUrl = divisionUrl;
        this.divisionImg = divisionImg;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public String getDivisionDesc() {
        return divisionDesc;
    }

    public void setDivisionDesc(String divisionDesc) {
        this.divisionDesc = divisionDesc;
    }

    public String getDivisionUrl() {
        return divisionUrl;
    }

    public void setDivisionUrl(String divisionUrl) {
        this.divisionUrl = divisionUrl;
    }

    public String getDivisionImg() {
        return divisionImg;
    }

    public void setDivisionImg(String divisionImg) {
        this.divisionImg = divisionImg;
    }

}
