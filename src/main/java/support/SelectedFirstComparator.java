/*
 * Puts selected entries before unselected ones. Swapping the arguments to Boolean.compare reverses
 * its usual false-before-true order.
 */
package support;

import java.util.Comparator;

import dorsalia.kim.Accessibility.AppEntry;

/**
 * Selected entries first; used as the second, stable sort, so entries it ranks equal keep the
 * previous order.
 */
public class SelectedFirstComparator implements Comparator<AppEntry> {
    public static final SelectedFirstComparator INSTANCE = new SelectedFirstComparator();

    @Override
    public int compare(AppEntry o1, AppEntry o2) {
        return Boolean.compare(o2.selected, o1.selected);
    }
}
