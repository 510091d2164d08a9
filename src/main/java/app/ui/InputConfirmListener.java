/*
 * Dialog button listener that hands the text typed into an EditText to an ArgsRunnable.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import dorsalia.kim.ScreenOn.AppUtils;

public final class InputConfirmListener implements DialogInterface.OnClickListener {
    public final EditText inputField;
    public final AppUtils.ArgsRunnable task;
    public InputConfirmListener(EditText inputField, AppUtils.ArgsRunnable task) {
      this.inputField = inputField;
      this.task = task;
    }
    @Override
    public final void onClick(DialogInterface d, int i) {
      // The text is read at click time and set as a one-element args array just before run, so the
      // task sees the current input.
      task.args = new Object[] { inputField.getText().toString() };
      task.run();
    }
  }
