/*
 * Dialog button listener that runs an optional action on click; with a null action the click runs
 * nothing.
 */
package app.ui;

import android.content.DialogInterface;

public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final Runnable action;
    public PositiveClickListener(Runnable action) { this.action = action; }
    @Override
    public final void onClick(DialogInterface d, int which) {
      if (action != null) action.run();
    }
  }
