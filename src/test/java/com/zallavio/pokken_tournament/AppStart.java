/*
 * Runs the whole app under Robolectric against the stub site, replays a comma-separated list of
 * taps, prints what each screen shows and draws the last screen to a PNG. A deque stands for
 * Android's back stack: activities the app starts are built through Host.next and pushed, and
 * finishing ones are popped so the screen below shows again. Each round first collects what was
 * started, then drops closed screens, then applies one tap and settles the tapped screen. The stub
 * site is stopped on both ways out.
 */
package com.zallavio.pokken_tournament;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zallavio.pokken_tournament.activities.base.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start command (README): `mvn -q test -Dtest=AppStart`, with the stub site serving
 * stubs/site/sample.json or the file named by -Dsite=..., and -Dtaps="menu 2,cell 0,back,up,link"
 * to act on the screens one after another. Prints each screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Host.start also drops the Config and Preferences singletons kept from earlier runs, so
        // they are built again for this one.
        Host.start(new File(System.getProperty("site", Host.SAMPLE.getPath())));
        // The task's activities, the one on screen last, as Android keeps them.
        Deque<Activity> task = new ArrayDeque<>();
        task.push(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        Host.settle(task.peek());
        print(task.peek());
        // An empty property must give no taps: "".split(",") yields one empty string, which tap
        // would reject.
        String[] taps = System.getProperty("taps", "").isEmpty() ? new String[0] : System.getProperty("taps").split(",");
        // Rounds run up to taps.length inclusive: the extra last round taps nothing and only
        // collects what the final tap started or closed, so two taps give three rounds.
        for (int i = 0; i <= taps.length && !task.isEmpty(); i++) {
            for (Activity next = Host.next(); next != null; next = Host.next()) {
                // A start with CLEAR_TASK, as a drawer tab switch makes, replaces every screen
                // below it, as Android does.
                if ((next.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    task.clear();
                }
                task.push(next);
                print(next);
            }
            // One that the app closed under the screen is gone when Back comes to it.
            task.removeIf(screen -> screen != task.peek() && screen.isFinishing());
            // Each pop shows the screen beneath again, so that screen is printed again.
            while (!task.isEmpty() && task.peek().isFinishing()) {
                System.out.println("(" + task.pop().getClass().getSimpleName() + " closed)");
                if (!task.isEmpty()) {
                    print(task.peek());
                }
            }
            if (i < taps.length && !task.isEmpty()) {
                System.out.println("> " + taps[i].trim());
                tap(task.peek(), taps[i].trim().split(" "));
                // Only the tapped screen is settled here; screens it starts are settled inside
                // Host.next during the next round.
                Host.settle(task.peek());
            }
        }
        // Reached when Back closed the last screen; nothing is left to draw.
        if (task.isEmpty()) {
            System.out.println("(app closed)");
            Host.stop();
            return;
        }
        Activity screen = task.peek();
        png(screen, new File("target/screen.png"));
        Host.stop();
    }

    /**
     * Acts on one tap word with its number: menu and cell click that position with no view and id
     * 0.
     */
    private static void tap(Activity screen, String[] tap) {
        View root = screen.getWindow().getDecorView();
        switch (tap[0]) {
            case "menu":
                ListView rows = (ListView) screen.findViewById(R.id.left_drawer_child);
                rows.performItemClick(null, Integer.parseInt(tap[1]), 0);
                break;
            case "cell":
                GridView grid = Host.find(root, GridView.class);
                grid.performItemClick(null, Integer.parseInt(tap[1]), 0);
                break;
            case "back":
                // Cleared first so a toast from an earlier Back is not printed as this one's.
                ShadowToast.reset();
                screen.onBackPressed();
                if (ShadowToast.getTextOfLatestToast() != null) {
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                }
                break;
            case "up":
                Host.find((View) screen.findViewById(R.id.my_awesome_toolbar), ImageButton.class).performClick();
                break;
            case "link":
                WebView webView = Host.find(root, WebView.class);
                String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
                // Adding 9 skips the nine characters of <a href="; the first link of the page is
                // taken, up to its closing quote.
                String url = html.substring(html.indexOf("<a href=\"") + 9);
                shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url.substring(0, url.indexOf('"')));
                // getNextStartedActivity also removes the outside intent, so the next round's
                // Host.next does not try to build it.
                System.out.println("opened outside: " + shadowOf(screen.getApplication()).getNextStartedActivity());
                break;
            default:
                throw new IllegalArgumentException("taps: menu N, cell N, back, up or link, not " + String.join(" ", tap));
        }
    }

    private static void print(Activity screen) {
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.my_awesome_toolbar);
        if (toolbar != null) {
            System.out.println("title: " + toolbar.getTitle());
        }
        ListView rows = (ListView) screen.findViewById(R.id.left_drawer_child);
        if (rows != null && rows.getAdapter() != null) {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                View row = rows.getAdapter().getView(i, null, rows);
                // A visible trait marks the current tab's row, printed with a trailing <.
                boolean marked = row.findViewById(R.id.trait).getVisibility() == View.VISIBLE;
                System.out.println("menu " + i + ": " + ((TextView) row.findViewById(R.id.navMenuLabel)).getText() + (marked ? "  <" : ""));
            }
        }
        GridView grid = Host.find(root, GridView.class);
        // isShown leaves out a grid hidden behind the error text.
        if (grid != null && grid.isShown() && grid.getAdapter() != null) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View cell = grid.getAdapter().getView(i, null, grid);
                System.out.println("cell " + i + ": " + ((TextView) cell.findViewById(R.id.title)).getText()
                        + " | " + ((TextView) cell.findViewById(R.id.excerpt)).getText().toString().trim());
            }
        }
        TextView information = (TextView) screen.findViewById(R.id.information_txt);
        if (information != null && information.isShown()) {
            System.out.println("information: " + information.getText());
        }
        WebView webView = Host.find(root, WebView.class);
        if (webView != null && webView.isShown() && shadowOf(webView).getLastLoadDataWithBaseURL() != null) {
            String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
            System.out.println("page: " + html.substring(html.indexOf("<body>")));
        }
    }

    private static void png(Activity screen, File file) throws Exception {
        View root = screen.getWindow().getDecorView();
        // 480 by 800 pixels matches the configured 480dp by 800dp screen at mdpi, one pixel per
        // dp.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Ion fetches an image when its drawable is first drawn, then fades it in over later draws.
        for (int frame = 0; frame < 3; frame++) {
            // Cleared each frame so the final bitmap holds only the last draw.
            bitmap.eraseColor(0);
            root.draw(new Canvas(bitmap));
            // Three draws 500 ms apart give fetched images about a second and a half to arrive and
            // fade in.
            Host.idleFor(500);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }
}
