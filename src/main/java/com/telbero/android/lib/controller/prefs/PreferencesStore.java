package com.telbero.android.lib.controller.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.telbero.android.lib.common.CommandExecutor;

/**
 * Preference store. Allows the access to application preferences
 */
public final class PreferencesStore implements CommandExecutor {
    /**
     * Tag for logging
     */
    protected final String tag = getClass().getSimpleName();
    /**
     * SharedPreferences instance for getting properties from store
     */
    public SharedPreferences prefs;
    private Context context;

    /**
     * @param context application context
     */
    public PreferencesStore(Context context) {
        this.context = context;
        // Every instance reads and writes the one private file "sg_hybrid_shared_prefs". Code that
        // opens the preferences under another name would see separate data.
        prefs = context.getSharedPreferences("sg_hybrid_shared_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Reloads the SharedPreferences object.
     *
     * @param flags not used, the preferences are always opened in private mode
     */
    public void reloadPreferences(int flags) {
        // flags has no effect. The same file is always reopened in private mode, as in the
        // constructor.
        prefs = context.getSharedPreferences("sg_hybrid_shared_prefs", Context.MODE_PRIVATE);
    }

    /**
     * @return whether to ignore cache
     */
    public final boolean shouldIgnoreCache() {
        // Only a stored 1 counts as true. A missing key reads as 0, and any other value such as 2
        // also gives false.
        return getInt("sg_sp_app_config_ignore_cache", 0) == 1 ? true : false;
    }

    /**
     * Get the specific string value for a key or if not set the given defValue.
     *
     * @param key      key to get
     * @param defValue default value
     * @return the stored value, or defValue if none is set.
     */

    public final String getString(String key, String defValue) {
        // prefs is a public field and can be set to null from outside. In that case it is reopened
        // before use instead of being dereferenced.
        if (this.prefs == null) {
            this.reloadPreferences(Context.MODE_PRIVATE);
        }
        return this.prefs.getString(key, defValue);
    }

    /**
     * Put a string value into the shared preferences.
     *
     * @param key   key to set
     * @param value value to set for the key
     */

    public final boolean putString(String key, String value) {
        if (this.prefs == null) {
            this.reloadPreferences(Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread. Its success flag is returned to the
        // caller.
        return editor.commit();
    }

    /**
     * Get the specific int value for a key or if not set the given defValue.
     *
     * @param key      key to get
     * @param defValue default value
     * @return the stored value, or defValue if none is set.
     */
    public final int getInt(String key, int defValue) {
        if (this.prefs == null) {
            this.reloadPreferences(Context.MODE_PRIVATE);
        }

        return this.prefs.getInt(key, defValue);
    }

    /**
     * Put an integer value into the shared preferences.
     *
     * @param key   key to set
     * @param value value to set for the key
     */
    public final boolean putInt(String key, int value) {
        if (this.prefs == null) {
            this.reloadPreferences(Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * Put a boolean value into the shared preferences.
     *
     * @param key   key to set
     * @param value value to set for the key
     */
    public final boolean putBoolean(String key, boolean value) {
        if (this.prefs == null) {
            this.reloadPreferences(Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }
}
