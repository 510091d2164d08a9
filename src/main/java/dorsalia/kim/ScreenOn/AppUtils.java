/*
 * Static helpers used across the app: dialogs and toasts built from the app's own layouts, file
 * reads and writes that optionally pass each 16-byte block through BlockCipher, explicit
 * broadcasts, debug logging, unit and screen measures, connectivity and accessibility checks, MD5
 * hashing and a quiet sleep. The two file methods form a pair: writeEncryptedFile pads the final
 * block to 16 bytes and readEncryptedFile decrypts in 16-byte steps, so both must be given the
 * same key string. showToast keeps the last Toast in a static field so each call replaces the one
 * before it, and logDebug prints only while debugEnabled is true.
 */
package dorsalia.kim.ScreenOn;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import app.ui.DismissClickListener;
import app.ui.NegativeClickListener;
import app.ui.PositiveClickListener;

public class AppUtils {


    /**
     * Gates logDebug; as a static boolean it starts false, so logging stays off until a caller
     * sets it.
     */
    public static boolean debugEnabled;

    /**
     * showToast에 사용하는 Toast
     *
     */
    public static Toast  toast = null;

    /**
     * Builds a two-button dialog from R.layout.dialog_alert; if the layout cannot be inflated
     * nothing is shown. The two Runnables are handed to PositiveClickListener and
     * NegativeClickListener, and both button labels are upper-cased.
     */
    public static void showAlertDialog(Context context, String title, String message, String positive, String negative, Runnable positiveExt, Runnable negativeExt) {
        // Newlines become <br> so Html.fromHtml keeps the line breaks instead of collapsing them.
        Spanned spannedMsg = Html.fromHtml(message.replace("\n", "<br>"));

        View view = null;
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.dialog_alert, null);
        } catch (Exception e) {}

        if (view != null) {
            TextView titleView = view.findViewById(R.id.title);
            titleView.setTextSize(20);
            titleView.setText(title);
            TextView contentView = view.findViewById(R.id.message);
            contentView.setTextSize(15);
            contentView.setText(spannedMsg);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);

            PositiveClickListener okClickListener = new PositiveClickListener(positiveExt);
            builder.setPositiveButton(positive.toUpperCase(), okClickListener);

            NegativeClickListener cancelClickListener = new NegativeClickListener(negativeExt);
            builder.setNegativeButton(negative.toUpperCase(), cancelClickListener);

            // After show(), tries to shrink the platform message view; any exception from that
            // lookup is ignored and the dialog stays up.
            AlertDialog dialog = builder.show();
            try {
                TextView textView = dialog.findViewById(android.R.id.message);
                textView.setTextSize(10);
            } catch (Exception e) {}
        }
    }

    /**
     * Cancels the previous toast first so messages don't queue behind each other, then shows the
     * custom dialog_toast view. Any failure is swallowed and the static field is returned, which
     * can then still be the earlier toast or null.
     */
    public static Toast showToast(Context context, String messageStr, Integer... durations) {
        try {
            if (toast != null)
                toast.cancel();
        } catch (Exception e){}

        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_toast, null);

            TextView contentView = view.findViewById(R.id.message);
            contentView.setText(messageStr);

            // Pushes the toast below centre by a tenth of the screen width, e.g. 108 px on a 1080
            // px wide screen.
            int yOffset = getScreenWidth(context) / 10;

            toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, yOffset);

            // Only the first optional duration is used; with none given the toast is LENGTH_SHORT.
            int nDuration = Toast.LENGTH_SHORT;
            if (durations.length > 0)
                nDuration = durations[0];
            toast.setDuration(nDuration);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
        }

        return toast;
    }

    /**
     * Largest file readEncryptedFile will load, 3 MiB (3 × 1024 × 1024 bytes); larger files return
     * null.
     */
    private static final int      MAX_FILE_SIZE = 3145728;

    /**
     * Returns the file contents, decrypted when encodeKey is non-null, or null when the file is
     * missing, over MAX_FILE_SIZE or an I/O error occurs. The buffer is sized from the file
     * length, so a file from writeEncryptedFile comes back at its padded length: 20 plaintext
     * bytes are stored as 32 and read back as 32.
     */
    public static byte[] readEncryptedFile(String filePath, String encodeKey) {
        byte[] buffer = null;
        File file = new File(filePath);
        if(file.exists() == false) return null;

        if(file.length() > MAX_FILE_SIZE) return null;
        buffer = new byte[(int) file.length()];
        // Starts at 16 so the loop runs at least once; a read shorter than 16 ends the loop after
        // that block is copied.
        int readBuffer = 16;
        int readPos = 0;

        try (InputStream is = new BufferedInputStream(new FileInputStream(file))) {
            if (encodeKey != null) {
                try {
                    byte[] srcBlock = new byte[16];
                    byte[] readBlock = new byte[16];
                    byte[] encodeKeyBytes = new byte[32];

                    // Key bytes default to their index values 0 to 31 and are then overwritten by
                    // the leading bytes of encodeKey: a 3-byte key fills slots 0 to 2 and leaves 3
                    // to 31 as they were, and bytes past 32 are dropped. writeEncryptedFile builds
                    // its key the same way, which the pair depends on.
                    for (int i = 0; i < 32; i++) {
                        encodeKeyBytes[i] = (byte)i;
                    }

                    byte[] encodeBytes = encodeKey.getBytes();
                    for (int i = 0; i < 32 && i < encodeBytes.length; i++) {
                        encodeKeyBytes[i] = encodeBytes[i];
                    }

                    // The key is set and round keys prepared before any decrypt call.
                    BlockCipher bc = new BlockCipher(256);
                    bc.setKey(encodeKeyBytes);
                    bc.setupRoundKeys();

                    while (readBuffer == 16) {
                        readBuffer = is.read(srcBlock, 0, readBuffer);
                        if (readBuffer <= 0) break;
                        bc.decrypt(srcBlock, 0, readBlock, 0);
                        // Copies only as many decrypted bytes as were actually read.
                        System.arraycopy(readBlock, 0, buffer, readPos, readBuffer);
                        readPos += readBuffer;
                    }
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
            } else {
                is.read(buffer);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return  null;
        } catch (IOException e) {
            e.printStackTrace();
            return  null;
        }

        return buffer;
    }

    /**
     * Each receiver class gets an explicit Intent with the action, wrapped in a PendingIntent with
     * request code 0 and no flags and sent at once; a cancelled PendingIntent is logged and the
     * loop moves on.
     */
    public static void sendBroadcastToReceivers(Context context, Class<?>[] receivers, String action) {

        int nFlag = 0;

        for (Class aClass : receivers) {

            Intent broadcastIntent = new Intent(context, aClass);
            broadcastIntent.setAction(action);

            PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, broadcastIntent, nFlag);
            try {
                broadcast.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes writeBuf to filePath, replacing any existing file; with a key each 16-byte slice is
     * encrypted before writing. Errors are printed rather than thrown, and the stream is closed in
     * finally.
     */
    public static void writeEncryptedFile(String filePath, byte[] writeBuf, String encodeKey) {
        File file = new File(filePath);
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            if (encodeKey != null) {
                try {
                    byte[] srcBlock = new byte[16];
                    byte[] writeBlock = new byte[16];
                    byte[] encodeKeyBytes = new byte[32];

                    for (int i = 0; i < 32; i++) {
                        encodeKeyBytes[i] = (byte)i;
                    }

                    byte[] encodeBytes = encodeKey.getBytes();
                    for (int i = 0; i < 32 && i < encodeBytes.length; i++) {
                        encodeKeyBytes[i] = encodeBytes[i];
                    }

                    BlockCipher bc = new BlockCipher(256);
                    bc.setKey(encodeKeyBytes);
                    bc.setupRoundKeys();

                    int readPos = 0;
                    int readBuffer = 16;

                    while(readPos < writeBuf.length){
                        // The last slice may be shorter than 16; only those bytes are copied into
                        // srcBlock, the rest of which keeps its earlier contents, and a full
                        // 16-byte block is still written. For 20 bytes: slice 0–15, then 4 bytes,
                        // giving a 32-byte file.
                        if(readPos + 16 > writeBuf.length){
                            readBuffer = writeBuf.length - readPos;
                        }
                        System.arraycopy(writeBuf, readPos, srcBlock, 0, readBuffer);
                        bc.encrypt(srcBlock, 0, writeBlock, 0);
                        os.write(writeBlock, 0, 16);
                        readPos += readBuffer;
                    }
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
            } else {
                os.write(writeBuf, 0, writeBuf.length);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * @param context
     * @param message
     */
    public static void showHtmlAlert(Context context, String message) {
        // Newlines are turned into <br> before HTML parsing; the alert has no title.
        Spanned spannedMsg = Html.fromHtml(message.replace("\n", "<br>"));
        showSpannedAlert(context, null, spannedMsg);
    }

    /**
     * @param context
     * @param message
     */
    public static void showHtmlAlertWithTitle(Context context, String title, String message) {
        // Same conversion as showHtmlAlert, with a title shown above the message.
        Spanned spannedMsg = Html.fromHtml(message.replace("\n", "<br>"));
        showSpannedAlert(context, title, spannedMsg);
    }

    /**
     * @param context
     * @param message
     */
    public static void showSpannedAlert(Context context, String title, Spanned message) {

        // Unlike showAlertDialog, inflation errors here are not caught and reach the caller.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_alert, null);

        TextView titleView = view.findViewById(R.id.title);
        // A null title removes the title view from the layout rather than leaving an empty row.
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setTextSize(20);
            titleView.setText(title);
        }
        TextView contentView = view.findViewById(R.id.message);
        contentView.setTextSize(12);

        contentView.setText(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        // Single button labelled from R.string.string04, using the shared DismissClickListener
        // instance.
        builder.setPositiveButton(context.getString(R.string.string04), DismissClickListener.instance);
        builder.show();
    }

    /**
     * Programmer의 Debug 편의를 위한 Logcat Output
     * @param message
     */
    public static void logDebug(String tag, String message, Object...args) {
        // Returns before any formatting when debugging is off.
        if (!debugEnabled) return;

        int param_length = args.length;
        // Initial capacity guess of ten characters per argument: a 20-character message with 2
        // arguments starts at 40.
        int buffer_length = message.length() + (param_length * 10);

        // The message is a format string, so a literal percent sign in it has to be written as %%.
        String content = new Formatter(new StringBuilder(buffer_length), Locale.getDefault())
                .format(message, args)
                .toString();

        Log.d(tag, content);
    }

    public static int dpToPx(Context context, double dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 10 dp at density 2.625 is 26.25, plus 0.5 gives 26.75,
        // cast to 26.
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToDp(Context context, int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        Log.d("applog", "density = " + scale);
        // Truncates instead of rounding: 100 px at density 2.625 gives 38.09, returned as 38; the
        // density is logged on every call.
        return (int)(px / scale);
    }

    public static int getScreenWidth(Context context) {

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // Falls back to 800 px when no WindowManager is available.
            return 800;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        Point size = new Point();
        display.getSize(size);

        // Width in pixels of the default display as reported by Display.getSize.
        return size.x;
    }

    public static boolean isAccessibilityServiceEnabled(Context context) {

        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> services = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

        // Matched as a substring of the enabled-service list's string form, so only this app's
        // MyAccessibilityService counts.
        String findString = context.getPackageName() + "/dorsalia.kim.Accessibility.MyAccessibilityService";

        return services.toString().contains(findString);
    }

    /**
     * Checks mobile first, then Wi-Fi; any other network type counts as not connected, as does a
     * missing ConnectivityManager.
     */
    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null && mobile.isConnected()) {
            return true;
        }
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }

    /**
     * Runnable whose caller fills args before run(); subclasses such as AdminModeCheckTask read it
     * and must handle a null or short array.
     */
    public static  abstract class ArgsRunnable implements Runnable {

        public Object[] args;
    }


    /** MD5 변환                                                  */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2) h.insert(0, "0");
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        // Reached only when MD5 is unavailable, giving the caller an empty string.
        return "";
    }

    /**
     * crash없이 sleep을 처리하기 위하여
     * @param milliseconds
     */
    public static void sleepQuietly(int milliseconds) {
        // An interrupt ends the sleep early and is printed, not rethrown.
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static int shortScreenSide = -1;

}
