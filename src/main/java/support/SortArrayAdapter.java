/*
 * Holds the sort labels shown with the given item layout; each label's position is the sortOrder
 * value it selects.
 */
package support;

import android.content.Context;
import android.widget.ArrayAdapter;

import dorsalia.kim.Accessibility.AppInfoActivity;

/**
 * The sort spinner's items.
 */
public class SortArrayAdapter extends ArrayAdapter<String> {
    public SortArrayAdapter(AppInfoActivity activity, Context context, int resource, String[] items) {
        super(context, resource, items);
    }
}
