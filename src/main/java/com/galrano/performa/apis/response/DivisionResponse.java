/*
 * Wraps a divisions reply: two Boolean flags, the list of AllDivision records, a
 * distributor-divisions value held as a single string, and a message. Gson fills it by key name
 * through the implicit no-argument constructor.
 */
package com.galrano.performa.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DivisionResponse {

    @SerializedName("authorisation")
    @Expose
    private Boolean authorisation;
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("allDivisions")
    @Expose
    private List<AllDivision> allDivisions = null;
    @SerializedName("distributorDivisions")
    @Expose
    private String distributorDivisions;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getAuthorisation() {
        return authorisation;
    }

    public void setAuthorisation(Boolean authorisation) {
        this.authorisation = authorisation;
    }

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public List<AllDivision> getAllDivisions() {
        return allDivisions;
    }

    public void setAllDivisions(List<AllDivision> allDivisions) {
        this.allDivisions = allDivisions;
    }

    public String getDistributorDivisions() {
        return distributorDivisions;
    }

    public void setDistributorDivisions(String distributorDivisions) {
        this.distributorDivisions = distributorDivisions;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
