/*
 * Collects a doctor's name, phone, email and address from a form and validates them. It then posts
 * them to the remote service, and only when the reply reports no error does it store the doctor in
 * the local database and clear the form. saveDoctor takes the clicked View and starts the flow.
 * checkValidation stops at the first bad field and flags it with a short-lived error. saveData
 * sends the request with the distributor id from default shared preferences and handles the reply
 * in a callback. Tapping the phone field's right-hand icon opens the contacts picker, and
 * onActivityResult copies the chosen number into that field.
 */
package com.galrano.performa.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.galrano.performa.R;
import com.galrano.performa.apis.ApiClient;
import com.galrano.performa.apis.ApiInterface;
import com.galrano.performa.apis.response.SaveDistributor;
import com.galrano.performa.models.Doctor;
import com.galrano.performa.models.HelpConstants;
import com.galrano.performa.models.HelpConstants.PrefConstant;
import com.galrano.performa.models.HelpConstants.ErrorMessage;
import com.galrano.performa.sqlhelper.DatabaseHandler;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewDoctor extends AppCompatActivity {

    EditText doctorName, doctorEmail, phoneNumber, address;
    CircularProgressBar progressBar;
    /**
     * Links the contact-picker launch in the touch listener to its result in onActivityResult;
     * results with any other request code are ignored.
     */
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_doctor);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new DatabaseHandler(this);
        doctorName = findViewById(R.id.doctorName);
        doctorEmail = findViewById(R.id.email);
        phoneNumber = findViewById(R.id.phoneNumber);
        address = findViewById(R.id.address);
        progressBar = findViewById(R.id.circularProgress);

        // Only an ACTION_UP whose raw x reaches the icon area opens the picker and consumes the
        // event; every other touch returns false so normal typing and cursor placement still work.
        phoneNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean res = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // index 2 is the right-hand compound drawable (contact picker icon)
                    if (event.getRawX() >= (phoneNumber.getRight() - phoneNumber.getCompoundDrawables()[2].getBounds().width())) {
                        Uri uri = Uri.parse("content://contacts");
                        Intent intent = new Intent(Intent.ACTION_PICK, uri);
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        startActivityForResult(intent, REQUEST_CODE);
                        res = true;
                    }
                }
                return res;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // A cancelled pick gives a result other than RESULT_OK, so the phone text is left as
            // it was.
            if (resultCode == RESULT_OK) {
                Uri contactData = data.getData();
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME};
                // Both number and display name are projected, but only the number is read; a null
                // cursor leaves the field untouched.
                Cursor c = getContentResolver().query(contactData, projection, null, null, null);
                if (c != null) {
                    // Only the first row of the picked contact data is used, and the cursor is
                    // closed before the text is set.
                    c.moveToFirst();
                    int phoneIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String num = c.getString(phoneIndex);
                    c.close();
                    phoneNumber.setText(num);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, Up included, finishes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * A Doctor is built only after every field passes validation; its product id list starts as an
     * empty string, which DoctorList later splits on commas and extends.
     */
    public void saveDoctor(View v) {
        if (checkValidation()) {
            Doctor doc = new Doctor();
            doc.setEmail(doctorEmail.getText().toString());
            doc.setName(doctorName.getText().toString());
            doc.setPhone(phoneNumber.getText().toString());
            doc.setAddress(address.getText().toString());
            // DoctorList drops the empty piece this produces when it first adds a product.
            doc.setProductIds("");
            saveData(doc);
        }
    }

    /**
     * A new handler is opened for each save and closed straight after, so this screen keeps no
     * database open between saves.
     */
    private void saveDoctorToDb(Doctor doc) {
        DatabaseHandler db = new DatabaseHandler(this);
        db.addDoctor(doc);
        db.close();

    }

    /**
     * The spinner is shown before the request and hidden in both onResponse and onFailure.
     */
    private void saveData(final Doctor doc) {
        progressBar.setVisibility(View.VISIBLE);
        final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The distributor id is an empty string when none has been stored.
        String distID = PreferenceManager.getDefaultSharedPreferences(this).getString(PrefConstant.DISTRIBUTOR_ID, "");
        Call<SaveDistributor> call = apiService.saveDoctor(doc.getName(), doc.getEmail(), doc.getPhone(), doc.getAddress(), distID);
        call.enqueue(new Callback<SaveDistributor>() {
            @Override
            public void onResponse(Call<SaveDistributor> call, Response<SaveDistributor> response) {
                progressBar.setVisibility(View.GONE);
                SaveDistributor model = response.body();
                // A reply that is not successful hides the spinner but shows no message and saves
                // nothing.
                if (response.isSuccessful()) {
                    if (model.getError())
                        showMessage(model.getMessage());
                    else {
                        // The Doctor already holds copies of the field text, so clearing the form
                        // before the local save does not change what is stored. The local list
                        // therefore holds only doctors the server accepted.
                        emptyFields();
                        saveDoctorToDb(doc);
                        showMessage(ErrorMessage.DOCTOR_SUCCESS);
                    }
                }

            }

            @Override
            public void onFailure(Call<SaveDistributor> call, Throwable t) {
                showMessage(ErrorMessage.FAILURE);
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    private void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog show = builder.create();
        show.show();
    }

    /**
     * Checks run in the order name, phone, email, address and stop at the first failure, so only
     * one error shows at a time. For example, an empty name together with a bad email reports only
     * the name.
     */
    Boolean checkValidation() {
        Boolean res;
        if (TextUtils.isEmpty(doctorName.getText())) {
            showError(doctorName, ErrorMessage.DOCTOR_NAME_EMPTY);
            res = false;
        } else if (!HelpConstants.isValidPhone(phoneNumber.getText())) {
            showError(phoneNumber, ErrorMessage.PHONE_MSG);
            res = false;
        } else if (!HelpConstants.isValidEmail(doctorEmail.getText())) {
            showError(doctorEmail, ErrorMessage.EMAIL_MSG);
            res = false;
        } else if (TextUtils.isEmpty(address.getText())) {
            showError(address, ErrorMessage.ADDRESS_EMPTY);
            res = false;
        } else {
            res = true;
        }
        return res;
    }

    private void emptyFields() {
        doctorName.setText("");
        doctorEmail.setText("");
        phoneNumber.setText("");
        address.setText("");
    }

    /**
     * Focuses the field and shows the error, then a Handler on the calling thread clears it after
     * 4000 ms.
     */
    private void showError(final EditText value, String errorMessage) {
        value.requestFocus();
        value.setError(errorMessage);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                value.setError(null);
            }
        }, 4000);
    }
}
