/*
 * Robolectric tests of the tab screens on the sample data: every test first launches the app
 * through the splash to reach Fighters, the first tab, a categories screen. They cover the drawer
 * rows and a tab switch, the category grid and what its cells open, pull to refresh against a
 * stopped site, and how Back and Up close top tabs, pushed screens and posts.
 */
package com.zallavio.pokken_tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallavio.pokken_tournament.activities.tabs.CategoriesActivity;
import com.zallavio.pokken_tournament.activities.tabs.SectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The drawer menu, the categories screen, Back and Up. */
@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {
    /**
     * The first tab, rebuilt by launch before every test.
     */
    private Activity fighters;

    @Before
    public void launch() throws Exception {
        Host.start(Host.SAMPLE);
        fighters = Host.launch();
    }

    @After
    public void stop() {
        Host.stop();
    }

    private static View row(Activity screen, int position) {
        ListView rows = (ListView) screen.findViewById(R.id.left_drawer_child);
        // A null convertView makes the adapter inflate a new row, so the row is read whether or
        // not the list has laid it out.
        return rows.getAdapter().getView(position, null, rows);
    }

    private static GridView grid(Activity screen) {
        return (GridView) screen.findViewById(R.id.gridview);
    }

    @Test
    public void drawerListsTheTabsMarksTheCurrentOneAndOpensAnother() {
        ListView rows = (ListView) fighters.findViewById(R.id.left_drawer_child);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("Rules", ((TextView) row(fighters, 2).findViewById(R.id.navMenuLabel)).getText().toString());

        // Row 1 is News.
        rows.performItemClick(null, 1, 1);
        // peek, unlike get, leaves the intent queued, so Host.next below can still build it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Exactly these two flags: a tab switch starts a new task and clears every screen of the
        // old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        Activity news = Host.next();

        assertTrue(news instanceof SectionActivity);
        // The News section gets post_id 3 from its tab.
        assertEquals(3, news.getIntent().getIntExtra("post_id", 0));
        // The toolbar shows the tab name in capitals.
        assertEquals("NEWS", ((Toolbar) news.findViewById(R.id.my_awesome_toolbar)).getTitle().toString());
        // The trait marks the current tab's row, News, and not Fighters.
        assertEquals(View.VISIBLE, row(news, 1).findViewById(R.id.trait).getVisibility());
        assertEquals(View.INVISIBLE, row(news, 0).findViewById(R.id.trait).getVisibility());
    }

    @Test
    public void categoriesGridOpensSectionsOrSubCategories() {
        GridView grid = grid(fighters);
        assertEquals("FIGHTERS", ((Toolbar) fighters.findViewById(R.id.my_awesome_toolbar)).getTitle().toString());
        // Fighters has two child categories in the sample data.
        assertEquals(2, grid.getAdapter().getCount());
        View power = grid.getChildAt(0);
        assertEquals("Power fighters", ((TextView) power.findViewById(R.id.title)).getText().toString());
        assertEquals("Strong and slow", ((TextView) power.findViewById(R.id.excerpt)).getText().toString());
        // Ion takes the cell's image; the cell without one keeps none
        assertNotNull(((ImageView) power.findViewById(R.id.img)).getDrawable());
        assertNull(((ImageView) grid.getChildAt(1).findViewById(R.id.img)).getDrawable());
        // nor does a cell that showed an image, when it is reused for that category
        View reused = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertNull(((ImageView) reused.findViewById(R.id.img)).getDrawable());

        // Cell 0 opens a section with post_id 5; cell 1 below opens another categories screen.
        grid.performItemClick(power, 0, 0);
        Activity section = Host.next();
        assertTrue(section instanceof SectionActivity);
        assertEquals(5, section.getIntent().getIntExtra("post_id", 0));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity support = Host.next();
        assertTrue(support instanceof CategoriesActivity);
        // a pushed screen: no menu
        assertNull(((ListView) support.findViewById(R.id.left_drawer_child)).getAdapter());
        // no child categories: the error, the grid hidden
        assertEquals(support.getString(R.string.error_element), ((TextView) support.findViewById(R.id.information_txt)).getText().toString());
        // The error image shows along with the text.
        assertEquals(View.VISIBLE, support.findViewById(R.id.information_img).getVisibility());
        assertEquals(View.GONE, grid(support).getVisibility());
    }

    @Test
    public void pullToRefreshAsksTheSiteAgain() throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fighters.findViewById(R.id.swipe_container);
        // a layout still refreshing ignores a pull
        assertFalse(swipe.isRefreshing());
        // With the site stopped, the refresh's request fails.
        Host.stop();
        // what a pull ends in: the layout shows its spinner and calls the listener it was given
        swipe.setRefreshing(true);
        // The screen's refresh listener sits in the private field mListener, read by reflection to
        // call it as a pull would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The failed reload ends by hiding the grid; waiting for that lets the spinner state be
        // checked after.
        Host.idleUntil(() -> grid(fighters).getVisibility() == View.GONE);

        // The spinner stops even though the load failed.
        assertFalse(swipe.isRefreshing());
        assertEquals(View.GONE, grid(fighters).getVisibility());
        assertEquals(fighters.getString(R.string.error_element), ((TextView) fighters.findViewById(R.id.information_txt)).getText().toString());
    }

    @Test
    public void backTwiceClosesATopTabButOnceLeavesAPushedScreen() {
        // On a top tab the first Back only shows the close_app toast.
        fighters.onBackPressed();
        assertEquals(fighters.getString(R.string.close_app), ShadowToast.getTextOfLatestToast());
        assertFalse(fighters.isFinishing());
        // A second Back closes the screen.
        fighters.onBackPressed();
        assertTrue(fighters.isFinishing());

        grid(fighters).performItemClick(null, 1, 1);
        Activity support = Host.next();
        // Cleared so the earlier close_app toast is not read as this screen's.
        ShadowToast.reset();
        support.onBackPressed();
        // A pushed screen closes on one Back, with no toast.
        assertTrue(support.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        grid(fighters).performItemClick(null, 0, 0);
        Activity section = Host.next();
        // The Up arrow is the toolbar's first ImageButton; clicking it closes the section.
        ImageButton up = Host.find(section.findViewById(R.id.my_awesome_toolbar), ImageButton.class);
        up.performClick();
        assertTrue(section.isFinishing());

        // a post opened from a top tab and closed leaves the tab at the top
        ((ListView) fighters.findViewById(R.id.left_drawer_child)).performItemClick(null, 1, 1);
        Activity news = Host.next();
        grid(news).performItemClick(null, 0, 0);
        Activity post = Host.next();
        // The post closes on a single Back.
        post.onBackPressed();
        assertTrue(post.isFinishing());
        news.onBackPressed();
        // News, still a top tab, asks for a second Back instead of closing.
        assertEquals(news.getString(R.string.close_app), ShadowToast.getTextOfLatestToast());
        assertFalse(news.isFinishing());
    }
}
