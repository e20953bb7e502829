/*
 * Pages through the full product images linked to one doctor, who is received as a serialized
 * Doctor extra. updateData loads that doctor's products from DatabaseHandler and installs a new
 * pager adapter. When the doctor has no products it hides the pager frame and shows a message
 * instead. The inner adapter inflates one page per product and loads its image with Glide, showing
 * a spinner until the load ends. deleteMedicine and viewMedicine act on the page currently shown,
 * and selecting a page puts that product's name in the toolbar. The menu opens
 * DoctorsProductActivity for the same doctor.
 */
package com.galrano.performa.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrano.performa.R;
import com.galrano.performa.apis.response.FullProductData;
import com.galrano.performa.models.Doctor;
import com.galrano.performa.sqlhelper.DatabaseHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DoctorProductPager extends AppCompatActivity {

    /**
     * Id edits made to this object are written back through db.updateDoctor.
     */
    private Doctor doctor;
    List<FullProductData> products = new ArrayList<>();
    private DatabaseHandler db;
    private ViewPager viewPager;
    private MedicinePagerAdapter medicinePager;
    private TextView msg;
    View parentFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_product_pager);
        db = new DatabaseHandler(this);
        parentFrame = findViewById(R.id.mainFrame);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        viewPager = findViewById(R.id.view_pager);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        msg = findViewById(R.id.msg);
        doctor = (Doctor) getIntent().getSerializableExtra("doctor");

        // Must run after the doctor extra is read, since the product query depends on it.
        updateData();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                getSupportActionBar().setTitle(products.get(position).getProdName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void updateData() {
        products.clear();
        products.addAll(db.getAllFullProducts(doctor));
        // A new adapter is installed on each reload instead of notifying the old one, so every
        // page is rebuilt from the current list.
        medicinePager = new MedicinePagerAdapter();
        viewPager.setAdapter(medicinePager);
        if (products.isEmpty()) {
            msg.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the frame's space in the layout, unlike the GONE used for the
            // message.
            parentFrame.setVisibility(View.INVISIBLE);
        } else {
            parentFrame.setVisibility(View.VISIBLE);
            msg.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    /**
     * Reads the activity's products list directly, so its pages follow whatever updateData loaded
     * last.
     */
    class MedicinePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and added to the container by hand, because
            // the pager expects instantiateItem to attach the view and return the key that
            // isViewFromObject matches.
            RelativeLayout mPage = (RelativeLayout) ((LayoutInflater) container.getContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_pager_item, null);
            final PhotoView photoView = mPage.findViewById(R.id.visualAdd);

            final CircularProgressBar progress = mPage.findViewById(R.id.circularProgress);
            progress.setVisibility(View.VISIBLE);

            // The image is cached on disk and shown without fade or transformation, with the logo
            // drawable standing in until it arrives.
            Glide.with(DoctorProductPager.this).load(products.get(position).getProdFullImage()).
                    diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().
                    dontTransform()
                    .placeholder(R.drawable.logo)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            return false;
                        }
                    })

                    .into(photoView);
            container.addView(mPage);
            return mPage;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object removed here is the page view that instantiateItem returned.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public void deleteMedicine(View v) {
        // For example, ids "3,7,9" with product 7 on screen leave the set {3, 9}, which is saved
        // as those two ids in the set's order, and then the pages are reloaded.
        String[] productIdsArray = doctor.getProductIds().split(",");
        HashSet<String> dataTosave = new HashSet<>();
        for (String productId : productIdsArray) {
            dataTosave.add(productId);
        }
        // The product removed is chosen by the pager's current item index.
        dataTosave.remove(products.get(viewPager.getCurrentItem()).getProdId());
        String newIds = TextUtils.join(",", dataTosave);
        doctor.setProductIds(newIds);
        db.updateDoctor(doctor);
        updateData();
    }

    public void viewMedicine(View v) {
        Intent intent = new Intent(this, ProductDetail.class);
        // Passes the product record of the page currently shown to ProductDetail.
        intent.putExtra("fullProductData", products.get(viewPager.getCurrentItem()));
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.doctor_pager, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        // Up finishes the screen and action_doctor_products opens the doctor's product list; other
        // items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            res = true;
        } else if (item.getItemId() == R.id.action_doctor_products) {
            Intent intent = new Intent(this, DoctorsProductActivity.class);
            intent.putExtra("doctor", doctor);
            startActivity(intent);
            res = true;
        } else
            res = super.onOptionsItemSelected(item);
        return res;
    }
}
