/*
 * Callback for a request made from MainActivity. On success it closes the activity's progress
 * dialog, then has the ResultHandler result show itself with a PackageExportCallback wrapping this
 * callback. On failure it posts a message to the activity's messageHandler.
 */
package dorsalia.kim.ScreenOn;

import android.os.Message;

import callback.RequestCallback;
import callback.ResultHandler;
import request.RequestError;
import app.ui.PackageExportCallback;

public class ProgressDismissCallback extends RequestCallback {

    public final MainActivity activity;

    public ProgressDismissCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a ResultHandler or this throws ClassCastException.
        ResultHandler resultHandler = (ResultHandler) result;

        MainActivity activity = this.activity;
        {
            try {
                // Dismissed only if still showing, then cleared; errors here are ignored so the
                // result is still shown.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
            } catch (Exception e) {}
        }

        resultHandler.show(this.activity, new PackageExportCallback(this));
    }

    @Override
    public void onFailure(RequestError error) {
        // Sends message what 1 with arg1 set to 11 through messageHandler instead of touching
        // views here.
        Message msg = this.activity.messageHandler.obtainMessage(1);
        msg.arg1 = 11;
        this.activity.messageHandler.sendMessage(msg);
    }
}
