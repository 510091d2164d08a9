/*
 * Holds one installed app's selection flag, icon, label, package name and source-file timestamp
 * for the app picker. It also provides a comparator that orders entries by label with the default
 * locale's Collator.
 */
package dorsalia.kim.Accessibility;

import android.graphics.drawable.Drawable;

import java.text.Collator;
import java.util.Comparator;

public class AppEntry {
    public final static AppFilter NO_FILTER = new AppFilter() {
    };

    public static final Comparator<AppEntry> NAME_ORDER = new Comparator<AppEntry>() {
        public final Collator collator = Collator.getInstance();

        @Override
        public int compare(AppEntry o1, AppEntry o2) {
            return collator.compare(o1.label, o2.label);
        }
    };

    public boolean selected = false;

    public Drawable icon = null;

    public String label = null;

    public String packageName = null;

    public interface AppFilter {

    }

    /**
     * Milliseconds from File.lastModified of the app's source file. It stays 0 when that value was
     * not read.
     */
    public long lastModified = 0;
}
