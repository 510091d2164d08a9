/*
 * Copies the chosen spinner position straight into AppInfoActivity.sortOrder and then calls
 * applyFilter, so the order of the spinner items decides which sort each position means. In the
 * tests, position 1 is the install-date order.
 */
package support;

import android.view.View;
import android.widget.AdapterView;

import dorsalia.kim.Accessibility.AppInfoActivity;

/**
 * Choosing a sort item sets the activity's sortOrder to its position and filters again.
 */
public class SortSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AppInfoActivity activity;

    public SortSpinnerListener(AppInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.sortOrder = position;
        activity.applyFilter();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
