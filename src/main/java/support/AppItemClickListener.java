/*
 * Toggles the AppEntry at the tapped position and mirrors its new state in that row's check box.
 */
package support;

import android.view.View;
import android.widget.AdapterView;

import dorsalia.kim.Accessibility.AppEntry;
import dorsalia.kim.Accessibility.AppInfoActivity;

/**
 * A row tap flips that visible entry's selection and its check box.
 */
public class AppItemClickListener implements AdapterView.OnItemClickListener {
    public final AppInfoActivity activity;

    public AppItemClickListener(AppInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes visibleApps, so the list view must show exactly that list in the same
        // order, and each row view's tag must be an AppInfoActivity.ViewHolder.
        AppEntry entry = activity.visibleApps.get(position);
        entry.selected = !entry.selected;
        ((AppInfoActivity.ViewHolder) view.getTag()).checkSelect.setChecked(entry.selected);
    }
}
