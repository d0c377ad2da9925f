package com.peldelix.eth.DataBase;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store for the login state and the selected child, kept in the app's own
 * SharedPreferences file. All values are Strings.
 */
public class SharedPreferencesDatabase {

    /**
     * Not IpConfig.SHARED_PREF ("ah_firebase"): removeData() clears this file only, so the push
     * token stored there survives a logout.
     */
    private static final String PREF_NAME = "eth_database";

    private Context context;
    private SharedPreferences sharedPreferences;

    public SharedPreferencesDatabase(Context context) {
        this.context = context;
    }

    /**
     * Opens the preferences file. Calling it again opens the same file.
     */
    public void createDatabase() {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value, or null when the key is not set.
     */
    public String getData(String key) {
        return getPreferences().getString(key, null);
    }

    /**
     * A null value removes the key, so getData returns null for it afterwards.
     */
    public void addData(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Clears every key of this file.
     */
    public void removeData() {
        getPreferences().edit().clear().apply();
    }

    private SharedPreferences getPreferences() {
        if (sharedPreferences == null) {
            createDatabase();
        }
        return sharedPreferences;
    }
}
