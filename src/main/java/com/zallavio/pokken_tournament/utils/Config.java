/*
 * Builds the request URLs for a remote JSON API by joining fixed path and query pieces, stores the
 * app's numeric id in the default SharedPreferences, and switches debug logging. getInstance must
 * run before any instance method: each call stores the context and reloads DEBUG from a boolean
 * resource, and only the first call creates the single instance. That instance reads its
 * preferences through the stored context, so it keeps the preferences of the first context passed.
 */
package com.zallavio.pokken_tournament.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zallavio.pokken_tournament.R;

import java.util.Locale;

public class Config {
    public static final String key_pref_id_app = "pref_id_app";

    public static String url_base = "https://api-host.example/api/wp-json/";
    public static String url_category = "taxonomies/category/terms";
    public static String url_posts = "posts";

    public static String url_api = "?api=?API_KEY_PLACEHOLDER?";
    public static String url_filter_slug = "&filter[slug]=";
    public static String url_filter_parent = "&filter[parent]=";
    public static String url_filter_cat = "&filter[cat]=";
    public static String url_filter_posts_per_page = "&filter[posts_per_page]=999";

    /**
     * Built once when the class loads, so a later change of the device language does not change
     * it.
     */
    public static String url_lang = "&lang=" + Locale.getDefault().getLanguage();

    /**
     * Stays false until getInstance first runs, so log() prints nothing before that.
     */
    public static boolean DEBUG;


    public static void log(String msg) {
        if (DEBUG) {
            Log.i("DEBUG", msg);
        }
    }


    //region SINGLETON OBJECT
    private static Config config;
    private final SharedPreferences mConfig;
    private static Context mContext;


    /**
     * Reads mContext, so getInstance must set it before calling this constructor.
     */
    private Config() {
        // Exists only to defeat instantiation.
        mConfig = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public static Config getInstance(Context context) {
        //Store context
        mContext = context;
        //Get debug mode
        DEBUG = mContext.getResources().getBoolean(R.bool.config_bool_debug);

        if (config == null) {
            config = new Config();
        }
        return config;
    }
    //endregion


    //region METHODS
    public void clear() {
        // Wipes the whole default preferences file, which Preferences also uses, so the cached tab
        // list is cleared too.
        mConfig.edit().clear().apply();
    }


    public String getUrl_get_id(Context context) {
        // With package "a.b" and device language "en", this is the category-terms URL followed by
        // the api parameter, then "&filter[slug]=a.b&lang=en".
        return url_base + url_category + url_api + url_filter_slug + context.getPackageName() + url_lang;
    }

    public String getUrl_get_tabs(Context context) {
        // Uses the stored app id as the parent filter, or 0 if setId_app has never run.
        return url_base + url_category + url_api + url_filter_parent + getId_app() + url_lang;
    }

    public String getUrl_get_category(Context context, int category_parent_id) {
        return url_base + url_category + url_api + url_filter_parent + category_parent_id + url_lang;
    }

    public String getUrl_get_section_list(Context context, int category_id) {
        return url_base + url_posts + url_api + url_filter_cat + category_id + url_filter_posts_per_page + url_lang;
    }

    public String getUrl_get_section(Context context, int section_id) {
        // The section id goes in the path, so 42 gives "posts/42" followed by the api and lang
        // parameters.
        return url_base + url_posts + "/" + section_id + url_api + url_lang;
    }


    public synchronized int getId_app() {
        int id_app = 0;
        // Returns 0 when the key is absent.
        if (mConfig.contains(key_pref_id_app)) {
            id_app = mConfig.getInt(key_pref_id_app, 0);
        }
        return id_app;
    }

    public synchronized void setId_app(int id_app) {
        // apply() writes to disk in the background, but the new value is visible to getId_app at
        // once.
        mConfig.edit().putInt(key_pref_id_app, id_app).apply();
    }
    //endregion
}
