/*
 * Orders AppEntry items by lastModified, largest first, so 3,000,000 sorts before 2,000,000 and
 * equal times compare as 0.
 */
package support;

import java.util.Comparator;

import dorsalia.kim.Accessibility.AppEntry;

/**
 * The "Installed" order: newest lastModified first.
 */
public class InstalledSortComparator implements Comparator<AppEntry> {
    public static final InstalledSortComparator INSTANCE = new InstalledSortComparator();

    @Override
    public int compare(AppEntry o1, AppEntry o2) {
        return Long.compare(o2.lastModified, o1.lastModified);
    }
}
