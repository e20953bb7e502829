/*
 * Declares the app's server calls as a Retrofit service. Each method sends a form-encoded POST to
 * a relative endpoint and returns an unexecuted Call, whose body is converted into the given
 * response type. The calls cover login, registration, password reset, token update, saving a
 * doctor, divisions, categories, product detail and product search, each keyed by plain string
 * fields.
 */
package com.galrano.performa.apis;

import com.galrano.performa.apis.response.CategoryProducts;
import com.galrano.performa.apis.response.DivisionData;
import com.galrano.performa.apis.response.DivisionResponse;
import com.galrano.performa.apis.response.FullProductDetail;
import com.galrano.performa.apis.response.LoginResponse;
import com.galrano.performa.apis.response.SaveDistributor;
import com.galrano.performa.apis.response.SearchedProducts;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The paths have no leading slash, so Retrofit resolves them against the base URL of the instance
 * that creates this interface. No request is sent until the caller executes or enqueues the
 * returned Call.
 */
public interface ApiInterface {


    @POST("appLogin")
    @FormUrlEncoded
    Call<LoginResponse> loginDistributor(@Field("phone") String phone, @Field("password") String password,
                                         @Field("device_token") String device_token);

    //ID:---------------appDivisions
    @POST("appDivisions")
    @FormUrlEncoded
    Call<DivisionResponse> getDivisions(@Field("distributor_id") String distributorID);

    //ID:---------------appCatgeories
    @POST("appCatgeories")
    @FormUrlEncoded
    Call<DivisionData> getCategoryOrProducts(@Field("division_id") String divisionID);

    /**
     * Several unrelated calls, this one included, share SaveDistributor as their response type.
     * searchProducts and getSearchedProducts both post division_id and keyword to
     * appFilterProducts and differ only in the type the reply is parsed into.
     */
    @POST("appRegister")
    @FormUrlEncoded
    Call<SaveDistributor> saveDistributor(@Field("name") String name, @Field("email") String email,
                                          @Field("phone") String phone, @Field("address") String address,
                                          @Field("token") String deviceToken);

    //ID:------------appFilterProducts
    @POST("appFilterProducts")
    @FormUrlEncoded
    Call<SaveDistributor> searchProducts(@Field("division_id") String divisionID, @Field("keyword") String keywoard);

    //ID:-----------appDoctors
    @POST("appDoctors")
    @FormUrlEncoded
    Call<SaveDistributor> saveDoctor(@Field("name") String name, @Field("email") String email,
                                     @Field("phone") String phone, @Field("address") String address, @Field("distributor_id") String distributorID);

    //ID:-----------appUpdateToken
    @POST("appUpdateToken")
    @FormUrlEncoded
    Call<SaveDistributor> updateToken(@Field("distributor_id") String distributorID, @Field("device_token") String token);

    //ID:-----------appCategoryProducts
    @POST("appCategoryProducts")
    @FormUrlEncoded
    Call<CategoryProducts> getCategoryProducts(@Field("cat_id") String categoryID);

    @POST("appForgetPassword")
    @FormUrlEncoded
    Call<SaveDistributor> forgotPassword(@Field("phone") String phone);

    //ID:-----------appProducts
    @POST("appProducts")
    @FormUrlEncoded
    Call<FullProductDetail> getDetailedProduct(@Field("prod_id") String ProductID);

    //ID:------------appFilterProducts
    @POST("appFilterProducts")
    @FormUrlEncoded
    Call<SearchedProducts> getSearchedProducts(@Field("division_id") String divisionId, @Field("keyword") String keyWord);



}
