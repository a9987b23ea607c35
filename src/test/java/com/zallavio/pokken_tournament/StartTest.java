/*
 * Robolectric tests of the splash on the stub site: with the sample data it stores the app and its
 * tabs and opens the first tab exactly once; a first tab with posts opens a section instead; four
 * failure cases show the network error; and a resume retries after a failure.
 */
package com.zallavio.pokken_tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallavio.pokken_tournament.activities.base.SplashScreenActivity;
import com.zallavio.pokken_tournament.activities.tabs.CategoriesActivity;
import com.zallavio.pokken_tournament.activities.tabs.SectionActivity;
import com.zallavio.pokken_tournament.objects.TabsObject;
import com.zallavio.pokken_tournament.utils.Config;
import com.zallavio.pokken_tournament.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The splash: the first tab, or the network error. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void site() throws Exception {
        Host.start(Host.SAMPLE);
    }

    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void splashStoresTheAppAndItsTabsThenOpensTheFirstTab() {
        Activity first = Host.launch();

        assertTrue(first instanceof CategoriesActivity);
        TabsObject tab = (TabsObject) first.getIntent().getSerializableExtra("tabsObject");
        assertEquals("Fighters", tab.getName());
        // The stored app id read from the sample data is 1.
        assertEquals(1, Config.getInstance(first).getId_app());
        List<TabsObject> tabs = Preferences.getInstance(first).getTabsObjectList(new Gson());
        assertEquals(3, tabs.size());
        assertEquals("Rules", tabs.get(2).getName());
        // Positions count from 1 in menu order: the third tab has 3, the first tab 1.
        assertEquals(3, tabs.get(2).getPosition());
        assertEquals(1, tab.getPosition());
        // one start only, however long the splash is left to run
        Host.idleFor(500);
        // Null: no start is queued after Host.launch took the first one.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void firstTabWithPostsOpensItsSection() throws Exception {
        // A site with a single tab, News with ID 8, holding one post.
        Host.start(Host.data("{\"terms\": [" + Host.APP_TERM + ", {\"ID\": 8, \"name\": \"News\", \"parent\": 7}],"
                + " \"posts\": [{\"ID\": 80, \"title\": \"A\", \"content\": \"<p>a</p>\", \"categories\": [8]}]}"));

        Activity first = Host.launch();

        assertTrue(first instanceof SectionActivity);
        // post_id carries the tab's term id 8, not the post's own 80.
        assertEquals(8, first.getIntent().getIntExtra("post_id", 0));
    }

    @Test
    public void splashShowsTheNetworkErrorWhenNoTabsCome() throws Exception {
        // Cases run in order in one test; each string doubles as the failure message, printed as
        // null for the stopped site.
        String[] sites = {
                "{\"terms\": [], \"posts\": []}",                   // no term for the slug
                "{\"terms\": [" + Host.APP_TERM + "], \"posts\": []}",  // no tabs
                null,                                               // the site does not answer
                "offline"};
        // offline comes last: the cleared network stays cleared, and the site stays stopped from
        // the case before.
        for (String site : sites) {
            if (site == null) {
                Host.stop();
            } else if (site.equals("offline")) {
                ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                shadowOf(network).setActiveNetworkInfo(null);
            } else {
                Host.start(Host.data(site));
            }
            // A fresh splash for each case, built after the site or network was changed.
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            TextView information = (TextView) splash.findViewById(R.id.information_txt);
            Host.idleUntil(() -> information.getVisibility() == View.VISIBLE);

            assertEquals(site, splash.getString(R.string.error_network), information.getText().toString());
            // The spinner is made invisible, not gone, when the error shows.
            assertEquals(site, View.INVISIBLE, splash.findViewById(R.id.progressbar).getVisibility());
            assertNull(site, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void splashRetriesOnResume() throws Exception {
        // No site at first, so the splash's first load fails and the error shows.
        Host.stop();
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Host.idleUntil(() -> splash.get().findViewById(R.id.information_txt).getVisibility() == View.VISIBLE);

        Host.start(Host.SAMPLE);
        // Pausing and resuming with the site back makes the splash load again; success finishes
        // it.
        splash.pause().resume();

        assertTrue(Host.idleUntil(() -> splash.get().isFinishing()));
        // The retry opens the first tab, a categories screen.
        assertTrue(Host.next() instanceof CategoriesActivity);
    }
}
