/*
 * Registers a distributor from a form with name, email, phone and address fields. A click
 * validates the fields in a fixed order, and only a valid form reaches saveData. saveData posts
 * the four values and the stored token through Retrofit. Its callback hides the spinner and shows
 * either the server's error text or a fixed success text, and it clears the form on success. The
 * preferences are assigned in onCreateView and are read only for that token.
 */
package com.galrano.performa.views;

import android.content.DialogInterface;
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
import com.galrano.performa.apis.ApiClient;
import com.galrano.performa.apis.ApiInterface;
import com.galrano.performa.apis.response.SaveDistributor;
import com.galrano.performa.models.HelpConstants;
import com.galrano.performa.models.HelpConstants.PrefConstant;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterView extends Fragment {

    Button register;
    EditText name,email,phoneNumber,address;
    CircularProgressBar progressBar;
    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_register_view, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        register = v.findViewById(R.id.register);
        name=v.findViewById(R.id.name);
        email = v.findViewById(R.id.email);
        phoneNumber= v.findViewById(R.id.phoneNumber);
        address = v.findViewById(R.id.address);
        progressBar = v.findViewById(R.id.circularProgress);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The request is sent only when every field passed, because checkValidation stops
               // at the first failure.
               if(checkValidation()) {
                   saveData();
               }
            }
        });
        return v;
    }
    /**
     * Sends the raw text of all four fields plus the saved token, or an empty string when no token
     * is stored. The spinner stays up until a callback runs.
     */
    private void saveData(){
        progressBar.setVisibility(View.VISIBLE);
        String token = prefs.getString(PrefConstant.TOKEN, "");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<SaveDistributor> call= apiService.saveDistributor(name.getText().toString(),email.getText().toString(),phoneNumber.getText().toString(),address.getText().toString(),token);
        call.enqueue(new Callback<SaveDistributor>() {
            @Override
            public void onResponse(Call<SaveDistributor>call, Response<SaveDistributor> response) {
                progressBar.setVisibility(View.GONE);
                // The body is null for an unsuccessful reply, so it is dereferenced only inside
                // the success branch.
                SaveDistributor model = response.body();
                // A non-2xx reply only hides the spinner and shows no dialog.
                if(response.isSuccessful()){
                    // The server can report a rejection inside a successful reply, and its message
                    // is shown in that case.
                    if(model.getError())
                        showMessage(model.getMessage());
                    else {
                        // The fields are cleared before the dialog appears, so the form is already
                        // empty behind the success message.
                        emptyFields();
                        showMessage(HelpConstants.ErrorMessage.DISTRIBUTER_SUCCESS);
                    }
                }
            }
            @Override
            public void onFailure(Call<SaveDistributor> call, Throwable t) {
                  // Covers failures with no HTTP reply at all, such as a lost connection, and
                  // shows a fixed failure text.
                  showMessage(HelpConstants.ErrorMessage.FAILURE);
                  progressBar.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Shows the message over the host activity with a single Ok button that dismisses it. Nothing
     * is shown once the fragment has left the activity.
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
    /**
     * Checks name, phone, email and address in that order and marks only the first field that
     * fails. For example, an empty name with a bad email shows only the name error.
     */
    Boolean checkValidation(){
        Boolean  flag =true;
        if(TextUtils.isEmpty(name.getText())) {
            showError(name, HelpConstants.ErrorMessage.DOCTOR_NAME_EMPTY);
            flag =false;
        }else if (!HelpConstants.isValidPhone(phoneNumber.getText())) {
            showError(phoneNumber, HelpConstants.ErrorMessage.PHONE_MSG);
            flag = false;
        }else if (!HelpConstants.isValidEmail(email.getText())) {
            showError(email, HelpConstants.ErrorMessage.EMAIL_MSG);
            flag = false;
        } else if (TextUtils.isEmpty(address.getText())) {
            showError(address, HelpConstants.ErrorMessage.ADDRESS_EMPTY);
            flag = false;
        }
        return  flag;
    }
    /**
     * Focuses the field and sets the error on it, then posts a task that removes the error 4000 ms
     * later. The task runs on the looper of the calling thread, which is the main thread when it
     * is called from the click handler.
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
     * Resets all four inputs after a successful registration so that the next entry starts from a
     * blank form.
     */
    private void emptyFields(){
        name.setText("");
        email.setText("");
        phoneNumber.setText("");
        address.setText("");
    }
}
