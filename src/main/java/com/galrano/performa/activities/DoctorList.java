/*
 * Shows the locally stored doctors in a RecyclerView and reloads them from DatabaseHandler on each
 * resume, so doctors added in AddNewDoctor appear on return. The floating button opens
 * AddNewDoctor. onClick reads the row position from the clicked view's tag. An image button either
 * opens SelectDivision for that doctor or deletes the doctor. A row click either opens the
 * doctor's product pager, or, when the screen was started with a productId extra, adds that
 * product to the doctor's comma-separated product list. One DatabaseHandler is opened in onCreate
 * and closed in onDestroy.
 */
package com.galrano.performa.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galrano.performa.R;
import com.galrano.performa.adapters.DoctorAdapter;
import com.galrano.performa.models.Doctor;
import com.galrano.performa.sqlhelper.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DoctorList extends AppCompatActivity implements View.OnClickListener {

    private DoctorAdapter mAdapter;
    private RecyclerView recyclerView;
    private DatabaseHandler db;
    /**
     * The adapter is given this same list, so updateData refills it in place instead of replacing
     * it.
     */
    private List<Doctor> doctorsList = new ArrayList<>();
    private TextView msg;
    /**
     * When null, row clicks browse a doctor's products; when set, row clicks attach this product
     * to the clicked doctor.
     */
    String productId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        msg = findViewById(R.id.msg);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DoctorList.this, AddNewDoctor.class);
                startActivity(intent);
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        Boolean isShowAdd = getIntent().getBooleanExtra("isShowAdd", false);
        mAdapter = new DoctorAdapter(doctorsList, this, isShowAdd);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        productId = getIntent().getStringExtra("productId");
        db = new DatabaseHandler(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Up finishes the screen, but every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    public void onClick(View view) {
        // The click handler relies on each clicked view carrying its row position as an Integer
        // tag.
        Integer position = (Integer) view.getTag();
        if (view instanceof ImageButton) {
            if (view.getId() == R.id.addMedicine) {
                Intent intent = new Intent(this, SelectDivision.class);
                intent.putExtra("doctorId", doctorsList.get(position).getId());
                startActivity(intent);
            } else {
                Doctor doct = doctorsList.get(position);
                db.deleteDoctor(doct);
                showSnakeBar("Doctor Deleted");
                updateData();
            }
        } else {
            if (productId == null) {
                Intent intent = new Intent(this, DoctorProductPager.class);
                intent.putExtra("doctor", doctorsList.get(position));
                startActivity(intent);
            } else {
                Doctor doct = doctorsList.get(position);
                // Splitting an empty id list gives a single empty piece, which is skipped. For
                // example, "" plus product 5 gives "5", and "3,7" plus product 7 stays two ids.
                // The HashSet drops duplicates, and the joined order is the set's order, not the
                // insertion order.
                String[] productIdsArray = doct.getProductIds().split(",");
                HashSet<String> dataTosave = new HashSet<>();
                for (String productid : productIdsArray) {
                    if (!productid.isEmpty())
                        dataTosave.add(productid);
                }
                dataTosave.add(productId);
                String newIds = TextUtils.join(",", dataTosave);
                doct.setProductIds(newIds);
                // The list is not reloaded here because the in-memory doctor already holds the new
                // ids.
                db.updateDoctor(doct);
                showSnakeBar("New Medicine added to Doctor");
            }
        }

    }

    private void showSnakeBar(String message) {
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.coordinatorLayout), message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    /**
     * The empty-state message is shown only when the database returns no doctors.
     */
    void updateData() {
        doctorsList.clear();
        doctorsList.addAll(db.getAllDoctors());
        mAdapter.notifyDataSetChanged();
        if (doctorsList.isEmpty())
            msg.setVisibility(View.VISIBLE);
        else
            msg.setVisibility(View.GONE);
    }
}
