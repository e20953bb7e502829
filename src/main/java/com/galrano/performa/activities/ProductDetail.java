/*
 * Detail screen for one product. It reads a FullProductData passed as a serializable extra, uses
 * the product name as the toolbar title, and fills the name and full-description views. The action
 * bar's up arrow closes the screen with finish instead of navigating to a parent activity.
 */
package com.galrano.performa.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.galrano.performa.R;
import com.galrano.performa.apis.response.FullProductData;

/**
 * Shows the name and full description of the product passed as "fullProductData".
 */
public class ProductDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Precondition: the caller puts a FullProductData under "fullProductData". The lines below
        // use it without a null check, as in the pager test that opens this screen.
        FullProductData fullProductData = (FullProductData) getIntent().getSerializableExtra("fullProductData");
        getSupportActionBar().setTitle(fullProductData.getProdName());
        ((TextView) findViewById(R.id.productName)).setText(fullProductData.getProdName());
        ((TextView) findViewById(R.id.productDetail)).setText(fullProductData.getProdFullDesc());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. Finishing returns to whichever
        // screen started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
