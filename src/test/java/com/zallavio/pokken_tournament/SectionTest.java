/*
 * Robolectric tests of the section screen on the stub site: a tab with several posts shows a grid
 * whose cells open the post page, a tab with one post shows that page with its banner and sends
 * links to an outside app, and an empty or unknown post shows the element error. Each test starts
 * a fresh site with cleared preferences and stops it after; tab reaches a screen by launching
 * through the splash and clicking a drawer row.
 */
package com.zallavio.pokken_tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.ads.AdView;
import com.zallavio.pokken_tournament.activities.tabs.SectionActivity;
import com.zallavio.pokken_tournament.objects.TabsObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The section screen and the post page. */
@RunWith(RobolectricTestRunner.class)
public class SectionTest {

    @Before
    public void site() throws Exception {
        // Starting the site also forgets stored preferences, so each launch runs the splash's
        // loading again.
        Host.start(Host.SAMPLE);
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** Opens menu row `position` from the first screen, as the user does. */
    private static Activity tab(int position) {
        ((ListView) Host.launch().findViewById(R.id.left_drawer_child)).performItemClick(null, position, position);
        // Host.next builds and settles the activity that the row click started.
        return Host.next();
    }

    /** After a load, the layout takes a pull again. */
    private static boolean refreshing(Activity screen) {
        return ((SwipeRefreshLayout) screen.findViewById(R.id.swipe_container)).isRefreshing();
    }

    private static String page(Activity screen) {
        // Reads the HTML last handed to loadDataWithBaseURL; nothing is rendered.
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void severalPostsMakeAGridWhoseCellOpensThePost() {
        Activity news = tab(1);
        GridView grid = (GridView) news.findViewById(R.id.gridview);
        // In the sample data row 1, News, has three posts, one cell each.
        assertEquals(3, grid.getAdapter().getCount());
        assertFalse(refreshing(news));
        assertEquals("New arena", ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals("A stage is added.", ((TextView) grid.getChildAt(1).findViewById(R.id.excerpt)).getText().toString().trim());
        // a cell that showed post 101's image, reused for post 102 that has none, shows none
        View reused = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertNull(((ImageView) reused.findViewById(R.id.img)).getDrawable());

        // Position 1 is the second cell, post 102.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity post = Host.next();

        assertEquals(102, post.getIntent().getIntExtra("post_id", 0));
        // Position 0 marks a screen that is not a menu tab, so the drawer gets no adapter.
        assertEquals(0, ((TabsObject) post.getIntent().getSerializableExtra("tabsObject")).getPosition());
        assertEquals(null, ((ListView) post.findViewById(R.id.left_drawer_child)).getAdapter());
        // no category 102: post 102 itself is loaded
        assertTrue(page(post).contains("<h1>New arena</h1><p>A new stage is open to all players.</p></body>"));
        assertFalse(refreshing(post));
    }

    @Test
    public void onePostOpensItsPageWithTheBannerAndLinksGoOutside() {
        Activity rules = tab(2);
        String html = page(rules);
        // The post body is wrapped in a full document with a head before the body.
        assertTrue(html.startsWith("<!DOCTYPE html> <html> <head> "));
        assertTrue(html.contains("<body><h1>Match rules</h1>"));
        WebView webView = (WebView) rules.findViewById(R.id.webview);
        ViewGroup footer = (ViewGroup) rules.findViewById(R.id.footer_pub);
        // The footer holds exactly one view, the banner.
        assertEquals(1, footer.getChildCount());
        assertTrue(footer.getChildAt(0) instanceof AdView);
        // Host.settle told the page that it loaded
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.VISIBLE, footer.getVisibility());

        // True means the WebView does not load the link itself; the app starts an ACTION_VIEW
        // intent for it instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/rules"));
        Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.org/rules", outside.getDataString());
        // back from the outside app, the page runs again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(rules);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(rules);
        // Idling runs what the resume posted before wasOnResumeCalled is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).wasOnResumeCalled());
    }

    @Test
    public void emptyOrMissingPostShowsTheError() throws Exception {
        // One tab, Empty, whose only post has empty content; launching opens its section straight
        // away.
        Host.start(Host.data("{\"terms\": [" + Host.APP_TERM + ","
                + " {\"ID\": 8, \"name\": \"Empty\", \"parent\": 7}],"
                + " \"posts\": [{\"ID\": 80, \"title\": \"A\", \"content\": \"\", \"categories\": [8]}]}"));
        Activity empty = Host.launch();
        // No post 999 exists; this screen is built straight from an intent, without the splash.
        Activity missing = Robolectric.buildActivity(SectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SectionActivity.class).putExtra("post_id", 999)).setup().get();
        Host.settle(missing);

        for (Activity screen : new Activity[]{empty, missing}) {
            TextView information = (TextView) screen.findViewById(R.id.information_txt);
            // The error appears only after the load answers, so the test waits for it.
            assertTrue(Host.idleUntil(() -> information.getVisibility() == View.VISIBLE));
            assertEquals(screen.getString(R.string.error_element), information.getText().toString());
            // GONE: the section layout takes no space while the error shows.
            assertEquals(View.GONE, screen.findViewById(R.id.layout_section).getVisibility());
            assertFalse(refreshing(screen));
        }
    }
}
