/*
 * Shows the contact screen and installs its layout toolbar as the action bar, with the title "
 * Scan India" and an India icon.
 */
package com.tech.camscannerindia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class contactdevelopers extends AppCompatActivity {
    Toolbar mTopToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactdevelopers);
        mTopToolbar = findViewById(R.id.my_toolbar);
        // This call must come first, because getSupportActionBar() returns the toolbar's action
        // bar only after it.
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setTitle("  Scan India");
        getSupportActionBar().setIcon(R.drawable.ic_india);
    }
}
