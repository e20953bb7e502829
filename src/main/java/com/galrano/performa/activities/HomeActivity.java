/*
 * Home screen shown after sign-in, with two click handlers: one opens SelectDivision, and the
 * other opens DoctorList with the isShowAdd flag set.
 */
package com.galrano.performa.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galrano.performa.R;

/**
 * Home screen after login: the way to the divisions and the way to the doctors.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The layout's toolbar becomes the action bar, so the title and menu work as on the other
        // screens.
        setSupportActionBar(toolbar);
    }

    public void openDivisions(View v) {
        startActivity(new Intent(this, SelectDivision.class));
    }

    public void openDoctors(View v) {
        Intent intent = new Intent(this, DoctorList.class);
        // DoctorList reads this flag. The home path always sets it to true, and DivisionTest
        // checks that the extra arrives.
        intent.putExtra("isShowAdd", true);
        startActivity(intent);
    }
}
