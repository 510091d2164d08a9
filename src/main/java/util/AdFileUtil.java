/*
 * Stores the ad-free end day through AppUtils' encrypted file helpers, with a key made by
 * AppUtils.md5 from the package name, so reading and writing share one key.
 */
package util;

import android.content.Context;

import java.io.File;
import java.util.TimeZone;

import dorsalia.kim.ScreenOn.AppUtils;

/**
 * Ad-free days bought with rewarded ads. The stamp file holds, encrypted, the local day (days since
 * the epoch) on which the ad-free time ends, so the days run down with the calendar.
 */
public class AdFileUtil {
    public static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static String getStampFilePath(Context context) {
        return new File(context.getFilesDir(), "stamp").getPath();
    }

    /**
     * Whole days left, 0 with no stamp or when they have run out.
     */
    public static int getWatchCount(Context context) {
        byte[] data = AppUtils.readEncryptedFile(getStampFilePath(context), AppUtils.md5(context.getPackageName()));
        if (data == null) {
            return 0;
        }
        try {
            // The decrypted data can be longer than the digits that were written, so trim strips
            // surrounding characters at or below a space before parsing; an end day of 20005
            // against today 20000 gives 5.
            long days = Long.parseLong(new String(data).trim()) - today();
            return days > 0 ? (int) days : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void addWatchCount(Context context, int days) {
        // Adds to the days still left: with 3 left and 7 added, the end day becomes today + 10. A
        // negative count can put the end day in the past, which then reads back as 0.
        long endDay = today() + getWatchCount(context) + days;
        AppUtils.writeEncryptedFile(getStampFilePath(context), Long.toString(endDay).getBytes(), AppUtils.md5(context.getPackageName()));
    }

    public static long today() {
        long now = System.currentTimeMillis();
        // Adding the zone offset before dividing makes the day roll over at local midnight; at
        // UTC+9, 20:00 UTC already counts as the next day.
        return (now + TimeZone.getDefault().getOffset(now)) / DAY_MS;
    }
}
