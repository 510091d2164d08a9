package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class MarketOpenTask implements Runnable {
    public final String url;
    public final Context context;
    public MarketOpenTask(String url, Context context) {
      this.url = url;
      this.context = context;
    }
    @Override
    public final void run() {
      Intent intent = new Intent("android.intent.action.VIEW");
      // NEW_TASK lets the intent start from a non-activity context. CLEAR_TOP reuses an existing
      // instance of the target activity in its task.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.setData(Uri.parse(String.format("market://details?id=%s", url)));
      context.startActivity(intent);
    }
  }
