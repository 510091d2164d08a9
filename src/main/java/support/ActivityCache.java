/*
 * Reads the activity cache file from the app's files directory into a map once, when the object is
 * constructed. A later write to the file is not seen until a new ActivityCache is built.
 */
package support;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Whether a package/class key is an activity, loaded from the "key/,/1" and "key/,/0" lines that
 * MyAccessibilityService appends to the file, so lookups survive a restart.
 */
public class ActivityCache {
    public static final String LINE_SEPARATOR = "\n";

    public final Map<String, Boolean> activities = new HashMap<>();
    public final String filePath;

    public ActivityCache(Context context) {
        filePath = new File(context.getFilesDir(), "activity_cache").getPath();
        try (BufferedReader in = new BufferedReader(new FileReader(filePath))) {
            String line;
            while ((line = in.readLine()) != null) {
                // Each line is split on "/,/", and lines that do not give exactly two parts are
                // skipped. Any flag other than "1" reads as false, and a repeated key keeps its
                // last line.
                String[] split = line.split("/,/");
                if (split.length == 2) {
                    activities.put(split[0], "1".equals(split[1]));
                }
            }
        } catch (IOException e) {
            // no cache file yet
        }
    }
}
