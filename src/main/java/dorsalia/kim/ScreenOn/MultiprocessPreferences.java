/*
 * Exposes the app's default SharedPreferences through a ContentProvider so code in any process can
 * read and write them through content URIs whose path is a key followed by a type. Clients use
 * PreferenceAccessor, which queries one key and reads the first column of the first row, and
 * PreferenceEditor, which collects ContentValues and hands them to insert. The static authority,
 * uriMatcher and baseUri are shared by clients and the provider, and init fills them lazily when
 * buildUri or onCreate finds them still null. query, insert and delete reject any URI that is not
 * exactly two path segments under the authority.
 */
package dorsalia.kim.ScreenOn;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

public class MultiprocessPreferences extends ContentProvider {

	/**
	 * Maps any two-segment path under the authority to URI_CODE; every other URI yields NO_MATCH
	 * and is rejected with IllegalArgumentException.
	 */
	public static UriMatcher uriMatcher;

	public static Uri baseUri;

	public static String authority;

	private static final int URI_CODE = 0x10000;

	/**
	 * Batch of pending writes: callers fill values directly, then insertValues sends every entry
	 * in one insert, so one editor applies them together.
	 */
	public static class PreferenceEditor {
		public ContentValues values = new ContentValues();
		public Context context;

		public PreferenceEditor(Context context) {
			this.context = context;
		}

		public void insertValues() {
			// These two path segments only satisfy the matcher; insert ignores them and takes each
			// key from the ContentValues.
			context.getContentResolver().insert(buildUri(context, "key", "type"), values);
		}
	}

	public static class PreferenceAccessor {
		public Context context;

		public PreferenceAccessor(Context context) {
			this.context = context;
		}

		/**
		 * Returns defValue when the resolver gives no cursor or the cursor has no row, which is
		 * what query returns for a key that is not stored; e.g. readInt("x", 5) with no "x" saved
		 * yields 5. The cursor is closed whenever one was returned.
		 */
		public int readInt(String key, int defValue) {
			int result = defValue;
			Cursor cursor = context.getContentResolver().query(buildUri(context, key, "integer"), null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = cursor.getInt(0);
				}
				cursor.close();
			}
			return result;
		}

		public PreferenceEditor newWriter()
		{
			return new PreferenceEditor(context);
		}
	}

	/**
	 * Appends key and then type as two path segments, e.g. key volume and type integer give the
	 * path volume/integer, and runs init first if baseUri has not been set yet.
	 */
	public static Uri buildUri(Context context, String key, String type) {
		if (baseUri == null) {
			init();
		}
		return baseUri.buildUpon().appendPath(key).appendPath(type).build();
	}

	/**
	 * Sets all three shared statics; baseUri is parsed from authority, so authority must be
	 * assigned first. A second call rebuilds the same values.
	 */
	public static void init()
	{
		authority = "dorsalia.kim.ScreenOn.PREFFERENCE_AUTHORITY";
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "*/*", URI_CODE);
		baseUri = Uri.parse("content://" + authority);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Any matching URI clears every stored preference, whatever key it names, and the change
		// is committed synchronously.
		if (uriMatcher.match(uri) != URI_CODE) {
			throw new IllegalArgumentException("Unsupported uri " + uri);
		}
		Context context = getContext().getApplicationContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		preferences.edit().clear().commit();

		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// The same single-item MIME type is returned for any URI, matched or not.
		return "vnd.android.cursor.item/vnd." + authority + ".item";
	}

	@Override
	@SuppressLint("NewApi")
	public Uri insert(Uri uri, ContentValues values) {
		if (uriMatcher.match(uri) != URI_CODE) {
			throw new IllegalArgumentException("Unsupported uri " + uri);
		}
		Context context = getContext().getApplicationContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Each entry is written according to its boxed Java type, and a null value removes the
		// key. Any other type, such as Double or byte[], throws before apply is reached, so
		// nothing from that batch is saved.
		Set<Map.Entry<String, Object>> entrySet = values.valueSet();
		SharedPreferences.Editor editor = preferences.edit();
		for (Map.Entry<String, Object> entry : entrySet) {
			Object o = entry.getValue();
			String key = entry.getKey();
			if (o == null) {
				editor.remove(key);
			} else if (o instanceof String) {
				editor.putString(key, (String) o);
			} else if (o instanceof Boolean) {
				editor.putBoolean(key, (Boolean) o);
			} else if (o instanceof Long) {
				editor.putLong(key, (Long) o);
			} else if (o instanceof Integer) {
				editor.putInt(key, (Integer) o);
			} else if (o instanceof Float) {
				editor.putFloat(key, (Float) o);
			} else {
				throw new IllegalArgumentException("Unsupported type " + uri);
			}
		}
		// apply
		editor.apply();

		return null;
	}

	@Override
	public boolean onCreate() {
		// Initializes the statics only if no client call in this process has already done so.
		if (uriMatcher == null)
			init();

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		if (uriMatcher.match(uri) != URI_CODE) {
			throw new IllegalArgumentException("Unsupported uri " + uri);
		}
		String key = uri.getPathSegments().get(0);
		String type = uri.getPathSegments().get(1);
		MatrixCursor result = new MatrixCursor(new String[] { key });
		Context context = getContext().getApplicationContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key yields a cursor with no rows, which PreferenceAccessor treats as "use the
		// default".
		if (!preferences.contains(key)) {
			return result;
		}
		Object value;
		MatrixCursor.RowBuilder builder = result.newRow();
		// The stored value is read with the getter named by the type segment; SharedPreferences
		// throws ClassCastException when the key was stored as a different type.
		if ("string".equals(type)) {
			value = preferences.getString(key, null);
		} else if ("boolean".equals(type)) {
			// Booleans are returned as 1 or 0 so readers can fetch them with getInt.
			value = preferences.getBoolean(key, false) ? 1 : 0;
		} else if ("long".equals(type)) {
			value = preferences.getLong(key, 0);
		} else if ("integer".equals(type)) {
			value = preferences.getInt(key, 0);
		} else if ("float".equals(type)) {
			value = preferences.getFloat(key, 0);
		} else {
			throw new IllegalArgumentException("Unsupported type " + uri);
		}
		builder.add(value);

		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Writes go only through insert; update always throws.
		throw new UnsupportedOperationException();
	}
}
