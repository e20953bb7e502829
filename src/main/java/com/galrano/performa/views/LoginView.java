/*
 * Signs a distributor in with a phone number and password, and sends the entered phone number to a
 * forgot-password endpoint. Each button first validates its input, and only valid input leads to
 * an asynchronous Retrofit call. The callback hides the spinner, then either shows a message
 * dialog or, after a successful login, stores the distributor details in the default shared
 * preferences, opens HomeActivity and finishes the host activity. The preferences are assigned in
 * onCreateView and later read for the stored token, so clicks depend on the view having been
 * created. Field errors show on the input and clear themselves after four seconds.
 */
package com.galrano.performa.views;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galrano.performa.R;
import com.galrano.performa.activities.HomeActivity;
import com.galrano.performa.apis.ApiClient;
import com.galrano.performa.apis.ApiInterface;
import com.galrano.performa.apis.response.LoginResponse;
import com.galrano.performa.apis.response.SaveDistributor;
import com.galrano.performa.models.HelpConstants;
import com.galrano.performa.models.HelpConstants.PrefConstant;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginView extends Fragment {

    Button login;
    EditText phoneNumber,password;
    CircularProgressBar progressBar;
    private ValueAnimator mDeterminateCircularProgressAnimator;
    /**
     * Assigned in onCreateView; the login reads the saved token from it and writes the distributor
     * id, name and phone to it.
     */
    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_login_view, container, false);
        login = v.findViewById(R.id.signin);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        phoneNumber = v.findViewById(R.id.phoneNumber);
        password = v.findViewById(R.id.password);
        progressBar = v.findViewById(R.id.circularProgress);
        // The forgot-password link checks only the phone field, so an empty password does not
        // block it.
        v.findViewById(R.id.forgotPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPassword();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // checkValidation marks a field on failure, so this branch only runs for a form
               // that passed every check.
               if(checkValidation()) {
                  loginView();
               }
            }
        });
        return v;
    }
    /**
     * Sends the typed phone and password together with the stored token, or an empty string when
     * none was saved. The spinner stays visible until one of the two callbacks runs.
     */
    private void loginView(){
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        String token = prefs.getString(PrefConstant.TOKEN, "");
        Call<LoginResponse> call= apiService.loginDistributor(phoneNumber.getText().toString(),password.getText().toString(),token);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse>call, Response<LoginResponse> response) {
                progressBar.setVisibility(View.GONE);
                // The reply can arrive after the fragment has left its activity; the getActivity()
                // calls below would then return null.
                if (getActivity() == null)
                    return;
                // Retrofit gives a null body for an unsuccessful response, so model is used only
                // inside the success branch.
                LoginResponse model = response.body();
                // A non-2xx reply only hides the spinner and shows no message.
                if(response.isSuccessful()) {
                    // A successful HTTP reply can still carry an error flag, and the server's own
                    // text is shown in that case.
                    if (model.getError()) {
                        showMessage(model.getMessage());
                    } else {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(PrefConstant.DISTRIBUTOR_ID, model.getData().getDistributorId());
                        editor.putString(PrefConstant.DISTRIBUTOR_NAME, model.getData().getDistributorName());
                        // The phone number is stored as the user typed it, not taken from the
                        // response.
                        editor.putString(PrefConstant.PHONE_NUMBER, phoneNumber.getText().toString());
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so HomeActivity can read these values straight away.
                        editor.apply();
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        getActivity().startActivity(intent);
                        emptyFields();
                        // Finishing the host activity means Back from HomeActivity does not return
                        // to this login screen.
                        getActivity().finish();
                    }
                }
            }
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Runs when no HTTP reply was obtained, for example with no network, and shows a
                // fixed failure text instead of a server message.
                showMessage(HelpConstants.ErrorMessage.FAILURE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Shows the message over the hosting activity, with a single "Ok" button that dismisses it.
     * Nothing shows once the fragment has left the activity.
     */
    private void showMessage(String message){
        if (getActivity() == null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AppCompatAlertDialogStyle);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    private void emptyFields(){

    }
    /**
     * Checks the phone first and then the password, and marks only the first field that fails. For
     * example, a bad phone with an empty password shows just the phone error.
     */
    Boolean checkValidation(){
        Boolean  flag =true;
         if (!HelpConstants.isValidPhone(phoneNumber.getText())) {
            showError(phoneNumber, HelpConstants.ErrorMessage.PHONE_MSG);
            flag = false;
        } else if (TextUtils.isEmpty(password.getText())) {
            showError(password, HelpConstants.ErrorMessage.PASSWORD_MSG);
            flag = false;
        }
        return  flag;
    }
    /**
     * Focuses the field and shows the message on it, then posts a task that clears the error after
     * 4000 ms. new Handler() binds to the calling thread's looper, which here is the main thread
     * because the callers are click handlers.
     */
    private void showError(EditText value,String errorMessage){
        value.requestFocus();
        value.setError(errorMessage);
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                value.setError(null);
            }
        }, 4000);
    }

    /**
     * Asks the server to handle a forgotten password for the typed phone number. Only a successful
     * reply shows the server's message, and a non-2xx reply just hides the spinner.
     */
    private void forgotPassword(){
        if(!HelpConstants.isValidPhone(phoneNumber.getText()))
            showError(phoneNumber, HelpConstants.ErrorMessage.PHONE_MSG);
        else {
            progressBar.setVisibility(View.VISIBLE);
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<SaveDistributor> call = apiService.forgotPassword(phoneNumber.getText().toString());
            call.enqueue(new Callback<SaveDistributor>() {
                @Override
                public void onResponse(Call<SaveDistributor> call, Response<SaveDistributor> response) {
                    progressBar.setVisibility(View.GONE);
                    // The body is null unless the reply succeeded, and it is read only inside the
                    // check below.
                    SaveDistributor model = response.body();
                    if(response.isSuccessful()){
                        showMessage(model.getMessage());
                    }
                }
                @Override
                public void onFailure(Call<SaveDistributor> call, Throwable t) {
                    // showMessage itself returns when the fragment is detached, so this path needs
                    // no separate activity check.
                    showMessage(HelpConstants.ErrorMessage.FAILURE);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }
}
