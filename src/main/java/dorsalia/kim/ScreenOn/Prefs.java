/*
 * Static preference helpers over MultiprocessPreferences. Booleans are read by a ContentResolver
 * query on a URI that MultiprocessPreferences.buildUri makes from the key and the type "boolean";
 * writes fill a PreferenceEditor's values and insert them at once, and ints are read through the
 * accessor's readInt.
 */
package dorsalia.kim.ScreenOn;

import android.content.Context;
import android.database.Cursor;

public class Prefs {


    /**
     * Creates a new accessor on every call; nothing is cached.
     */
    public static MultiprocessPreferences.PreferenceAccessor 	getPrefs(final Context context) {
        return new MultiprocessPreferences.PreferenceAccessor(context);
    }

    public static final String PREF_ADMIN_MODE = "pref_admin_mode";
    public static final String PREF_NATIVE_AD_CNT = "prefNativeAdCnt";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        MultiprocessPreferences.PreferenceAccessor prefs = getPrefs(context);

        boolean value = defValue;

        Cursor cursor = prefs.context.getContentResolver().query(MultiprocessPreferences.buildUri(prefs.context, key, "boolean"), null, null, null, null);
        if (cursor != null) {
            // Column 0 of the first row is read as an int and any positive value means true; a
            // null or empty cursor leaves defValue.
            if (cursor.moveToFirst()) {
                int boolVal = cursor.getInt(0);
                value = boolVal > 0;
            }
            cursor.close();
        }

        return value;
    }

    /**
     * A null value throws NullPointerException when unboxed.
     */
    public static void putBoolean(Context context, String key, Boolean value) {
        MultiprocessPreferences.PreferenceAccessor prefs = getPrefs(context);

        MultiprocessPreferences.PreferenceEditor editor = prefs.newWriter();
        editor.values.put(key, value.booleanValue());
        editor.insertValues();
    }

    /**
     * Writes under PREF_NATIVE_AD_CNT, the counter ScreenOnService reads and decrements on each
     * start.
     */
    public static void putNativeAdCount(Context context, int value) {
        MultiprocessPreferences.PreferenceAccessor prefs = getPrefs(context);

        MultiprocessPreferences.PreferenceEditor editor = prefs.newWriter();
        editor.values.put(PREF_NATIVE_AD_CNT, value);
        editor.insertValues();
    }

    /**
     * Delegates to readInt, which receives defValue for a missing key.
     */
    public static int getInt(Context context, String key, int defValue) {
        MultiprocessPreferences.PreferenceAccessor prefs = getPrefs(context);
        return prefs.readInt(key, defValue);
    }
}
