/*
 * Wraps one private SharedPreferences file, named after this class's simple name, with typed
 * getters and setters. A single editor created in the constructor is reused for every write, and
 * each put or clear commits at once.
 */
package ixvalin.co.supotcoparent.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static final String APP_SHARED_PREFS = AppPreferences.class.getSimpleName();
    private SharedPreferences _sharedPrefs;
    private SharedPreferences.Editor _prefsEditor;

    public AppPreferences(Context context) {
        this._sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS,
                Context.MODE_PRIVATE);
        this._prefsEditor = _sharedPrefs.edit();
    }

    public String getString(String key, String defaultValue) {
        return _sharedPrefs.getString(key, defaultValue);
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        // The boxed default is unboxed for getBoolean, so passing null here throws
        // NullPointerException; getInteger behaves the same way.
        return _sharedPrefs.getBoolean(key, defaultValue);
    }

    public Integer getInteger(String key, Integer defaultValue) {
        return _sharedPrefs.getInt(key, defaultValue);
    }

    public boolean containsKey(String key) {

        return _sharedPrefs.contains(key);

    }

    public void putString(String key, String value) {
        _prefsEditor.putString(key, value);
        // commit writes synchronously and blocks until the change is stored, so avoid calling puts
        // in tight loops on the main thread.
        _prefsEditor.commit();
    }

    public void putBoolean(String key, Boolean value) {
        _prefsEditor.putBoolean(key, value);
        _prefsEditor.commit();
    }

    public void putInteger(String key, Integer value) {
        _prefsEditor.putInt(key, value);
        _prefsEditor.commit();
    }

    public void clearPreferences() {
        // Removes every key in this one preferences file; other preference files are untouched.
        _prefsEditor.clear();
        _prefsEditor.commit();
    }

}
