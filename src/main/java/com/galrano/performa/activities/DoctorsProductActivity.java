/*
 * Lists the products linked to one doctor in a single-column grid. The doctor arrives as a
 * serialized Doctor extra. updateData reloads those products from DatabaseHandler and toggles the
 * empty message. Clicks come through clickView with the row position in the view's tag. The image
 * button, drawn with the delete icon given to the adapter, unlinks that product from the doctor
 * and reloads the list. Any other view opens ProductVisualAdd for the product with showNext set to
 * false. The handler opened in onCreate is closed in onDestroy.
 */
package com.galrano.performa.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galrano.performa.R;
import com.galrano.performa.adapters.HomeProductAdapter;
import com.galrano.performa.apis.response.ProductData;
import com.galrano.performa.models.Doctor;
import com.galrano.performa.sqlhelper.DatabaseHandler;
import com.galrano.performa.views.ActivityClick;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DoctorsProductActivity extends AppCompatActivity implements ActivityClick {
    HomeProductAdapter homeProductAdapter;
    TextView msg;
    RecyclerView recyclerView;
    List<ProductData> products = new ArrayList<>();
    private GridLayoutManager layoutManager;
    private DatabaseHandler db;
    private Doctor doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctors_product);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        db = new DatabaseHandler(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 lays the grid out as a single column.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        msg = findViewById(R.id.msg);

        // The adapter is given the same products list that updateData refills, plus the icon
        // resource for the delete button.
        homeProductAdapter = new HomeProductAdapter(products, this, R.drawable.ic_delete_black_24dp);
        recyclerView.setAdapter(homeProductAdapter);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        doctor = (Doctor) getIntent().getSerializableExtra("doctor");

        // Both the reload and the toolbar title read the doctor, so it must be taken from the
        // intent first.
        updateData();
        getSupportActionBar().setTitle(doctor.getName());
    }

    private void updateData() {
        products.clear();
        products.addAll(db.getAllProducts(doctor));
        homeProductAdapter.notifyDataSetChanged();
        if (products.isEmpty())
            msg.setVisibility(View.VISIBLE);
        else
            msg.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        if (item.getItemId() == android.R.id.home) {
            finish();
            res = true;
        } else
            res = super.onOptionsItemSelected(item);
        return res;
    }


    @Override
    public void clickView(View view) {
        if (view instanceof ImageButton) {
            // For example, ids "2,4" with product 4 clicked leave "2", which is saved to the
            // doctor before the list is reloaded.
            String[] productIdsArray = doctor.getProductIds().split(",");
            HashSet<String> dataTosave = new HashSet<>();
            for (String productId : productIdsArray) {
                dataTosave.add(productId);
            }
            // The Integer tag is used as the index into products.
            dataTosave.remove(products.get((Integer) view.getTag()).getProdId());
            String newIds = TextUtils.join(",", dataTosave);
            doctor.setProductIds(newIds);
            db.updateDoctor(doctor);
            updateData();
        } else {
            Intent intent = new Intent(this, ProductVisualAdd.class);
            // Opens the product's visual with showNext false.
            intent.putExtra("showNext", false);
            intent.putExtra("productData", (products.get((Integer) view.getTag())));
            startActivity(intent);

        }
    }
}
