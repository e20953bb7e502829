/*
 * Lists the products of one division, passed in as the "division" extra, with an optional category
 * spinner, and keeps a local SQLite copy through DatabaseHandler for use without a connection. On
 * start, setData either asks the server, which answers with a product list or a category list, or
 * reads cached categories and products when offline. Choosing a spinner entry loads that
 * category's products from the server, or from the database when offline. Server results are
 * written back to the database on background threads. Row taps go through clickView, which either
 * adds the product to the doctor named by a "doctorId" extra or opens the doctor list or product
 * detail screen.
 */
package com.galrano.performa.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Toast;

import com.galrano.performa.R;
import com.galrano.performa.adapters.HomeProductAdapter;
import com.galrano.performa.apis.ApiClient;
import com.galrano.performa.apis.ApiInterface;
import com.galrano.performa.apis.response.AllDivision;
import com.galrano.performa.apis.response.CategoryData;
import com.galrano.performa.apis.response.CategoryProducts;
import com.galrano.performa.apis.response.DivisionData;
import com.galrano.performa.apis.response.FullProductData;
import com.galrano.performa.apis.response.ProductData;
import com.galrano.performa.models.Doctor;
import com.galrano.performa.models.HelpConstants;
import com.galrano.performa.sqlhelper.ConnectivityChecker;
import com.galrano.performa.sqlhelper.DatabaseHandler;
import com.galrano.performa.views.ActivityClick;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductActivty extends AppCompatActivity implements ActivityClick {
    AppCompatSpinner categorySpinner;
    /**
     * Read once in onCreate. Its id and name drive the title, the server request, the offline
     * queries and the search screen.
     */
    AllDivision division;
    RecyclerView recyclerView;
    List<ProductData> products = new ArrayList<>();
    /**
     * Index i here matches spinner position i, because setSpinnerData builds the labels in list
     * order. The spinner listener relies on this to map a selection back to a category.
     */
    List<CategoryData> categoryDataList = new ArrayList<>();
    HomeProductAdapter homeProductAdapter;
    private GridLayoutManager layoutManager;
    CircularProgressBar progressBar;
    /**
     * Created in onCreate before setData, which needs it on the offline path. It is also used from
     * the background save threads.
     */
    private DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_activty);
        db = new DatabaseHandler(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        progressBar = findViewById(R.id.circularProgress);
        categorySpinner = findViewById(R.id.categorySpinner);
        // The adapter is bound once over products. Every later load changes that list in place and
        // then notifies the adapter.
        homeProductAdapter = new HomeProductAdapter(products, this, R.drawable.ic_doctor);
        recyclerView.setAdapter(homeProductAdapter);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The caller must put an AllDivision under "division", because the result is cast and used
        // at once for the title.
        division = (AllDivision) getIntent().getSerializableExtra("division");
        getSupportActionBar().setTitle(division.getDivisionName());

        setData();
        // The listener is attached after setData has run. Android spinners report their initial
        // selection once laid out, so the first category's products load without a tap.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Online, a selection starts a fresh server fetch. Offline, the cached products of
                // that category replace the list at once.
                if (ConnectivityChecker.haveNetworkConnection(ProductActivty.this)) {
                    if (!categoryDataList.isEmpty())
                        getCategoryData(categoryDataList.get(position).getCatId());
                } else {
                    products.clear();
                    products.addAll(db.getAllProducts(categoryDataList.get(position)));
                    homeProductAdapter.notifyDataSetChanged();
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
    }

    private void setData() {
        if (ConnectivityChecker.haveNetworkConnection(this)) {
            initializeData();
        } else {
            // Offline, both the cached categories and the cached division products are loaded.
            // With 3 categories the spinner appears and its selection then picks the rows. With no
            // categories but 5 products, those 5 are shown directly. With neither, a toast reports
            // no data.
            categoryDataList.addAll(db.getAllCategories(division.getDivisionId()));
            products.addAll(db.getAllProducts(division));
            if (categoryDataList.size() > 0) {
                setSpinnerData();
            } else if (products.size() > 0) {
                homeProductAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "Data not found", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void initializeData() {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<DivisionData> call = apiService.getCategoryOrProducts(division.getDivisionId());
        call.enqueue(new Callback<DivisionData>() {
            @Override
            public void onResponse(Call<DivisionData> call, Response<DivisionData> response) {
                progressBar.setVisibility(View.GONE);
                DivisionData model = response.body();
                // A response that is not successful only hides the progress spinner.
                if (response.isSuccessful()) {
                    if (model.getError()) {
                        showMessage(model.getMessage());
                    } else {
                        // A product reply is appended, shown and cached.
                        if (model.getListType().equals("products")) {
                            products.addAll(model.getProducts());
                            homeProductAdapter.notifyDataSetChanged();
                            saveProductTOSQL();
                        } else if (model.getListType().equals("category")) {
                            // A category reply replaces the list reference. The spinner listener
                            // reads this field, so it sees the new list. The categories are then
                            // cached, and the spinner is built from them.
                            categoryDataList = model.getCategories();
                            saveCategoryTOSQL();
                            setSpinnerData();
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

    ArrayAdapter<String> spinnerAdapter;

    /**
     * Shows the spinner and gives it one label per category, in list order. Calling it again
     * replaces the adapter with a fresh label array.
     */
    private void setSpinnerData() {
        categorySpinner.setVisibility(View.VISIBLE);
        String[] catData = new String[categoryDataList.size()];
        for (int i = 0; i < categoryDataList.size(); i++)
            catData[i] = categoryDataList.get(i).getCatName();
        spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, catData);
        categorySpinner.setAdapter(spinnerAdapter);
    }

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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.searchmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Forwards the same division and the doctorId extra, which may be null, to the search
        // screen.
        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(this, SearchProductActivity.class);
            intent.putExtra("division", division);
            intent.putExtra("doctorId",getIntent().getStringExtra("doctorId"));
            startActivity(intent);
        } else if (item.getItemId() == android.R.id.home) {

            finish();
        } else {
            return super.onOptionsItemSelected(item);

        }


        // Search and home are handled here, and every other item falls through to the superclass.
        return true;
    }

    @Override
    public void clickView(View view) {
        if (view instanceof ImageButton) {
            String doctorId = getIntent().getStringExtra("doctorId");
            // With a non-empty doctorId extra, the button adds the product to that doctor in the
            // local database instead of opening the doctor list. The row index comes from the
            // view's Integer tag.
            if (doctorId != null && !doctorId.isEmpty())
                addMedicineToDoctor(doctorId,products.get((Integer) view.getTag()).getProdId());
            else {
                Intent intent = new Intent(this, DoctorList.class);
                intent.putExtra("productId", products.get((Integer) view.getTag()).getProdId());
                startActivity(intent);
            }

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
                    // Products are cleared on every successful response before the body is
                    // checked. An error flag or an empty reply therefore leaves the list empty,
                    // and the notify at the end redraws it in every case.
                    products.clear();
                    if (model !=null && model.getError()) {
                        showMessage(model.getMessage());
                    } else {
                        if (model != null && model.getProductArray().size() > 0) {
                            products.addAll(model.getProductArray());
                            // Only a non-empty product reply is written to the database.
                            saveProductTOSQL();
                        } else {
                            showMessage(HelpConstants.ErrorMessage.NODATA);
                        }
                    }
                    homeProductAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<CategoryProducts> call, Throwable t) {
                showMessage(HelpConstants.ErrorMessage.FAILURE);
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Inserts or updates each held category on a new thread, so the database writes stay off the
     * UI thread.
     */
    public void saveCategoryTOSQL() {
        Runnable runnable = new Runnable() {
            public void run() {
                for (CategoryData categoryData : categoryDataList) {
                    db.insertORUpdataCategory(categoryData);
                }
            }
        };
        new Thread(runnable).start();
    }

    public void saveProductTOSQL() {
        // A copy, since the UI thread refills products when another category is chosen.
        final List<ProductData> toSave = new ArrayList<>(products);
        Runnable runnable = new Runnable() {
            public void run() {
                for (ProductData productData : toSave) {
                    // Maps each list row to the database's product type, carrying over the image,
                    // name, short description, and the product, category and division ids.
                    FullProductData fpd = new FullProductData();
                    fpd.setProdShortImage(productData.getProdShortImage());
                    fpd.setProdName(productData.getProdName());
                    fpd.setProdShortDesc(productData.getProdShortDesc());
                    fpd.setProdId(productData.getProdId());
                    fpd.setProdCatId(productData.getCatId());
                    fpd.setProdDivisionId(productData.getDivisionId());
                    db.insertORUpdataProduct(fpd);
                }
            }
        };
        new Thread(runnable).start();
    }

    private void addMedicineToDoctor(String doctorId,String productId) {
        // A doctor's product ids are stored as one comma-separated string. Example: stored "12,,7"
        // plus product "7" splits into "12", "" and "7". The empty entry is dropped, and the set
        // keeps a single "7", so the saved string holds 12 and 7 once each, in HashSet iteration
        // order rather than insertion order.
        Doctor doct = db.getDoctor(doctorId);
        String[] productIdsArray = doct.getProductIds().split(",");
        HashSet<String> dataTosave = new HashSet<>();
        for (String productid : productIdsArray
             ) {
            if (!productid.isEmpty())
                dataTosave.add(productid);
        }
        dataTosave.add(productId);
        String newIds =  TextUtils.join(",", dataTosave);
        doct.setProductIds(newIds);
        // The update runs on the calling UI thread before the snackbar confirms it.
        db.updateDoctor(doct);
        showSnakeBar("New Medicine added to Doctor");
    }

    private void showSnakeBar(String message) {

        // Anchored to the view with id coordinatorLayout in this screen's layout.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout), message,
                Snackbar.LENGTH_LONG);
        snackbar.show();

    }
}
