/*
 * Hosts a CategoriesFragment for the tab passed as the serializable extra "tabsObject". That tab's
 * position decides whether the side menu from BaseMenuActivity is shown and which entry it
 * highlights. Each menu hook reads the extra again from the intent and overwrites the tabsObject
 * field. When a menu is present, Back must be pressed twice within two seconds to finish the
 * activity.
 */
package com.zallavio.pokken_tournament.activities.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zallavio.pokken_tournament.R;
import com.zallavio.pokken_tournament.activities.base.BaseMenuActivity;
import com.zallavio.pokken_tournament.fragments.tabs.CategoriesFragment;
import com.zallavio.pokken_tournament.objects.TabsObject;

public class CategoriesActivity extends BaseMenuActivity {

    private TabsObject tabsObject = null;
    private long lastPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // Asks the framework to rebuild the options menu, so it is drawn with the menu state this
        // activity reports.
        invalidateOptionsMenu();
        Intent in = getIntent();
        if (in != null) {
            // Stays null when the extra is absent, and the fragment is then created with a null
            // tab.
            tabsObject = (TabsObject) in.getSerializableExtra("tabsObject");
        }

        // On recreation the fragment manager restores the fragment it already holds, so adding
        // again here would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, CategoriesFragment.newInstance(tabsObject)).commit();
        }
    }

    @Override
    public int getPositionInMenu() {
        Intent in = getIntent();

        if (in != null) {
            tabsObject = (TabsObject) in.getSerializableExtra("tabsObject");
            if (tabsObject != null && tabsObject.getPosition() != 0) {
                return tabsObject.getPosition() - 1;
            }
        }

        return 0;
    }

    @Override
    protected boolean showMenu() {
        Intent in = getIntent();

        // ensure that if no intent is passed, no crash.
        if (in != null) {
            tabsObject = (TabsObject) in.getSerializableExtra("tabsObject");
            if (tabsObject != null && tabsObject.getPosition() != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected boolean hasMenu() {
        Intent in = getIntent();

        // ensure that if no intent is passed, no crash.
        if (in != null) {
            tabsObject = (TabsObject) in.getSerializableExtra("tabsObject");
            if (tabsObject != null && tabsObject.getPosition() != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // if the active view has a menu, when the user click on back button,
        // close the app. Otherwise, navigate normally into activity back stack
        if (hasMenu()) {
            // lastPressTime starts at 0, so the first press only shows the toast. Pressing at
            // 10000 ms and then at 11500 ms gives a gap of 1500, which is at most 2000, so the
            // second press finishes.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastPressTime <= 2000) {
                finish();
            } else {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.close_app), Toast.LENGTH_SHORT).show();
            }
            // Updated on every press, so each press that is too slow starts a new two-second
            // window.
            lastPressTime = currentTime;
        } else {
            super.onBackPressed();
        }
    }
}
