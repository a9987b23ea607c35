package com.zallavio.pokken_tournament;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zallavio.pokken_tournament.utils.Config;
import com.zallavio.pokken_tournament.utils.Preferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import wpapi.WpApiStub;

/**
 * Android's part under Robolectric, shared by the start command and the tests: the stub site on
 * loopback, the main looper, the activities that the app starts, and the WebView's progress.
 */
public final class Host {
    public static final File SAMPLE = new File("stubs/site/sample.json");
    /** The app's own term, for a data file: tabs are its children. */
    public static final String APP_TERM = "{\"ID\": 7, \"name\": \"App\", \"slug\": \"com.zallavio.pokken_tournament\", \"parent\": 0}";

    public static WpApiStub site;

    private Host() {
    }

    /** Serves `data` on loopback, points Config at it and forgets what earlier runs stored. */
    public static void start(File data) throws Exception {
        stop();
        // A device's wall clock reads the date, not Robolectric's few seconds since boot.
        android.os.SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        site = new WpApiStub(data);
        Config.url_base = site.baseUrl();
        // Config and Preferences keep the first context's preferences in statics, which
        // Robolectric keeps from one test to the next.
        forget(Config.class.getDeclaredField("config"));
        forget(Preferences.class.getDeclaredField("preferences"));
    }

    private static void forget(java.lang.reflect.Field singleton) throws IllegalAccessException {
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** A data file for the stub site, written to a temporary folder. */
    public static File data(String json) throws java.io.IOException {
        File file = java.nio.file.Files.createTempFile("site", ".json").toFile();
        java.nio.file.Files.write(file.toPath(), json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return file;
    }

    /** Starts the app from its launcher, as the user does, and returns the screen it opens first. */
    public static Activity launch() {
        Activity splash = Robolectric.buildActivity(com.zallavio.pokken_tournament.activities.base.SplashScreenActivity.class).setup().get();
        settle(splash);
        return next();
    }

    public static void stop() {
        if (site != null) {
            site.stop();
            site = null;
        }
    }

    /** Runs the main looper until `done` holds; false after 10 s without it. */
    public static boolean idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The looper's clock keeps pace with the real one, for what the app posts with a delay.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Runs the main looper for that many milliseconds. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Waits until the screen is closing or shows no spinner, then tells its WebView that the page is loaded. */
    public static void settle(Activity screen) {
        idleUntil(() -> screen.isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || !spinning(screen.getWindow().getDecorView()));
        WebView webView = find(screen.getWindow().getDecorView(), WebView.class);
        if (webView != null && shadowOf(webView).getLastLoadDataWithBaseURL() != null && shadowOf(webView).getWebChromeClient() != null) {
            shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that the app started last, as Android would; null when it started none. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            settle(screen);
            return screen;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean spinning(View view) {
        return first(view, shown -> shown instanceof android.widget.ProgressBar && shown.isShown()) != null;
    }

    /** The first view of that type under `view`, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        return type.cast(first(view, type::isInstance));
    }

    private static View first(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
