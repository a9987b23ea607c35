/*
 * Caches the tab list as one JSON string in the same default SharedPreferences file as Config,
 * through a lazily created singleton. The caller serializes the list before writing it, and the
 * read side turns it back into an ArrayList<TabsObject> with the Gson instance the caller
 * supplies.
 */
package com.zallavio.pokken_tournament.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zallavio.pokken_tournament.objects.TabsObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Preferences {
    public static final String key_pref_tabs_object_list = "pref_tabs_object_list";

    //region SINGLETON OBJECT
    private static Preferences preferences;
    private final SharedPreferences mPreferences;
    private static Context mContext;


    private Preferences() {
        // Exists only to defeat instantiation.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public static Preferences getInstance(Context context) {
        mContext = context;

        if (preferences == null) {
            preferences = new Preferences();
        }
        return preferences;
    }
    //endregion


    //region METHODS
    public void clear() {
        // Also removes Config's stored app id, because both use the same file.
        mPreferences.edit().clear().apply();
    }


    /**
     * Returns null when nothing has been stored yet. The TypeToken keeps the element type that
     * generics would otherwise lose.
     */
    public synchronized ArrayList<TabsObject> getTabsObjectList(Gson myGson){
        ArrayList<TabsObject> tabsObjectList = null;
        if (mPreferences.contains(key_pref_tabs_object_list)) {
            String json = mPreferences.getString(key_pref_tabs_object_list, null);
            Type type = new TypeToken<ArrayList<TabsObject>>() {}.getType();
            tabsObjectList = myGson.fromJson(json, type);
        }
        return tabsObjectList;
    }

    /**
     * The string must be a JSON array of TabsObject so that getTabsObjectList can parse it back.
     */
    public synchronized void setTabsObjectList(String tabsObjectStringList) {
        mPreferences.edit().putString(key_pref_tabs_object_list, tabsObjectStringList).apply();
    }
    //endregion
}
