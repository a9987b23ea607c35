/*
 * Hosts a SectionFragment built from the serializable extra "tabsObject" and the int extra
 * "post_id". That tab's position decides whether the BaseMenuActivity side menu is shown and which
 * entry is highlighted. Every menu hook reads the extra again and overwrites the tabsObject field.
 * With a menu, Back exits only on a second press within two seconds.
 */
package com.zallavio.pokken_tournament.activities.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zallavio.pokken_tournament.R;
import com.zallavio.pokken_tournament.activities.base.BaseMenuActivity;
import com.zallavio.pokken_tournament.fragments.tabs.SectionFragment;
import com.zallavio.pokken_tournament.objects.TabsObject;

public class SectionActivity extends BaseMenuActivity {

    private TabsObject tabsObject = null;
    /**
     * Keeps its default of 0 when the intent carries no extras, and Bundle.getInt also gives 0
     * when the key is absent.
     */
    private int post_id;
    private long lastPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // Requests a rebuild of the options menu so it is drawn with this activity's menu state.
        invalidateOptionsMenu();
        Intent in = getIntent();
        if (in != null) {
            tabsObject = (TabsObject) in.getSerializableExtra("tabsObject");
            Bundle extras = in.getExtras();
            if (extras != null) {
                post_id = extras.getInt("post_id", 0);
            }
        }

        // Skipped on recreation because the fragment manager restores the existing fragment, which
        // a second add would duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SectionFragment.newInstance(tabsObject, post_id)).commit();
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

    /**
     * show menu only if the argument "tabsObject" is passed with a non-zero position.
     */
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
            // With lastPressTime at 0 the first press shows the toast. Presses at 5000 ms and 6800
            // ms are 1800 apart, at most 2000, so the second one finishes.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastPressTime <= 2000) {
                finish();
            } else {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.close_app), Toast.LENGTH_SHORT).show();
            }
            // Every press moves the window start, whether or not the press finished the activity.
            lastPressTime = currentTime;
        } else {
            super.onBackPressed();
        }
    }
}
