/*
 * Dialog-style screen for choosing which installed apps are linked. A background task fills
 * allApps from the package manager and marks each app already known to LinkAppInfo as selected.
 * applyFilter sorts allApps by name or by install time, reorders it with SelectedFirstComparator,
 * copies the entries that match the search text into visibleApps and refreshes the list. Confirm
 * rewrites table1 with the selected entries in one transaction and returns RESULT_OK; cancel only
 * finishes. The search box stays disabled until the first load completes.
 */
package dorsalia.kim.Accessibility;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import data.AppDatabase;

import dorsalia.kim.ScreenOn.R;
import dorsalia.kim.ScreenOn.AppUtils;

import support.AppItemClickListener;
import support.InstalledSortComparator;
import support.SelectedFirstComparator;
import support.SortArrayAdapter;
import support.SortSpinnerListener;

public class AppInfoActivity extends Activity
        implements View.OnClickListener {
    public static final int DEFAULT_MODE = 0;

    /**
     * With the initial value 1, loadApps leaves its filter null and keeps system apps. Only 0
     * (DEFAULT_TYPE) turns on the user-and-updated-app filter.
     */
    public int filterMode = 1;

    public PackageManager packageManager;
    public View contentView;
    public View loadingView;
    public Spinner sortSpinner;
    public EditText queryEditText;
    /**
     * 0 selects label order (AppEntry.NAME_ORDER), and any other value selects
     * InstalledSortComparator, in both applyFilter and loadApps.
     */
    public int sortOrder = 0;

    /**
     * The adapter shows only this list. It is rebuilt by applyFilter as a subset of allApps, in
     * the same order.
     */
    public final ArrayList<AppEntry> visibleApps = new ArrayList<>();

    public final ArrayList<AppEntry> allApps = new ArrayList<>();

    public AppListAdapter appAdapter = null;

    public LoadAppsTask loadTask = null;

    /**
     * Holds the activity through a WeakReference, and each callback does nothing once the activity
     * has been collected.
     */
    public static class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        public final WeakReference<AppInfoActivity> activityRef;

        public LoadAppsTask(AppInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            AppInfoActivity activity = activityRef.get();
            if (activity != null) {
                try {
                    AppInfoActivity.toggleLoading(activity, true);
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            AppInfoActivity activity = activityRef.get();
            if (activity != null) {
                try {
                    // loadApps refills allApps on the worker thread. The rows only change after
                    // onPostExecute runs applyFilter on the main thread.
                    activity.appAdapter.loadApps();
                } catch (Exception ignored) {
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            AppInfoActivity activity = activityRef.get();
            if (activity != null) {
                try {
                    activity.applyFilter();
                    toggleLoading(activity, false);
                    activity.queryEditText.setEnabled(true);
                    // Clearing the task lets the next onResume start a fresh load. While it is
                    // non-null, onResume skips loading.
                    activity.loadTask = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void toggleLoading(AppInfoActivity activity, boolean enable) {
        if (enable) {
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.contentView.setVisibility(View.GONE);
        } else {
            activity.contentView.setVisibility(View.VISIBLE);
            activity.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks from any view other than the two buttons return without finishing. Cancel skips
        // the save and goes straight to finish.
        if (id != R.id.btnCancel) {
            if (id != R.id.btnConfirm) {
                return;
            }

            AppDatabase appDatabase = new AppDatabase(this);
            appDatabase.open(true);

            appDatabase.database.beginTransaction();
            // Every row is deleted first, so the table ends up holding exactly the current
            // selection. Apps that were deselected disappear from it.
            String sql = String.format("delete from %s;", "table1");
            appDatabase.database.execSQL(sql);

            // The loop walks allApps, not visibleApps, so selections hidden by the current search
            // text are still saved.
            for (AppEntry entry : allApps) {
                if (entry.selected) {
                    ContentValues values = new ContentValues();
                    values.put("pkg_name", entry.packageName);
                    values.put("app_name", entry.label);
                    appDatabase.database.insert("table1", null, values);
                }
            }
            appDatabase.database.setTransactionSuccessful();
            appDatabase.database.endTransaction();

            appDatabase.database.close();
            setResult(Activity.RESULT_OK, getIntent());
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);

        setContentView(R.layout.activity_app_info);

        WindowManager windowManager =
                (WindowManager) getSystemService(WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // dialog takes 90% of the screen in both directions
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The width is 90 percent of the screen width. For example, 1080 gives 972.
            params.width = (int) ((100 - 10) * AppUtils.getScreenWidth(this) * 1.0f / 100);

            WindowManager w =
                    (WindowManager) getSystemService(WINDOW_SERVICE);
            if (w == null) {
                // This fallback assumes a 1280-pixel height, giving 1152.
                params.height = (int) ((100 - 10) * 1280 * 1.0f / 100);
            } else {
                Display d = w.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                d.getMetrics(metrics);
                Point point = new Point();
                d.getSize(point);

                // The height is 90 percent of the display height. For example, 2000 gives 1800.
                params.height = (int) ((100 - 10) * point.y * 1.0f / 100);
            }
        }

        loadingView = findViewById(R.id.loading_container);
        contentView = findViewById(R.id.content_container);

        final ListView listView = findViewById(R.id.listView1);
        appAdapter = new AppListAdapter(this);
        listView.setAdapter(appAdapter);
        listView.setOnItemClickListener(new AppItemClickListener(this));

        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnConfirm).setOnClickListener(this);

        queryEditText = findViewById(R.id.editText_query);
        // onPostExecute enables this field, so typing cannot trigger filtering before allApps is
        // loaded.
        queryEditText.setEnabled(false);
        queryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                AppUtils.logDebug("devuser", "beforeTextChanged!!");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.logDebug("devuser", "onTextChanged!!");
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppUtils.logDebug("devuser", "afterTextChanged!!");
                // Every edit reruns the full sort and filter over allApps.
                applyFilter();
            }
        });

        sortSpinner = findViewById(R.id.spinner_sort);
        String[] strings = new String[]{"Name", "Installed"};

        ArrayAdapter<String> spinnerAdapter = new SortArrayAdapter(this, this
                , android.R.layout.simple_spinner_dropdown_item, strings);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        sortSpinner.setAdapter(spinnerAdapter);
        sortSpinner.setOnItemSelectedListener(new SortSpinnerListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs after onCreate and again on every return to this screen. The null check
        // keeps a second load from starting while one is in flight.
        if (loadTask == null) {
            loadTask = new LoadAppsTask(this);
            loadTask.execute();
        }
    }

    public void applyFilter() {
        try {
            // Collections.sort is stable. SelectedFirstComparator decides the final order, and
            // entries it ranks equal keep the order from the first sort.
            Collections.sort(allApps, (sortOrder == 0) ? AppEntry.NAME_ORDER : InstalledSortComparator.INSTANCE);
            Collections.sort(allApps, SelectedFirstComparator.INSTANCE);

            // The query is lowercased and compared against lowercased labels and package names, so
            // matching ignores case.
            String query = queryEditText.getText().toString().toLowerCase();
            AppUtils.logDebug("devuser", "query[%s]", query);
            visibleApps.clear();

            for (AppEntry entry : allApps) {
                String lowerLabel = entry.label.toLowerCase();
                String lowerPkg = entry.packageName.toLowerCase();

                // Selected entries are always shown. For example, the query "map" shows an
                // unselected app labelled "Maps" plus every selected app, and an empty query shows
                // all entries.
                if (query.isEmpty() || entry.selected || lowerLabel.contains(query) || lowerPkg.contains(query)) {
                    visibleApps.add(entry);
                }
            }
            appAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder {
        public CheckBox checkSelect;

        public ImageView appIcon;

        public TextView appName;

        public TextView appPackage;
    }

    /**
     * Adapter over the activity's visibleApps. Its loadApps fills the activity's allApps and
     * packageManager.
     */
    public class AppListAdapter extends BaseAdapter {
        public static final int DEFAULT_TYPE = 0;

        public Context context;

        public List<ApplicationInfo> installedApps = null;

        public AppListAdapter(Context context) {
            this.context = context;
        }

        public void loadApps() {
            // The installed-app list is fetched once per adapter and reused on later loads. Apps
            // installed afterwards only appear once the activity creates a new adapter.
            if (installedApps == null) {
                packageManager = getPackageManager();

                installedApps = packageManager.getInstalledApplications(0);
            }

            AppEntry.AppFilter filter = null;
            if (filterMode == DEFAULT_TYPE) {
                filter = AppEntry.NO_FILTER;
            }

            allApps.clear();
            String myPackage = getPackageName();
            LinkAppInfo linkAppInfo = new LinkAppInfo(AppInfoActivity.this);
            for (ApplicationInfo app : installedApps) {
                // Skips entries with a null package name, the "android" package, and packages
                // whose names contain these substrings.
                if (app.packageName == null || app.packageName.equals("android")
                        || app.packageName.contains(".systemui")
                        || app.packageName.contains(".messaging")
                        || app.packageName.contains(".inputmethod")) {
                    continue;
                }

                boolean add = true;
                if (filter != null) {
                    // keep user apps and updated system apps only
                    add = (app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
                            || (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
                }
                if (add) {
                    AppEntry appEntry = new AppEntry();

                    // An app starts out selected when LinkAppInfo already holds an entry for its
                    // package.
                    appEntry.selected = linkAppInfo.getLinkApp(app.packageName) != null;
                    appEntry.icon = app.loadIcon(packageManager);
                    appEntry.label = app.loadLabel(packageManager).toString();
                    appEntry.packageName = app.packageName;
                    // This app's own package is dropped here, after its icon and label have
                    // already been loaded.
                    if (appEntry.packageName.equals(myPackage)) {
                        continue;
                    }
                    try {
                        File file = new File(app.sourceDir);
                        // File.lastModified returns 0 for a missing file, so such apps sort as if
                        // installed at time 0.
                        appEntry.lastModified = file.lastModified();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    allApps.add(appEntry);
                }
            }

            Collections.sort(allApps
                    , (sortOrder == 0) ? AppEntry.NAME_ORDER : InstalledSortComparator.INSTANCE);
            // Stable sort again. SelectedFirstComparator decides the final order, and ties keep the
            // previous one.
            Collections.sort(allApps, SelectedFirstComparator.INSTANCE);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public int getCount() {
            return visibleApps.size();
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            final View rowView;

            // A row is inflated only when no recycled view is passed in. Its holder is stored in
            // the tag and reused on later binds.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.list_app_info, parent, false);

                viewHolder.checkSelect = rowView.findViewById(R.id.check_select);
                viewHolder.appIcon = rowView.findViewById(R.id.app_icon);
                viewHolder.appName = rowView.findViewById(R.id.app_name);
                viewHolder.appPackage = rowView.findViewById(R.id.app_package);
                // The package-name view is hidden but still filled in getView.
                viewHolder.appPackage.setVisibility(View.GONE);
                rowView.setTag(viewHolder);
            } else {
                rowView = convertView;
                viewHolder = (ViewHolder) rowView.getTag();
            }

            // Rows read from visibleApps by position, so the list's positions only stay valid
            // until the next applyFilter.
            AppEntry appEntry = visibleApps.get(i);
            if (appEntry.icon != null) {
                viewHolder.appIcon.setImageDrawable(appEntry.icon);
            }

            viewHolder.appName.setText(appEntry.label);
            viewHolder.appPackage.setText(appEntry.packageName);
            viewHolder.checkSelect.setChecked(appEntry.selected);

            return rowView;
        }
    }
}
