package com.zallavio.pokken_tournament.activities.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zallavio.pokken_tournament.R;
import com.zallavio.pokken_tournament.activities.tabs.CategoriesActivity;
import com.zallavio.pokken_tournament.activities.tabs.SectionActivity;
import com.zallavio.pokken_tournament.adapters.MenuAdapter;
import com.zallavio.pokken_tournament.objects.MenuEntryObject;
import com.zallavio.pokken_tournament.objects.TabsObject;
import com.zallavio.pokken_tournament.utils.Preferences;
import com.zallavio.pokken_tournament.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BaseMenuActivity extends ActionBarActivity {

    private static final String TAG = BaseMenuActivity.class.getName();


    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private RelativeLayout mDrawerleft_drawer;
    private List<MenuEntryObject> mMenuListEntries;
    private ActionBarDrawerToggle mDrawerToggle;
    private MenuAdapter menuAdapter;
    private Toolbar toolbar;

    private boolean isRoot = false;

    private List<TabsObject> tabsObjectList;

    private final class CancelOnClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    private final class OkOnClickListener implements
            DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must call the superclass directly: the overridden setContentView inflates into
        // R.id.realtabcontent, which only exists once this menu structure layout is set.
        super.setContentView(R.layout.app_menu_structure);
        supportInvalidateOptionsMenu();
        Gson gson = new Gson();
        // Loaded before the drawer is configured, because configureDrawer builds one entry per tab
        // and titles the toolbar with this screen's tab. With an empty list, that tab's lookup
        // throws outside the try block.
        tabsObjectList = Preferences.getInstance(this).getTabsObjectList(gson);
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        // add drawer behavior only when it shall be shown
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerleft_drawer = (RelativeLayout) findViewById(R.id.left_drawer);

        if (hasMenu()) {
            mDrawerList = (ListView) findViewById(R.id.left_drawer_child);
            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
            // The toolbar must become the support action bar before configureDrawer, which calls
            // getSupportActionBar().
            setSupportActionBar(toolbar);
            configureDrawer();
        } else {
            // Without a menu the drawer cannot be swiped open, mDrawerList stays null and no
            // toggle is created.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            setSupportActionBar(toolbar);
        }


        if (toolbar != null) {
            toolbar.setBackgroundDrawable(new ColorDrawable(Utils.colorFromHexa(getResources().getString(R.string.color_main))));
            toolbar.setTitleTextColor(Utils.colorFromHexa(getResources().getString(R.string.color_background)));
        }
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // SRC_IN replaces every drawn pixel of the back arrow with the background color and keeps
        // only the arrow's shape.
        upArrow.setColorFilter(Utils.colorFromHexa(getResources().getString(R.string.color_background)), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(upArrow);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void setContentView(int layoutResID) {
        // inflate subclass layouts into the content area of the menu structure
        ViewGroup frameLayoutRealTabContent = (ViewGroup) findViewById(R.id.realtabcontent);
        // Subclass layouts are added as children of the content frame, so the toolbar and drawer
        // from this class stay around them.
        getLayoutInflater().inflate(layoutResID, frameLayoutRealTabContent);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



    /**
     * Configures options for the drawer
     */
    private void configureDrawer() {
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // fill menu entries
        try
        {
            mMenuListEntries = new ArrayList<>();
            MenuEntryObject me;
            for(TabsObject tabsObject : tabsObjectList)
            {
                me =  new MenuEntryObject();
                me.setIcon("");
                me.setTitle(tabsObject.getName());
                me.setParent("");
                me.setShow_header(false);
                me.setColor(Utils.colorFromHexa(getResources().getString(R.string.color_main)));
                me.setColorLight(Utils.colorFromHexa(getResources().getString(R.string.color_secondary)));
                me.setTabsObject(tabsObject);
                mMenuListEntries.add(me);
            }

            menuAdapter = new MenuAdapter(BaseMenuActivity.this, mMenuListEntries);
            mDrawerList.setAdapter(menuAdapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // set listener for drawer entries
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // The position indexes mMenuListEntries directly, which is the same list and order
                // handed to the adapter.
                selectDrawerItem(mMenuListEntries.get(position).getTabsObject());
            }
        });

        // When false, mDrawerToggle stays null, which is why later callbacks check it before use.
        if (showMenu()) {
            // configure action bar drawer toggle
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                    R.string.app_name, R.string.app_name) {
                /** Called when a drawer has settled in a completely closed state. */
                public void onDrawerClosed(View view) {
                    invalidateOptionsMenu();
                }

                /** Called when a drawer has settled in a completely open state. */
                public void onDrawerOpened(View drawerView) {
                    invalidateOptionsMenu();
                }
            };
            mDrawerToggle.setDrawerIndicatorEnabled(true);
            mDrawerLayout.setDrawerListener(mDrawerToggle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            mDrawerToggle.syncState();
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // On start the entry at getPositionInMenu() is highlighted and the toolbar shows its tab's
        // name.
        selectedEntryInMenu(getPositionInMenu(), tabsObjectList.get(getPositionInMenu()));

    }

    /**
     * get position to which drawer is to be set
     *
     * @return position of subclass in menu
     */
    public int getPositionInMenu() {
        // Subclasses override this to mark their own entry; the default highlights the first one.
        return 0;
    }

    /**
     * Select drawer entry on drawer element click.
     *
     * @param tabsObject
     *            tab to open
     */

    public void selectDrawerItem(TabsObject tabsObject) {
        isRoot = false;
        Intent intent = null;
        // A tab with a count of zero opens its categories; otherwise its section opens, with the
        // tab's ID passed as "post_id".
        if(tabsObject.getCount() == 0 ) {
            intent = new Intent(this, CategoriesActivity.class);
            intent.putExtra("tabsObject", tabsObject);
        }
        else {
            intent = new Intent(this, SectionActivity.class);
            intent.putExtra("tabsObject", tabsObject);
            intent.putExtra("post_id", tabsObject.getID());
        }
        // NEW_TASK together with CLEAR_TASK clears the current task, so the started activity
        // becomes its only entry and Back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        isRoot = true;
        if (intent != null) {
            startActivity(intent);
        }

        // This highlights the entry from getPositionInMenu(), not the clicked position.
        selectedEntryInMenu(getPositionInMenu(), tabsObject);
    }

    /**
     * Configures drawer according to entry position selected
     */
    void selectedEntryInMenu(int position, TabsObject tabsObject) {
        // menuAdapter is null if building the entries threw. The list selection is still set and
        // the drawer still closes.
        if(menuAdapter!= null && tabsObject != null) {
            menuAdapter.selectedPosition = position;
            menuAdapter.notifyDataSetChanged();
            // The tab name is shown in upper case inside a font tag colored with the background
            // color. It is the activity's title, which the toolbar shows after onCreate too.
            setTitle(Html.fromHtml("<font color=\""+Utils.colorFromHexa(getResources().getString(R.string.color_background))+"\">"+ tabsObject.getName().toUpperCase() + "</font>"));
        }
        mDrawerList.setItemChecked(position, true);
        mDrawerList.setSelection(position);
        mDrawerLayout.closeDrawer(mDrawerleft_drawer);
    }

    /**
     * Returns true to show menu / false to disable drawer
     *
     * @return true to show menu
     */
    protected boolean hasMenu() {
        return true;
    }

    /**
     * Returns whether actionbar icon shall have drawer behaviour.
     *
     * @return true to show drawer hamburger icon
     */
    protected boolean showMenu() {
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.invalidate();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbar.invalidate();
        }

        // Pass any configuration change to the drawer toggle
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button to open or close the drawer. Any other item goes to
        // the default handling.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
