/*
 * Launcher that picks between the signed-in path and the account tabs. When the default shared
 * preferences already hold the distributor id key, it starts HomeActivity and finishes before any
 * layout is set. Otherwise it builds a two-page ViewPager with LoginView first and RegisterView
 * second, titles the pages from string resources, and binds a TabLayout to the pager so tabs and
 * swipes stay in step.
 */
package com.galrano.performa.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.galrano.performa.R;
import com.galrano.performa.models.HelpConstants.PrefConstant;
import com.galrano.performa.views.LoginView;
import com.galrano.performa.views.RegisterView;

/**
 * Launcher: the Login and Register tabs, or straight on to HomeActivity when a distributor is
 * already stored.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the key's presence is tested, whatever value it holds, so any earlier login skips
        // the tabs.
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains(PrefConstant.DISTRIBUTOR_ID)) {
            startActivity(new Intent(this, HomeActivity.class));
            // finish drops the launcher from the back stack. The return then skips setContentView,
            // so no tabs are built for an activity that is already finishing.
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when a page's fragment is not yet in the
                // fragment manager, so each position gets one instance. Any position other than 0
                // gives RegisterView.
                return position == 0 ? new LoginView() : new RegisterView();
            }

            @Override
            public int getCount() {
                // This count must match the two branches in getItem and getPageTitle: position 0
                // is login and position 1 is register.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.login : R.string.register);
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager makes one tab per page, named by getPageTitle, so it has to run after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }
}
