/*
 * Handles two unrelated results, depending on the host it was built with. With a
 * ProgressDismissCallback, any result posts message 1 with argument 12 to that dialog's activity
 * handler. With a MainActivity, an OK result writes every pkg_name and app_name row of table1 to
 * the file at LinkAppInfo.buildFilePath, one line per app. It then closes the cursor and the
 * database.
 */
package app.ui;

import android.app.Activity;
import android.database.Cursor;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import data.AppDatabase;
import dorsalia.kim.Accessibility.LinkAppInfo;
import dorsalia.kim.ScreenOn.AppUtils;
import dorsalia.kim.ScreenOn.MainActivity;
import dorsalia.kim.ScreenOn.ProgressDismissCallback;

public final class PackageExportCallback implements ActivityResultCallback {
    public final Object host;
    public PackageExportCallback(MainActivity activity) { host = activity; }
    public PackageExportCallback(ProgressDismissCallback dialog) { host = dialog; }
    @Override
    public void onActivityResult(Object result) {
      // As the rewarded ad's listener: the reward adds the days (handleRewardMessage case 12).
      if (host instanceof ProgressDismissCallback) {
        ((ProgressDismissCallback) host).activity.messageHandler.obtainMessage(1, 12, 0).sendToTarget();
        return;
      }
      MainActivity activity = (MainActivity) host;
      ActivityResult activityResult = (ActivityResult) result;
      // A result code other than RESULT_OK writes nothing.
      if (activityResult.getResultCode() == Activity.RESULT_OK)
      {
        String filePath = LinkAppInfo.buildFilePath(activity);

        File file = new File(filePath);
        AppDatabase appDatabase = new AppDatabase(activity);
        appDatabase.open(false);
        String sql = String.format("select %s, %s from %s;", "pkg_name", "app_name", "table1");
        BufferedWriter writer = null;

        Cursor c;
        try {
          // A failed query gets one retry with a fresh writable handle, but only if the database
          // is closed. Any other failure leaves c null and ends the export with a toast.
          c = appDatabase.database.rawQuery(sql, null);
        } catch (Exception e) {
          // DB가 닫혀 있으면 다시 열어서 한 번 더 조회
          if (!appDatabase.database.isOpen()) {
            appDatabase.database = appDatabase.helper.getWritableDatabase();
            c = appDatabase.database.rawQuery(sql, null);
          } else {
            c = null;
          }
        }
        if (c == null) {
          AppUtils.showToast(appDatabase.context, "DB 조회 중 오류가 발생하였습니다.\n종료 후 다시 시작하세요.");
          appDatabase.database.close();
          return;
        }
        try {
          // FileWriter truncates any existing file, so each export replaces the previous list.
          writer = new BufferedWriter(new FileWriter(file));
          String pkg_name;
          String app_name;
          while (c.moveToNext()) {
            int pkgIndex = c.getColumnIndex("pkg_name");
            // An empty string is used when a column is missing or unreadable, so a bad row still
            // writes a line.
            pkg_name = "";
            try {
              pkg_name = c.getString(pkgIndex);
            } catch (Exception e) {
            }

            int appIndex = c.getColumnIndex("app_name");
            app_name = "";
            try {
              app_name = c.getString(appIndex);
            } catch (Exception e) {
            }

            // Fields are separated by the literal /,/ and each line ends in -1. For example, com.a
            // with Alpha gives com.a/,/Alpha/,/-1.
            String format = String.format("%s/,/%s/,/-1\n", pkg_name, app_name);
            writer.write(format);
          }
        }
        catch (IOException e) {
          // A write failure is only logged; lines already written remain, and the writer is still
          // closed in finally.
          e.printStackTrace();
        }
        finally {
          try {
            if (writer != null)
              writer.close();
          }
          catch (IOException e) {
            e.printStackTrace();
          }
        }

        c.close();

        appDatabase.database.close();
      }
    }
  }
