/*
 * Searches products within one division as the user types and shows the results in a two-column
 * grid. Each text change cancels any pending search and schedules a new one 400 ms later on a
 * main-thread handler, so only the last change in a quick burst reaches the server; submitting
 * searches at once. The products list is shared with the adapter and refilled in place, followed
 * by a notify. A tap on an item's ImageButton links the product to the doctor from the "doctorId"
 * extra, or without one opens the doctor list for that product. A tap anywhere else opens
 * ProductVisualAdd for the product.
 */
package com.galrano.performa.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.galrano.performa.R;
import com.galrano.performa.adapters.HomeProductAdapter;
import com.galrano.performa.apis.ApiClient;
import com.galrano.performa.apis.ApiInterface;
import com.galrano.performa.apis.response.AllDivision;
import com.galrano.performa.apis.response.FullProductData;
import com.galrano.performa.apis.response.ProductData;
import com.galrano.performa.apis.response.SearchedProducts;
import com.galrano.performa.models.Doctor;
import com.galrano.performa.models.HelpConstants;
import com.galrano.performa.sqlhelper.DatabaseHandler;
import com.galrano.performa.views.ActivityClick;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Response;

public class SearchProductActivity extends AppCompatActivity implements ActivityClick {
    HomeProductAdapter homeProductAdapter;
    RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Bound to the main looper, so debounced searches run on the UI thread and may touch views and
     * the adapter.
     */
    private Handler handler;
    CircularProgressBar progressBar;
    /**
     * Comes from the "division" extra; its ID scopes every search request.
     */
    AllDivision division;
    /**
     * The most recently scheduled search, kept so the next keystroke can remove it before it
     * fires.
     */
    Runnable runnable;
    /**
     * The same instance is handed to the adapter. It is only cleared and refilled, never replaced,
     * so the adapter keeps seeing current data.
     */
    List<ProductData> products;
    private Timer timer;
    private SearchView.OnQueryTextListener queryTextListener;
    /**
     * Holds the latest query; a scheduled runnable reads it when it fires, not when it was
     * created.
     */
    private String searchString = "";
    private DatabaseHandler db;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        timer = new Timer();
        handler = new Handler(Looper.getMainLooper());
        products = new ArrayList<>();
        db = new DatabaseHandler(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        division = (AllDivision) getIntent().getSerializableExtra("division");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recyclerView); // Assigning the RecyclerView Object to the xml View
        recyclerView.setHasFixedSize(true); // Letting the system know that the list objects are of fixed size
        progressBar = findViewById(R.id.circularProgress);
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        homeProductAdapter = new HomeProductAdapter(products, SearchProductActivity.this, R.drawable.ic_doctor);
        recyclerView.setAdapter(homeProductAdapter);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void searchProduct(String searchedText) {
        // Text that is blank after trimming, such as "  ", empties the grid without sending a
        // request.
        if (searchedText.trim().equals("")) {
            products.clear();
            homeProductAdapter.notifyDataSetChanged();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<SearchedProducts> call = apiService.getSearchedProducts(division.getDivisionId(), searchedText);
            call.enqueue(new retrofit2.Callback<SearchedProducts>() {
                @Override
                public void onResponse(Call<SearchedProducts> call, Response<SearchedProducts> response) {
                    progressBar.setVisibility(View.GONE);
                    SearchedProducts model = response.body();
                    // Results are replaced only for a successful reply with no error flag and at
                    // least one product. An empty result leaves the previous results on screen.
                    if (response.isSuccessful() && !model.getError() && model.getFilterProductData().size() > 0) {
                        products.clear();
                        products.addAll(model.getFilterProductData());
                        homeProductAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<SearchedProducts> call, Throwable t) {
                    showMessage(HelpConstants.ErrorMessage.FAILURE);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Builds a partial FullProductData from the summary fields only, so a product picked from
     * search exists in the database before being linked to a doctor. The remaining fields are left
     * at whatever FullProductData's constructor sets.
     */
    public void saveProductTOSQL(ProductData productData) {
        FullProductData fpd = new FullProductData();
        fpd.setProdShortImage(productData.getProdShortImage());
        fpd.setProdName(productData.getProdName());
        fpd.setProdShortDesc(productData.getProdShortDesc());
        fpd.setProdId(productData.getProdId());
        fpd.setProdCatId(productData.getCatId());
        fpd.setProdDivisionId(productData.getDivisionId());
        db.insertORUpdataProduct(fpd);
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        // searchView stays null when the menu has no action_search item, and then no listener is
        // attached.
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(final String newText) {
                    Log.i("onQueryTextChange", newText);
                    searchString = newText;
                    // Debounce example: typing "a" at time 0 schedules a search for 400 ms. Typing
                    // "b" at 100 ms removes that runnable and schedules another for 500 ms, which
                    // searches "ab" once.
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            searchProduct(searchString);
                        }
                    };
                    handler.postDelayed(runnable, 400);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    Log.i("onQueryTextSubmit", query);
                    searchString = query;
                    searchProduct(query);
                    return true;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
            searchView.setIconifiedByDefault(true);
            searchView.setFocusable(true);
            // Expands the field right away and takes focus, so the user can type without tapping
            // the search icon first.
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The same listener is attached again on every menu selection.
        searchView.setOnQueryTextListener(queryTextListener);
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        db.close();
    }

    @Override
    public void clickView(View view) {
        // Each clickable view's tag holds its adapter position as an Integer, which indexes
        // products.
        if (view instanceof ImageButton) {
            String doctorId = getIntent().getStringExtra("doctorId");
            // A non-empty "doctorId" means this screen was opened for a specific doctor. In that
            // case the product is saved locally first and then appended to that doctor.
            if (doctorId != null && !doctorId.isEmpty()) {
                saveProductTOSQL(products.get((Integer) view.getTag()));
                addMedicineToDoctor(doctorId, products.get((Integer) view.getTag()).getProdId());
            } else {
                Intent intent = new Intent(SearchProductActivity.this, DoctorList.class);
                intent.putExtra("productId", products.get((Integer) view.getTag()).getProdId());
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(SearchProductActivity.this, ProductVisualAdd.class);
            intent.putExtra("productData", products.get((Integer) view.getTag()));
            startActivity(intent);
        }
    }


    /**
     * The doctor's product IDs are stored as one comma-separated string. They are split, empty
     * pieces are dropped, duplicates are merged through a HashSet, the new ID is added and the set
     * is joined again. Example: "12,,7" plus "7" gives {12, 7}. An empty stored string splits to
     * [""], which is dropped, so adding "9" yields "9". HashSet order is not insertion order, so
     * the joined IDs may come back reordered.
     */
    private void addMedicineToDoctor(String doctorId, String productId) {
        Doctor doct = db.getDoctor(doctorId);
        String[] productIdsArray = doct.getProductIds().split(",");
        HashSet<String> dataTosave = new HashSet<>();
        for (String productid : productIdsArray) {
            if (!productid.isEmpty())
                dataTosave.add(productid);
        }
        dataTosave.add(productId);
        String newIds = TextUtils.join(",", dataTosave);
        doct.setProductIds(newIds);
        db.updateDoctor(doct);
        showSnakeBar("New Medicine added to Doctor");
    }

    private void showSnakeBar(String message) {
        // The layout must contain a view with id coordinatorLayout for the Snackbar to attach to.
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.coordinatorLayout), message, Snackbar.LENGTH_LONG);
        snackbar.show();

    }
}
