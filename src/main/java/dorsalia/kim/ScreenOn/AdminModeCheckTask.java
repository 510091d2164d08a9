/*
 * Runs with arguments placed in its inherited args field. When the first argument equals a fixed
 * key string, it shows a toast and stores the admin-mode flag through Prefs.
 */
package dorsalia.kim.ScreenOn;

/**
 * 관리자 모드에 필요한 값 세팅 후 처리
 * 히든 메뉴 보이도록 처리
 */
public class AdminModeCheckTask extends AppUtils.ArgsRunnable {

    public final MainActivity activity;

    public AdminModeCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        int argLen = this.args == null ? 0 : this.args.length;
        // Missing or empty args make run() a no-op.
        if (argLen < 1) {
            return;
        }

        // The first argument is cast without a check, so a non-String value throws
        // ClassCastException.
        String keys = (String)this.args[0];
        if (keys.equals("20190609")) {
            AppUtils.showToast(
                    this.activity,
                    "다시 실행하면 admin 메뉴가 추가됩니다..");

            Prefs.putBoolean(this.activity, Prefs.PREF_ADMIN_MODE, true);
        }
    }
}
