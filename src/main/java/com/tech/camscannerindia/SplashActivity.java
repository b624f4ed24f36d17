/*
 * Shows the splash layout for three seconds, then opens either the main screen or the onboarding
 * screen, depending on a first-launch flag kept in private shared preferences.
 */
package com.tech.camscannerindia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sharedPreferences=getSharedPreferences("MyPrefs",MODE_PRIVATE);



        // The runnable runs on the main thread after 3000 ms, and finish() in each branch takes
        // the splash off the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //check first launch or not
                if(sharedPreferences.contains("checkfirst")){

                    // If a stored value is anything other than "1", neither branch runs, so no
                    // activity is started and the splash stays open.
                    String check=sharedPreferences.getString("checkfirst","");
                    if(check.equalsIgnoreCase("1"))
                    {
                        Intent intent=new Intent(SplashActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                }
                else {

                    // When no flag is stored at all, this is treated as a first launch and
                    // onboarding opens.
                    Intent intent=new Intent(SplashActivity.this,OnboardingActivity.class);
                    startActivity(intent);
                    finish();

                }
            }
        },3000);


    }
}
