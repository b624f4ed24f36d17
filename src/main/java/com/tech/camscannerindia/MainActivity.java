/*
 * Shows one of three screens in nav_host_fragment and swaps it when a bottom navigation item is
 * picked; the options menu opens the contact screen. onCreate sets the selection listener first
 * and then puts the home screen in, but only on a first creation. Each selection builds a new
 * fragment and replaces whatever the container held, so a screen keeps none of its state once the
 * user switches away from it.
 */
package com.tech.camscannerindia;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tech.camscannerindia.ui.dashboard.DashboardFragment;
import com.tech.camscannerindia.ui.home.HomeFragment;
import com.tech.camscannerindia.ui.notifications.NotificationsFragment;

/**
 * Hosts the home, scan and saved-PDF screens in nav_host_fragment, switched by the bottom
 * navigation; the options menu opens the contact screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment fragment;
                if (item.getItemId() == R.id.navigation_dashboard) {
                    fragment = new DashboardFragment();
                } else if (item.getItemId() == R.id.navigation_notifications) {
                    fragment = new NotificationsFragment();
                } else {
                    // Any other item id, navigation_home included, falls through to the home
                    // screen.
                    fragment = new HomeFragment();
                }
                // replace() leaves exactly one screen in the container. The transaction is not
                // added to the back stack, so Back leaves the activity instead of stepping back
                // through earlier screens.
                getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
                // Returning true lets the bar mark the tapped item as selected.
                return true;
            }
        });
        // On recreation the fragment manager restores the fragment that was showing, so replacing
        // it here would throw the user back to home.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_contact) {
            startActivity(new Intent(this, contactdevelopers.class));
            return true;
        }
        // Any other item goes to the default handling, which also covers items the base class
        // adds.
        return super.onOptionsItemSelected(item);
    }
}
