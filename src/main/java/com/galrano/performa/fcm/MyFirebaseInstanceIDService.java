/*
 * Receives Firebase token refreshes and routes the new token by whether a distributor id is in
 * default shared preferences. With an id, the token is sent to the server at once; without one, it
 * is stored under PrefConstant.TOKEN. A failed upload also stores the token, so it is not lost in
 * either path.
 */
package com.galrano.performa.fcm;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galrano.performa.apis.ApiClient;
import com.galrano.performa.apis.ApiInterface;
import com.galrano.performa.apis.response.SaveDistributor;
import com.galrano.performa.models.HelpConstants.PrefConstant;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // The test uses contains, so a stored empty id still counts as present and is sent as it
        // is.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if(preferences.contains(PrefConstant.DISTRIBUTOR_ID)){
            String disId = preferences.getString(PrefConstant.DISTRIBUTOR_ID,"");
            sendRegistrationToServer(refreshedToken,disId);
        }else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(PrefConstant.TOKEN, refreshedToken);
            editor.apply();
        }
    }

    /**
     * Builds the API service on every call and enqueues the request, so the method returns at once
     * and the outcome arrives later in one of the two callbacks.
     */
    private void sendRegistrationToServer(String token,String disId) {

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<SaveDistributor> call = apiService.updateToken(disId,token);
        call.enqueue(new Callback<SaveDistributor>() {
            // Any HTTP response, error codes included, lands here rather than in onFailure, and
            // nothing is stored.
            @Override
            public void onResponse(Call<SaveDistributor> call, Response<SaveDistributor> response) {
            }

            @Override
            public void onFailure(Call<SaveDistributor> call, Throwable t) {
                // Kept for the next login, which sends the stored token.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                        .putString(PrefConstant.TOKEN, token).apply();
            }
        });


    }
}
