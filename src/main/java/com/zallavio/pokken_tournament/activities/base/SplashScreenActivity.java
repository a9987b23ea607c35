/*
 * Launcher screen: it lays out the base container and, on first creation only, adds the splash
 * fragment to it.
 */
package com.zallavio.pokken_tournament.activities.base;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.zallavio.pokken_tournament.R;
import com.zallavio.pokken_tournament.fragments.base.SplashScreenFragment;

/**
 * The launcher: shows SplashScreenFragment, which opens the first tab and closes this screen.
 */
public class SplashScreenActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // After recreation the fragment manager restores the fragment from the saved state; adding
        // another here would stack a second splash.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SplashScreenFragment.newInstance()).commit();
        }
    }
}
