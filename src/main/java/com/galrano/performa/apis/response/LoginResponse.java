/*
 * Gson model of the login reply: an error flag, a message, and a nested Data object holding the
 * distributor's id and name.
 */
package com.galrano.performa.apis.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static, so Gson can create it without an outer LoginResponse. Both values stay strings
     * exactly as sent, and the id is not parsed into a number.
     */
    public static class Data {

        @SerializedName("distributor_id")
        @Expose
        private String distributorId;
        @SerializedName("distributor_name")
        @Expose
        private String distributorName;

        public String getDistributorId() {
            return distributorId;
        }

        public String getDistributorName() {
            return distributorName;
        }
    }
}
