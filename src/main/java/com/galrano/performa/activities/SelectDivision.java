/*
 * Lists all divisions and lets the user open only those assigned to the logged-in distributor. A
 * refresh runs at start and on every swipe. Online, it fetches divisions for the stored
 * distributor ID, replaces the list, keeps the assigned IDs in preferences and writes the
 * divisions to the database on a background thread. Offline, it rebuilds both from the database
 * and preferences. A tap opens ProductActivty for an assigned division, forwarding the "doctorId"
 * extra, and otherwise shows AUTH_FAILURE. An error reply marked as not authorised logs out,
 * clearing credentials and every table.
 */
package com.galrano.performa.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.galrano.performa.R;
import com.galrano.performa.adapters.HomeDivisionAdapter;
import com.galrano.performa.apis.ApiClient;
import com.galrano.performa.apis.ApiInterface;
import com.galrano.performa.apis.response.AllDivision;
import com.galrano.performa.apis.response.DivisionResponse;
import com.galrano.performa.models.HelpConstants;
import com.galrano.performa.models.HelpConstants.PrefConstant;
import com.galrano.performa.sqlhelper.ConnectivityChecker;
import com.galrano.performa.sqlhelper.DatabaseHandler;
import com.galrano.performa.views.RecyclerItemClickListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

public class SelectDivision extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    HomeDivisionAdapter homeDivisionAdapter;
    private CircularProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    DatabaseHandler db;
    /**
     * Holds every division returned, including ones the distributor may not open.
     */
    List<AllDivision> divisions = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Assigned division IDs as strings; a tapped division opens only when its ID is listed here.
     */
    ArrayList<String> divisionsIds = new ArrayList<String>();
    private SharedPreferences prefs;
    /**
     * Kept so onDestroy can cancel a request that is still running.
     */
    private Call<DivisionResponse> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_division);
        swipeRefreshLayout = findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        db = new DatabaseHandler(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressBar = findViewById(R.id.circularProgress);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        homeDivisionAdapter = new HomeDivisionAdapter(divisions, this);
        recyclerView.setAdapter(homeDivisionAdapter);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The check is an exact string match against the division's ID.
                        if (divisionsIds.contains(divisions.get(position).getDivisionId())) {
                            Intent intent = new Intent(SelectDivision.this, ProductActivty.class);
                            intent.putExtra("division", divisions.get(position));
                            intent.putExtra("doctorId", getIntent().getStringExtra("doctorId"));
                            startActivity(intent);
                        } else {
                            showMessage(HelpConstants.ErrorMessage.AUTH_FAILURE);
                        }
                    }
                })
        );
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The first load takes the same path as a swipe refresh.
        onRefresh();
        onNewIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (call != null)
            call.cancel();
        db.close();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        if (ConnectivityChecker.haveNetworkConnection(this)) {
            initializeData();
        } else {
            divisions.clear();
            divisionsIds.clear();
            divisions.addAll(db.getAllDivisions());
            homeDivisionAdapter.notifyDataSetChanged();
            // Null until an online refresh has saved IDs. In that case divisionsIds stays empty
            // and every tap is refused.
            Set<String> set = prefs.getStringSet("division_ids", null);
            if (set != null) {
                divisionsIds.addAll(set);
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void initializeData() {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // An empty string is sent when no distributor ID is stored.
        String distID = PreferenceManager.getDefaultSharedPreferences(this).getString(PrefConstant.DISTRIBUTOR_ID, "");
        call = apiService.getDivisions(distID);
        call.enqueue(new retrofit2.Callback<DivisionResponse>() {
            @Override
            public void onResponse(Call<DivisionResponse> call, retrofit2.Response<DivisionResponse> response) {
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                DivisionResponse model = response.body();
                if (response.isSuccessful()) {
                    // With the error flag set, an authorised reply only shows the server message.
                    // An unauthorised one logs out.
                    if (model.getError()) {
                        if (model.getAuthorisation()) {
                            showMessage(model.getMessage());
                        } else {
                            logout();
                        }
                    } else {
                        divisionsIds.clear();
                        divisions.clear();
                        if (model.getDistributorDivisions() != null) {
                            // Pieces are kept exactly as split, so "3,5" gives "3" and "5", but a
                            // space after a comma would stay part of an ID.
                            String[] ids = model.getDistributorDivisions().split(",");
                            divisionsIds.addAll(Arrays.asList(ids));
                        } else {
                            // With no assignment the divisions are still listed, but every tap is
                            // refused.
                            showMessage("You are not assigned to any division");
                        }
                        divisions.addAll(model.getAllDivisions());
                        homeDivisionAdapter.notifyDataSetChanged();
                        // Kept for the offline branch of onRefresh.
                        prefs.edit().putStringSet("division_ids", new HashSet<>(divisionsIds)).apply();
                        saveDivisionTOSQL();
                    }
                }
            }

            @Override
            public void onFailure(Call<DivisionResponse> call, Throwable t) {
                // A call cancelled when the screen was destroyed reports nothing.
                if (call.isCanceled())
                    return;
                showMessage(HelpConstants.ErrorMessage.FAILURE);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void saveDivisionTOSQL() {
        // A snapshot taken on the main thread, so the background loop is unaffected if a later
        // refresh clears the shared list.
        final List<AllDivision> toSave = new ArrayList<>(divisions);
        Runnable runnable = new Runnable() {
            public void run() {
                for (AllDivision allDivision : toSave) {
                    db.insertORUpdataDivision(allDivision);
                }
            }
        };
        // Each division is inserted or updated one at a time on a new thread.
        new Thread(runnable).start();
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

    private void logout() {
        SharedPreferences.Editor edit = prefs.edit();
        // Removes the stored distributor ID, name and phone number. It then opens MainActivity,
        // deletes every table and finishes this screen; onDestroy closes the database afterwards.
        edit.remove(PrefConstant.DISTRIBUTOR_ID);
        edit.remove(PrefConstant.DISTRIBUTOR_NAME);
        edit.remove(PrefConstant.PHONE_NUMBER);
        edit.apply();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        db.deleteAllTableData();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        // Every item counts as handled; super is never called.
        return true;
    }

}
