/*
 * Shows a one-column list of products for an intent that carries a title and product, category and
 * division ids. onNewIntent reads those extras, clears the lists, builds a new adapter over the
 * shared products list and calls setData. setData then makes one of two Retrofit requests: a
 * category id of "0" loads by division, and any other value loads that category's products. Both
 * callbacks hide the progress spinner and either fill products and refresh the adapter or show an
 * alert. Taps on list rows come back through clickView, which reads the row position from the
 * view's tag.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.galrano.performa.R;
import com.galrano.performa.adapters.NotificationProductAdapter;
import com.galrano.performa.apis.ApiClient;
import com.galrano.performa.apis.ApiInterface;
import com.galrano.performa.apis.response.CategoryData;
import com.galrano.performa.apis.response.CategoryProducts;
import com.galrano.performa.apis.response.DivisionData;
import com.galrano.performa.apis.response.ProductData;
import com.galrano.performa.models.HelpConstants;
import com.galrano.performa.sqlhelper.ConnectivityChecker;
import com.galrano.performa.views.ActivityClick;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationProducts extends AppCompatActivity implements ActivityClick {

    RecyclerView recyclerView;
    /**
     * Filled in place by both network callbacks and cleared on every new intent; clickView looks
     * rows up here by index.
     */
    List<ProductData> products = new ArrayList<>();
    List<CategoryData> categoryDataList = new ArrayList<>();
    NotificationProductAdapter homeProductAdapter;
    private GridLayoutManager layoutManager;
    CircularProgressBar progressBar;
    /**
     * Set from the intent extras in onNewIntent, each an empty string when its extra is absent.
     */
    private String productId;
    private String categoryId;
    private String divisionId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_products);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        // A GridLayoutManager with a span count of 1 lays the rows out as a plain vertical list.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        progressBar = findViewById(R.id.circularProgress);


        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // First launch goes through the same setup path as a later intent. This call must come
        // after recyclerView and the action bar are set up, because onNewIntent uses both.
        onNewIntent(getIntent());

    }
    private void setData() {
        if (ConnectivityChecker.haveNetworkConnection(this)) {
            // Example: categoryID "0" with divisionID "5" asks the division endpoint, and
            // categoryID "12" asks for category 12's products. An absent categoryID defaults to ""
            // and so takes the category branch.
            if (categoryId.equals("0"))
                initializeData(divisionId);
            else
                getCategoryData(categoryId);
        } else {
            // Offline there is only a toast, and the list stays empty because onNewIntent has
            // already cleared it.
            Toast.makeText(NotificationProducts.this, "No Internet Connnection", Toast.LENGTH_SHORT).show();
        }
    }
    private void initializeData(String divisionId) {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<DivisionData> call = apiService.getCategoryOrProducts(divisionId);
        call.enqueue(new Callback<DivisionData>() {
            @Override
            public void onResponse(Call<DivisionData> call, Response<DivisionData> response) {
                progressBar.setVisibility(View.GONE);
                DivisionData model = response.body();
                // A response that is not successful only hides the spinner, and no message is
                // shown.
                if (response.isSuccessful()) {
                    if (model.getError()) {
                        showMessage(model.getMessage());
                    } else {
                        // The division endpoint answers with either products or categories, told
                        // apart by the listType string. Products are appended rather than
                        // replaced, which relies on onNewIntent having cleared the list first.
                        if (model.getListType().equals("products")) {
                            products.addAll(model.getProducts());
                            homeProductAdapter.notifyDataSetChanged();
                        } else if (model.getListType().equals("category")) {
                            categoryDataList = model.getCategories();
                        } else {
                            showMessage(HelpConstants.ErrorMessage.NODATA);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DivisionData> call, Throwable t) {
                showMessage(HelpConstants.ErrorMessage.FAILURE);
                progressBar.setVisibility(View.GONE);
            }
        });

    }
    /**
     * Builds a one-button alert whose OK only dismisses it, so the screen stays as it was.
     */
    private void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        products.clear();
        categoryDataList.clear();

        Bundle extras = intent.getExtras();
        String title = extras.getString("title");
        productId = extras.getString("productID","");
        categoryId = extras.getString("categoryID","");
        divisionId = extras.getString("divisionID","");
        // A fresh adapter is made for each intent, given productId along with the shared list. It
        // is set on the RecyclerView before setData starts a load.
        homeProductAdapter = new NotificationProductAdapter(products, this, R.drawable.ic_doctor,productId);

        getSupportActionBar().setTitle(title);


        recyclerView.setAdapter(homeProductAdapter);
        setData();
    }

    @Override
    public void clickView(View view) {
        // The clicked view's tag holds its row index as an Integer. An ImageButton opens the
        // doctor list with that product's id, and any other view opens the product detail screen
        // with the whole ProductData.
        if (view instanceof ImageButton) {
            Intent intent = new Intent(this, DoctorList.class);
            intent.putExtra("productId", products.get((Integer) view.getTag()).getProdId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ProductVisualAdd.class);
            intent.putExtra("productData", products.get((Integer) view.getTag()));
            startActivity(intent);
        }
    }

    private void getCategoryData(String cat_id) {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<CategoryProducts> call = apiService.getCategoryProducts(cat_id);
        call.enqueue(new Callback<CategoryProducts>() {
            @Override
            public void onResponse(Call<CategoryProducts> call, Response<CategoryProducts> response) {
                progressBar.setVisibility(View.GONE);
                CategoryProducts model = response.body();
                if (response.isSuccessful()) {
                    if (model != null && model.getError()) {
                        showMessage(model.getMessage());
                    } else {
                        // Old rows are cleared only when the reply has at least one product. A
                        // null body or an empty product array keeps the current rows and shows the
                        // no-data alert.
                        if (model != null && model.getProductArray().size() > 0) {
                            products.clear();
                            products.addAll(model.getProductArray());
                            homeProductAdapter.notifyDataSetChanged();

                        } else {
                            showMessage(HelpConstants.ErrorMessage.NODATA);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryProducts> call, Throwable t) {
                showMessage(HelpConstants.ErrorMessage.FAILURE);
                progressBar.setVisibility(View.GONE);
            }
        });

    }

}
