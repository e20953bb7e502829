/*
 * Shows one product's full-size image. With a network connection it fetches the product's full
 * detail from the server and writes it back to the local database on a background thread; offline
 * it reads the stored detail from the database. The product summary arrives in the "productData"
 * extra, and the "showNext" extra decides whether the menu is inflated. Any menu item other than
 * home opens ProductDetail with whatever fullProductData holds at that moment. The spinner is
 * shown before each load and hidden by the shared Glide listener once the image arrives or fails.
 */
package com.galrano.performa.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.galrano.performa.R;
import com.galrano.performa.apis.ApiClient;
import com.galrano.performa.apis.ApiInterface;
import com.galrano.performa.apis.response.FullProductData;
import com.galrano.performa.apis.response.FullProductDetail;
import com.galrano.performa.apis.response.ProductData;
import com.galrano.performa.models.HelpConstants;
import com.galrano.performa.sqlhelper.ConnectivityChecker;
import com.galrano.performa.sqlhelper.DatabaseHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import retrofit2.Call;
import retrofit2.Response;

public class ProductVisualAdd extends AppCompatActivity {
    /**
     * Filled either from the database in onCreate or from the server response. Read later by
     * onClick and by the background save.
     */
    FullProductData fullProductData;
    ProductData productData;
    ImageView visualAdd;
    CircularProgressBar progressBar;
    private DatabaseHandler db;
    /**
     * Taken from the "showNext" extra, which counts as true when the extra is absent.
     */
    boolean showNextButton;
    /**
     * Both callbacks return false, so Glide still handles the result itself. Each hides the
     * spinner.
     */
    RequestListener listener = new RequestListener() {
        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            progressBar.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
            progressBar.setVisibility(View.GONE);
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_visual_add);
        visualAdd = findViewById(R.id.visualAdd);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        db = new DatabaseHandler(this);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = findViewById(R.id.circularProgress);
        productData = (ProductData) getIntent().getSerializableExtra("productData");
        getSupportActionBar().setTitle(productData.getProdName());
        showNextButton = getIntent().getBooleanExtra("showNext", true);
        progressBar.setVisibility(View.VISIBLE);
        // The online path loads the image only after the server replies. The offline path loads it
        // at once from the database row for this product ID.
        if (ConnectivityChecker.haveNetworkConnection(this)) {
            getFullProductDetail();
        } else {
            fullProductData = db.getProduct(productData.getProdId());
            Glide.with(this)
                    .load(fullProductData.getProdFullImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate().dontTransform()
                    .placeholder(R.drawable.logo).listener(listener)
                    .into(visualAdd);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. Every other item opens ProductDetail, but only when productData
        // was set. Both cases still fall through to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (productData != null) {
            this.onClick();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClick() {
        Intent intent = new Intent(ProductVisualAdd.this, ProductDetail.class);
        intent.putExtra("fullProductData", fullProductData);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When false, nothing is inflated and the toolbar has no item that reaches onClick.
        // Returning true still lets the empty menu be shown.
        if (showNextButton) {
            getMenuInflater().inflate(R.menu.home, menu);
        }
        return true;
    }

    /**
     * Retrofit runs the request off the main thread and delivers both callbacks on the main
     * thread, so they can touch views directly.
     */
    void getFullProductDetail() {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<FullProductDetail> call = apiService.getDetailedProduct(productData.getProdId());
        call.enqueue(new retrofit2.Callback<FullProductDetail>() {
            @Override
            public void onResponse(Call<FullProductDetail> call, retrofit2.Response<FullProductDetail> response) {
                // The spinner is hidden as soon as any reply arrives. It is shown again just
                // before the image load so the Glide listener can hide it when the image resolves.
                progressBar.setVisibility(View.GONE);
                FullProductDetail model = response.body();
                if (response.isSuccessful()) {
                    if (model != null && !model.getError()) {
                        progressBar.setVisibility(View.VISIBLE);
                        fullProductData = model.getFullProductData();
                        if (fullProductData != null) {
                            Glide.with(ProductVisualAdd.this).load(fullProductData.getProdFullImage())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .listener(listener)
                                    .placeholder(R.drawable.logo)
                                    .into(visualAdd);
                            // Started right after the image request, independently of whether the
                            // image loads.
                            saveProductTOSQL();
                        }
                    } else {
                        // Uses the server's own message when a body exists. A null body shows
                        // NODATA.
                        showMessage(model != null ? model.getMessage() : HelpConstants.ErrorMessage.NODATA);
                    }
                }
            }

            @Override
            public void onFailure(Call<FullProductDetail> call, Throwable t) {
                showMessage(HelpConstants.ErrorMessage.FAILURE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    private void showMessage(String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertBuilder.create().show();
    }

    /**
     * The insert runs on a new thread so the database write does not block the UI. The thread
     * reads the fullProductData field at the time it runs.
     */
    public void saveProductTOSQL() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                db.insertORUpdataProduct(fullProductData);
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }
}
