/*
 * Dialog click listener whose onClick does nothing, for buttons that only close the dialog.
 */
package dorsalia.kim.ScreenOn;

import android.content.DialogInterface;

public class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
