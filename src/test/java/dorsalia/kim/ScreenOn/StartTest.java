/*
 * Finds the app's launcher activity the way Android resolves it, through a MAIN/LAUNCHER query
 * limited to this package. It builds that class with the launcher intent and prints every visible
 * text on the screen in layout order. It then requires each main-screen section to be shown, a
 * switch labelled with the app name to start off, and the string51 text to be visible. It runs on
 * RobolectricTestRunner directly rather than through AppTestBase.
 */
package dorsalia.kim.ScreenOn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: the launcher intent opens the main screen as Android does; what it shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherIntentOpensMainScreenWithEverySection() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one launcher activity must exist, so a second launcher entry in the manifest
        // fails here.
        assertEquals(1, found.size());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> start = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();

        List<String> shown = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), shown);
        System.out.println("Main screen of " + activity.getClass().getName() + ":");
        for (String line : shown) {
            System.out.println("  " + line);
        }
        int[] sections = {R.id.btn_service, R.id.btn_display_setting, R.id.btn_app_connect, R.id.btn_app_select,
                R.id.layout_delay_run, R.id.btn_remove_ads, R.id.btn_review_and_rate, R.id.btn_share, R.id.btn_my_apps};
        for (int id : sections) {
            // The section's resource entry name is the failure message, so the report names the
            // hidden section.
            assertTrue(activity.getResources().getResourceEntryName(id), activity.findViewById(id).isShown());
        }
        assertTrue(shown.contains("[off] " + activity.getString(R.string.app_name)));
        assertTrue(shown.contains(activity.getString(R.string.string51)));
    }

    /**
     * Walks the view tree depth first. isShown is false for any view under a hidden ancestor, so
     * the early return prunes whole hidden subtrees. Empty texts are skipped, and checkable views
     * get an "[on] " or "[off] " prefix, giving lines such as "[off] " followed by the app name.
     */
    private static void collect(View view, List<String> shown) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            shown.add(view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[on] " : "[off] ") + text : text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
