/*
 * Runs the app's main screen, which starts or stops ScreenOnService, toggles the
 * accessibility-based app connection, edits the run delay preference, and offers a rewarded flow
 * that adds watch days so the banner is no longer built. onCreate builds the banner only when the
 * stored watch count is zero, scales text and icons from the short screen side, and wires the
 * buttons to onClick. onResume re-reads service and ad state and registers ActivityReceiver, which
 * onPause unregisters, so the switch follows service broadcasts only while the screen is in front.
 * Reward outcomes reach handleRewardMessage through MessageHandler as messages with what 1 and
 * arg1 11 or 12. A view alpha below 1, set by refreshAppConnectState, serves as the disabled state
 * that onClick and the seek bar listener test.
 */
package dorsalia.kim.ScreenOn;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.internal.ads.g0_2;
import com.google.android.gms.internal.ads.o1_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

import app.ui.ActionTask;
import app.ui.AdCleanupTask;
import app.ui.InputConfirmListener;
import app.ui.PackageExportCallback;
import app.ui.ReloadCallback;
import app.ui.WebViewDialog;

import dorsalia.kim.Accessibility.AppInfoActivity;
import dorsalia.kim.App;

import util.AdFileUtil;

import u1.h_2;
import u1.n_2;

import u2.am;
import u2.b20;
import u2.on;
import u2.pk;
import u2.pn;
import u2.s10;

/**
 * Implements View.OnClickListener itself, so every wired button shares one onClick switch keyed by
 * view id; the lint suppression covers the String.format calls made without an explicit Locale.
 */
@SuppressLint("DefaultLocale")
public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
	public static final int zero = 0;
	
	//-------------------------------------------------------------------------------------------------------------------
	// 액티비티 결과 런처
	public ActivityResultLauncher<Intent> permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ReloadCallback(this));
	/**
	 * Used by the app-select button to open AppInfoActivity, with the result handed to
	 * PackageExportCallback.
	 */
	public ActivityResultLauncher<Intent> appSelectLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PackageExportCallback(this));

	//-------------------------------------------------------------------------------------------------------------------
	// 멤버 변수
	public MessageHandler messageHandler;
	/**
	 * Replaced with a new receiver on each onResume and unregistered in onPause; between those
	 * calls it is the registered one.
	 */
	public ActivityReceiver activityReceiver;

	public TextView serviceText;
	public SwitchCompat serviceSwitch;
	public ImageView serviceIcon;
	public TextView adminButton;
	/**
	 * Grows by 10 per btn_1 tap and by 1 per btn_2 tap; btn_admin compares it with the current
	 * minute and resets it to 0 only on a match.
	 */
	public int secretTapCount = 0;
	public View delayRunLayout;
	public SeekBar delaySeekBar;
	public View appSelectButton;
	public SwitchCompat appConnectSwitch;
	public ImageView appConnectIcon;
	public View removeAdsButton;
	public TextView adInfoText;
	public FrameLayout adContainer;
	/**
	 * Stays null when onCreate skips the banner, which is why onPause, onResume and onDestroy
	 * check it first.
	 */
	public h_2 adBanner;
	/**
	 * Set by the remove-ads branch of onClick, then dismissed and cleared by reward code 11.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 means the first press
	 * only shows the hint.
	 */
	public long lastBackPressTime = 0;

	//-------------------------------------------------------------------------------------------------------------------
	// 서비스 상태 브로드캐스트 리시버
	public static class ActivityReceiver extends BroadcastReceiver
	{
		// 멤버 변수
		public final WeakReference<MainActivity> activityRef;

		// 생성자
		public ActivityReceiver(MainActivity activity)
		{
			// A weak reference lets a finished activity be collected; onReceive skips all work
			// once it is gone.
			activityRef = new WeakReference<>(activity);
		}

		// 콜백
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Null intents and null or empty actions are ignored before the activity is touched.
			if (intent == null)
				return;

			final String action = intent.getAction();
			if (action == null || action.isEmpty() == true)
				return;

			Object object = activityRef.get();
			if (object != null)
			{
				MainActivity activity = (MainActivity)object;

				// Makes the same switch, text and icon changes that onResume makes from
				// ScreenOnService.isServiceRunning, so a broadcast and a resume leave the views
				// alike; any other action is ignored.
				if ("BROADCAST_SERVICE_STARTED".equals(action))
				{
					activity.serviceSwitch.setChecked(true);
					activity.serviceText.setText(R.string.string10);
					activity.serviceIcon.setImageResource(R.drawable.service_on);
				}
				else if ("BROADCAST_SERVICE_STOPPED".equals(action))
				{
					activity.serviceSwitch.setChecked(false);
					activity.serviceText.setText(R.string.string11);
					activity.serviceIcon.setImageResource(R.drawable.service_off);
				}
			}
		}
	}

	//-------------------------------------------------------------------------------------------------------------------
	// 메세지 핸들러
	public static class MessageHandler extends Handler
	{
		/**
		 * Weak like the receiver's reference, so queued messages do not keep the activity alive.
		 */
		public final  WeakReference<MainActivity> activityRef;

		public MessageHandler(MainActivity activity)
		{
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			MainActivity activity = activityRef.get();
			if (activity != null)
			{
				try
				{
					// Exceptions thrown while handling a message are swallowed, so a failure in
					// the reward steps does not propagate out of the handler.
					activity.handleRewardMessage(msg);
				}
				catch (Exception e)
				{
				}
			}
		}
	}


	//-------------------------------------------------------------------------------------------------------------------
	public void handleRewardMessage(Message msg)
	{
		// Messages arriving while the activity is finishing or destroyed are dropped, since the
		// steps below touch views, toasts and dialogs.
		if (isFinishing() == true || isDestroyed() == true)
			return;

		switch (msg.what)
		{
			// Only what 1 is handled; inside it arg1 picks the outcome, and other codes do
			// nothing.
			case 1:
			{
				int code = msg.arg1;
				switch (code)
				{
					// Code 11 closes the progress dialog if it is still showing, credits a single
					// watch and posts ActionTask(this, 0) after 10 ms; a failure closing the
					// dialog is ignored so the credit still happens.
					case 11:
					{
						try
						{
							if (progressDialog != null && progressDialog.isShowing() == true)
							{
								progressDialog.dismiss();
								progressDialog = null;
							}
						}
						catch (Exception e)
						{
						}

						AppUtils.showToast(this, getString(R.string.string30));
						AdFileUtil.addWatchCount(this, 1);

						try {
							new Handler().postDelayed(new ActionTask(this, 0), 10);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						AppUtils.showToast(this, getString(R.string.string32, 1),Toast.LENGTH_LONG);
					}
					break;
					case 12:
					{
						// 최대 30일까지, 한 번에 최대 7일 추가
						int add = Math.min(30 - AdFileUtil.getWatchCount(this), 7);
						AppUtils.logDebug("appdev", "onRewardedVideoAdClosed() add[%d]", add);

						AdFileUtil.addWatchCount(this, add);
						AppUtils.showToast(this, getString(R.string.string32, add),Toast.LENGTH_LONG);

						// AdCleanupTask runs 500 ms later, while refreshAdRemainingText shows the
						// new end date at once.
						new Handler().postDelayed(new AdCleanupTask(this), 500);
						try
						{
							refreshAdRemainingText();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					break;
				}
			}
			break;
		}
	}


	//-------------------------------------------------------------------------------------------------------------------
	@Override
	public void onClick(View view)
	{
		// Branches that set intent break out and share the startActivity call at the end; branches
		// that launch on their own return instead.
		Intent intent = null;

		switch (view.getId())
		{
			case R.id.btn_display_setting:
			{
				intent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
				// NEW_TASK with CLEAR_TOP and SINGLE_TOP opens the system display settings in its
				// own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
			break;
			case R.id.btn_service:
			{
				boolean running = ScreenOnService.isServiceRunning(this);
				// The service is toggled when it is already running, so stopping never needs
				// overlay permission, or when overlay drawing is allowed; otherwise the permission
				// is requested through App.requestOverlayPermission.
				if(running == true || Settings.canDrawOverlays(this) == true)
				{
					NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
					// The app's notifications are cancelled before the toggle, and a failure there
					// does not block it.
					try { notificationManager.cancelAll(); } catch (Exception e) {}

					if(running == false)
					{
						// Android O and later start it with startForegroundService; earlier
						// versions use plain startService.
						if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT)
							startForegroundService(new Intent(this, ScreenOnService.class));
						else
							startService(new Intent(this, ScreenOnService.class));
					}
					else
					{
						stopService(new Intent(this, ScreenOnService.class));
					}
				}
				else
				{
					App.requestOverlayPermission(this);
				}
			}
			break;
			case R.id.btn_app_connect:
			{
				// checked is the live accessibility state, while the switch shows what
				// refreshAppConnectState last drew; a dialog appears only when the two agree, so a
				// stale switch does nothing until the screen refreshes.
				boolean checked = AppUtils.isAccessibilityServiceEnabled(this);
				final ActionTask clickTask = new ActionTask(this, 1);
				if(appConnectSwitch.isChecked() == false)
				{
					// 앱연결 미사용중
					if(checked == true)
						return;

					// Both dialogs use the same title and buttons and are given the same
					// ActionTask(this, 1); only the three message lines differ between enabling
					// and disabling.
					AppUtils.showAlertDialog(this, getString(R.string.string17),
							String.format("%s\n%s\n%s", getString(R.string.string13, getString(R.string.app_name)), getString(R.string.string14), getString(R.string.string15, getString(R.string.app_name))),
							getString(R.string.string04), getString(R.string.string05), clickTask, null);
				}
				else
				{
					// 앱연결 사용중
					if(checked == false)
						return;

					AppUtils.showAlertDialog(this, getString(R.string.string17),
							String.format("%s\n%s\n%s", getString(R.string.string20, getString(R.string.app_name)), getString(R.string.string21), getString(R.string.string16, getString(R.string.app_name))),
							getString(R.string.string04), getString(R.string.string05), clickTask, null);
				}
			}
			break;
			case R.id.btn_app_select:
			{
				// An alpha below 1 means refreshAppConnectState found accessibility off, so the
				// picker is refused with a toast.
				if(appSelectButton.getAlpha() < 1)
				{
					AppUtils.showToast(this, getString(R.string.string46));
					return;
				}

				intent = new Intent(this, AppInfoActivity.class);
				// Goes through appSelectLauncher so the result returns to PackageExportCallback;
				// the return skips the shared startActivity at the end.
				appSelectLauncher.launch(intent, null);
				return;
			}
			case R.id.btn_remove_ads:
			{
				// Without a network connection no ad request is made and an alert is shown
				// instead.
				final boolean isNetworkConnected = AppUtils.isNetworkConnected(this);
				if(isNetworkConnected == false)
				{
					AppUtils.showHtmlAlertWithTitle(this, getString(R.string.string26), getString(R.string.string27));
					return;
				}

				// Requests are made only while fewer than 30 watches are stored; at 30 or more the
				// string29 alert reports the limit of 30.
				if(30 > AdFileUtil.getWatchCount(this))
				{
					// The dialog is indeterminate and not cancelable, and it is kept in
					// progressDialog so reward code 11 can dismiss it.
					progressDialog = ProgressDialog.show(this,"", getString(R.string.string35), true, false);
					progressDialog.show();

					ProgressDismissCallback progressDismissCallback = new ProgressDismissCallback(this);

					// Create an ad request.
					String adUnitID = getString(R.string.ad_reward);
					// The request builder's d list gets the same device id as in onCreate; the
					// call through s10 runs only when o.a is non-null, and a RemoteException is
					// logged rather than thrown.
					on builder = new on();
					// test device id
					builder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
					pn request = new pn(builder);
					com.google.android.gms.common.internal.b_2.g(adUnitID, "AdUnitId cannot be null.");
					o1_2 o = new o1_2(this, adUnitID);
					try
					{
						s10 s10 = o.a;
						if (s10 != null)
						{
							s10.R3(pk.a.a(o.b, request), new b20(progressDismissCallback, o));
						}
					} catch (RemoteException e) {
						d.d_2.o("#007 Could not call remote method.", e);
					}


				}
				else
				{
					AppUtils.showHtmlAlertWithTitle(this, getString(R.string.string28), getString(R.string.string29, 30));
				}
			}
			break;
			case R.id.btn_1:
			{
				// btn_1 and btn_2 act as tens and units counters for the admin code checked under
				// btn_admin.
				secretTapCount += 10;
			}
			break;
			case R.id.btn_2:
			{
				secretTapCount += 1;
			}
			break;
			case R.id.btn_admin:
			{
				// When admin mode is already stored, the button opens AdminActivity directly, with
				// no code or password.
				boolean showAdminMenu = Prefs.getBoolean(this, "pref_admin_mode", false);
				if(showAdminMenu == true)
				{
					intent = new Intent(this, AdminActivity.class);
					startActivity(intent);
					return;
				}

				// A total of 0 or any multiple of 10 stops here, so the dialog never opens on
				// minutes 0, 10, 20, 30, 40 or 50.
				if(secretTapCount % 10 == 0)
					return;

				// btn_1, btn_2 로 누적한 값이 현재 분(minute)과 같을 때만 비밀번호 입력창 표시
				int min = Calendar.getInstance().get(Calendar.MINUTE);
				// At minute 23, two btn_1 taps and three btn_2 taps give 23 and open the dialog; a
				// total that misses is kept, so later taps keep adding to it.
				if(secretTapCount == min)
				{
					secretTapCount = 0;
					AdminModeCheckTask task = new AdminModeCheckTask(this);
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
					alertDialog.setTitle("비밀번호 입력");
					alertDialog.setMessage("Admin 화면을 실행하려면 비밀번호를 입력해야 합니다.");

					EditText input = new EditText(this);
					input.setText("");
					input.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
					input.setSingleLine(true);
					input.setSelection(0,0);
					alertDialog.setView(input);

					// The positive button hands both the text field and AdminModeCheckTask to
					// InputConfirmListener.
					alertDialog.setPositiveButton("ok", new InputConfirmListener(input, task));
					alertDialog.setNegativeButton("no", new EmptyClickListener());
					alertDialog.show();
				}
			}
			break;
			case R.id.btn_review_and_rate:
			{
				// The market: scheme opens this package's store listing; when no activity handles
				// it, string54 is toasted instead of crashing.
				String url = String.format("market://details?id=%s", MainActivity.this.getPackageName());
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setData(Uri.parse(url));
				try
				{
					startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					AppUtils.showToast(this, getString(R.string.string54), Toast.LENGTH_LONG);
				}
				return;
			}
			case R.id.btn_share:
			{
				// The message is the app name, the string53 line, a blank line, then the store web
				// link built from this package name.
				String message = getString(R.string.app_name) + "\n";
				message += getString(R.string.string53) + "\n\n";

				// 패키지명 부분
				final String market = "https://play.google.com/store/apps/details?id=";
				message += market + getPackageName();

				intent = new Intent(Intent.ACTION_SEND);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra(Intent.EXTRA_SUBJECT, "I recommend this app.");
				intent.putExtra(Intent.EXTRA_TEXT, message);
				intent.setType("text/plain");
				// Wrapping in a chooser makes the system ask which app to share with each time.
				intent = Intent.createChooser(intent, "Recommend this app to acquaintances");
			}
			break;
			case R.id.btn_my_apps:
			{
				// The page address contains the package name, and the page is shown inside
				// WebViewDialog only when a network is connected.
				String url = "http://myapps.example/" + getPackageName() + "/myapps_1_3_5.html";
				boolean isNetworkConnected = AppUtils.isNetworkConnected(this);
				if(isNetworkConnected == false)
				{
					AppUtils.showHtmlAlertWithTitle(this, getString(R.string.string26), getString(R.string.string27));
					return;
				}

				WebViewDialog webViewDialog = new WebViewDialog(this, url, getString(R.string.string51));
				webViewDialog.show();
			}
			break;
		}

		// Reached with a non-null intent only by the display settings and share branches.
		if (intent != null)
			startActivity(intent);
	}

	//-------------------------------------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		boolean isShowAd = false;

		u1.l_2.a(MainActivity.this);

		adContainer = findViewById(R.id.ad_view_container);
		// Any stored watch count above 0 hides the ad container; only a count of 0 or less builds
		// the banner.
		isShowAd = AdFileUtil.getWatchCount(this) > 0 ? false : true;
		if(isShowAd == true)
		{
			// AdMob 테스트 기기 설정
			final ArrayList testDeviceIds = new ArrayList();
			testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
			boolean justTestMode = false;
			try { justTestMode = Prefs.getBoolean(this, "pref_test_ads", false); } catch (Exception e){}
			// With the pref_test_ads flag set, this device's ANDROID_ID, hashed by AppUtils.md5
			// and upper-cased, joins the list; a failed preference read leaves the flag false.
			if(justTestMode == true)
				testDeviceIds.add(AppUtils.md5(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase());

			ArrayList deviceIds = new ArrayList();
			deviceIds.clear();
			deviceIds.addAll(testDeviceIds);
			// The collected ids are passed in a fresh n_2 to u1.l_2.b before the banner is
			// created.
			n_2 reqConf = new n_2(-1, -1, null, deviceIds);
			u1.l_2.b(reqConf);

			adBanner = new h_2(this);
			adBanner.setAdUnitId(getString(R.string.ad_banner_main));
			adContainer.addView(adBanner);

			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			// Width in dp is pixels divided by density, e.g. 1080 px at density 2.625 gives 411.
			final int SCREEN_WIDTH = (int)(outMetrics.widthPixels / outMetrics.density);

			u1.f_2 adSize = u1.f_2.i;
			float f;
			// Stays -1 when app resources, display metrics or configuration are missing, which
			// selects the fixed u1.f_2.q below instead of a computed size.
			int maxHeight = -1;
			Context context = getApplicationContext();
			if(context == null)
				context = this;

			Resources appResources = context.getResources();
			if(appResources != null)
			{
				DisplayMetrics metrics = appResources.getDisplayMetrics();
				if(metrics != null)
				{
					if(appResources.getConfiguration() != null)
						maxHeight = Math.round(metrics.heightPixels / metrics.density);
				}
			}

			if(-1 == maxHeight)
			{
				adSize = u1.f_2.q;
			}
			else
			{
				// A 731 dp tall screen gives round(109.65) = 110, which the next line caps to 90.
				int potentialPortraitAdHeight = Math.round(maxHeight * 0.15f);
				// 화면 높이의 15%, 최대 90dp
				int maxPortraitAdHeight = Math.min(90, potentialPortraitAdHeight);
				int calculedAdHeight = 50;

				// A 700 dp width gives 700 / 728 × 90 = 86.5, rounded to 87; a 411 dp width falls
				// to the last branch, 411 / 320 × 50 = 64.2, rounded to 64.
				if(SCREEN_WIDTH > 655) // Width: 728px, Height: 90px
				{
					f = (SCREEN_WIDTH / 728.0f) * 90.0f;
					calculedAdHeight = Math.round(f);
				}
				else if(SCREEN_WIDTH > 632) // Width: 728px, Height: 81px
				{
					calculedAdHeight = 81;
				}
				else if(SCREEN_WIDTH > 526) // Width: 468px, Height: 60px
				{
					f = (SCREEN_WIDTH / 468.0f) * 60.0f;
					calculedAdHeight = Math.round(f);
				}
				else if(SCREEN_WIDTH > 432) // Width: 468px, Height: 68px
				{
					calculedAdHeight = 68;
				}
				else // Width: 320px, Height: 50px
				{
					f = (SCREEN_WIDTH / 320.0f) * 50.0f;
					calculedAdHeight = Math.round(f);
				}

				// The height is the computed value capped by the 15% limit and raised to at least
				// 50; for 411 by 731 dp that is max(min(64, 90), 50) = 64, giving 411 by 64.
				adSize = new u1.f_2(SCREEN_WIDTH, Math.max(Math.min(calculedAdHeight, maxPortraitAdHeight), 50));
			}

			// d is set to true on the fixed and on the computed size alike before setAdSize, then
			// adBanner.b receives a newly built u1.e_2.
			adSize.d = true;
			adBanner.setAdSize(adSize);

			u1.e_2.a_2 builder = new u1.e_2.a_2();
			adBanner.b(new u1.e_2(builder));
		}
		else
		{
			adContainer.setVisibility(View.GONE);
		}

		messageHandler = new MessageHandler(this);

		adminButton = findViewById(R.id.btn_admin);
		boolean show = Prefs.getBoolean(this, "pref_admin_mode", false);
		// The label becomes "admin" only when admin mode is stored; otherwise the layout's text
		// stays.
		if(show == true)
			adminButton.setText("admin");
		adminButton.setOnClickListener(this);

		LinearLayout layout = findViewById(R.id.btn_display_setting);
		layout.setOnClickListener(this);

		TextView textView = null;

		// Resize views by Dynamic (height == width) px value
		int dynamicPixel = AppUtils.shortScreenSide;
		// The shorter screen side in px is cached in AppUtils.shortScreenSide and reused; if the
		// display cannot be read, 800 is used.
		if(dynamicPixel <= 0)
		{
			WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			int width = 800, height = 800;
			if(windowManager != null)
			{
				Display display = windowManager.getDefaultDisplay();
				if(display != null)
				{
					Point point = new Point();
					display.getSize(point);
					width = point.x;
					height = point.y;

					AppUtils.shortScreenSide = Math.min(width, height);
					dynamicPixel = Math.min(width, height);
				}
			}

			if(dynamicPixel <= 0)
				dynamicPixel = Math.min(width, height);
		}

		// Integer pixel division comes before conversion: a 1080 px short side gives 60, 51 and 45
		// px, which pxToDp turns into the three text sizes.
		final float dp20 = AppUtils.pxToDp(this, dynamicPixel / 18);
		final float dp18 = AppUtils.pxToDp(this, dynamicPixel / 21);
		final float dp16 = AppUtils.pxToDp(this, dynamicPixel / 24);

		// 서비스 시작 버튼
		serviceSwitch = findViewById(R.id.switch_service);
		serviceIcon = findViewById(R.id.img_service);
		serviceText = findViewById(R.id.txt_service);
		serviceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp16);

		// Service page titles, the service switch included, get the largest size and a dark grey.
		final int servicePageIDs[] = {R.id.switch_service, R.id.txt_string36, R.id.txt_string40, R.id.txt_string07, R.id.txt_string47, R.id.txt_string49, R.id.txt_string51};
		for(int i = 0; i < servicePageIDs.length; i++)
		{
			textView = findViewById(servicePageIDs[i]);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp20);
			textView.setTextColor(Color.rgb(60, 63, 65));
		}

		// App connect titles get the middle size, dp18.
		final int appConnectPageIDs[] = {R.id.switch_app_connect, R.id.txt_string39, R.id.txt_string41};
		for(int i = 0; i < appConnectPageIDs.length; i++)
		{
			textView = findViewById(appConnectPageIDs[i]);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp18);
			textView.setTextColor(Color.rgb(60, 63, 65));
		}

		final int collapsibleTexts[] = {R.id.txt_service, R.id.txt_string38, R.id.txt_app_connect, R.id.txt_ad_info, R.id.txt_string42, R.id.txt_string08, R.id.txt_string48, R.id.txt_string50, R.id.txt_string52};
		for(int i = 0; i < collapsibleTexts.length; i++)
		{
			textView = findViewById(collapsibleTexts[i]);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp16);
			// Only txt_ad_info gets the blue rgb(95, 188, 211); the rest share the dark grey.
			textView.setTextColor(collapsibleTexts[i] == R.id.txt_ad_info ? Color.rgb(95, 188, 211) : Color.rgb(60, 63, 65)); // text color
		}

		// 서비스 시작 버튼
		findViewById(R.id.btn_service).setOnClickListener(this);

		appSelectButton = findViewById(R.id.btn_app_select);

		appConnectSwitch = findViewById(R.id.switch_app_connect);
		appConnectIcon = findViewById(R.id.img_app_connect);

		final TextView txtDelayRunValue = findViewById(R.id.txt_delay_run2);

		delayRunLayout = findViewById(R.id.layout_delay_run);
		delaySeekBar = findViewById(R.id.seekbar);

		// The delay is stored in steps of 100 ms, with 2, that is 200 ms, as the default.
		int delay = Prefs.getInt(this, "pref_delay_run", 2);
		delaySeekBar.setProgress(delay);
		delaySeekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener()
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Only user drags are handled, so the revert below and any programmatic
				// setProgress do not re-enter this code.
				if(false == fromUser)
					return;

				// While the connection is off the drag is undone by restoring the stored value,
				// and the toast explains why.
				if(seekBar.getAlpha() < 1)
				{
					int delay = Prefs.getInt(MainActivity.this, "pref_delay_run", 2);
					seekBar.setProgress(delay);
					AppUtils.showToast(MainActivity.this, getString(R.string.string46));
					return;
				}

				String format = null;
				if(progress > 0)
					format = String.format("%d ms", progress * 100);
				else
					format = getString(R.string.string45);
				txtDelayRunValue.setText(format);

				// Each change is written at once: the value goes into the writer's values map and
				// insertValues stores it.
				MultiprocessPreferences.PreferenceEditor prefs = Prefs.getPrefs(MainActivity.this).newWriter();
				prefs.values.put("pref_delay_run", progress);
				prefs.insertValues();
			}
			public void onStartTrackingTouch(SeekBar seekBar) { }
			public void onStopTrackingTouch(SeekBar seekBar) { }
		});

		// The initial label uses the same format as a drag, from the stored value.
		if(delay > 0)
			txtDelayRunValue.setText(String.format("%d ms", delay * 100));
		else
			txtDelayRunValue.setText(getString(R.string.string45));

		// Runs after the switch, icon, picker, layout and seek bar are found, since it sets their
		// checked state, image and alpha.
		refreshAppConnectState();

		findViewById(R.id.btn_app_connect).setOnClickListener(this);

		appSelectButton.setOnClickListener(this);

		removeAdsButton = findViewById(R.id.btn_remove_ads);
		removeAdsButton.setOnClickListener(this);
		adInfoText = findViewById(R.id.txt_ad_info);

		// 유틸 버튼
		findViewById(R.id.btn_1).setOnClickListener(this);
		findViewById(R.id.btn_2).setOnClickListener(this);
		findViewById(R.id.btn_admin).setOnClickListener(this);

		final int dynamicButtonIDs[] = {R.id.img_service, R.id.img_display_setting, R.id.img_app_connect, R.id.img_ads, R.id.img_review_and_rate, R.id.img_share, R.id.img_more_apps};

		// Icons are square, sized at twice dp20 converted back to pixels.
		int iconSizeInPx = AppUtils.dpToPx(this, 2 * dp20);

		for(int i = 0; i < dynamicButtonIDs.length; i++)
		{
			ViewGroup.LayoutParams iconLayout = findViewById(dynamicButtonIDs[i]).getLayoutParams();
			iconLayout.width = iconSizeInPx;
			iconLayout.height = iconSizeInPx;
		}

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)findViewById(R.id.layout1).getLayoutParams();
		// Both text blocks are indented by the icon size plus 10 dp so they sit beside the icons.
		params.setMargins(iconSizeInPx + AppUtils.dpToPx(this, 10.0), 0, 0, 0);

		params = (ViewGroup.MarginLayoutParams)findViewById(R.id.layout_remove_ads).getLayoutParams();
		params.setMargins(iconSizeInPx + AppUtils.dpToPx(this, 10.0), 0, 0, 0);

		findViewById(R.id.btn_review_and_rate).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.btn_my_apps).setOnClickListener(this);
	}

	//-------------------------------------------------------------------------------------------------------------------
	@Override
	public void onPause()
	{
		// Calls d() on the am held at adBanner.f.i when present; a RemoteException is logged and
		// the pause continues.
		if (adBanner != null)
		{
			g0_2 g0 = adBanner.f;
			try {
				am am = g0.i;
				if (am != null) {
					am.d();
				}
			} catch (RemoteException e) {
				d.d_2.o("#007 Could not call remote method.", e);
			}
		}

		// Pairs with the registration at the end of onResume.
		unregisterReceiver(activityReceiver);
		super.onPause();
	}

	//-------------------------------------------------------------------------------------------------------------------
	@Override
	public void onResume()
	{
		super.onResume();

		// Calls f() on the same am, the counterpart of the call in onPause.
		if (adBanner != null)
		{
			g0_2 g0 = adBanner.f;
			try {
				am am = g0.i;
				if (am != null) {
					am.f();
				}
			} catch (RemoteException e) {
				d.d_2.o("#007 Could not call remote method.", e);
			}
		}

		// Re-reads the watch count so the shown end date is current each time the screen returns.
		refreshAdRemainingText();

		// The service state is read directly here, since the receiver is unregistered while paused
		// and misses broadcasts sent then.
		if(ScreenOnService.isServiceRunning(this) == true)
		{
			serviceSwitch.setChecked(true);
			serviceText.setText(R.string.string10);
			this.serviceIcon.setImageResource(R.drawable.service_on);
		}
		else
		{
			serviceSwitch.setChecked(false);
			serviceText.setText(R.string.string11);
			this.serviceIcon.setImageResource(R.drawable.service_off);
		}

		// Only the two service actions pass the filter.
		activityReceiver = new ActivityReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCAST_SERVICE_STARTED");
		intentFilter.addAction("BROADCAST_SERVICE_STOPPED");
		registerReceiver(activityReceiver, intentFilter);
	}

	//-------------------------------------------------------------------------------------------------------------------
	public void refreshAdRemainingText()
	{
		// With 7 stored watches, today plus 7 days is shown as year-month-day; MONTH gets 1 added
		// because Calendar months start at 0.
		int watchCount = AdFileUtil.getWatchCount(this);
		if(watchCount > 0)
		{
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.add(Calendar.DATE, watchCount);

			String format = String.format("%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
			String info = getString(R.string.string31, format);

			adInfoText.setText(info);
			adInfoText.setVisibility(View.VISIBLE);
		}
		else
		{
			// At 0 or fewer the text is cleared and the view removed from the layout.
			adInfoText.setText("");
			adInfoText.setVisibility(View.GONE);
		}
	}

	//-------------------------------------------------------------------------------------------------------------------
	public void refreshAppConnectState()
	{
		// Accessibility on gives link_on and full alpha; off gives link_off and 0.6 alpha, which
		// the picker button and seek bar listener treat as disabled.
		if(AppUtils.isAccessibilityServiceEnabled(this) == true)
		{
			appConnectSwitch.setChecked(true);
			appConnectIcon.setImageResource(R.drawable.link_on);
			appSelectButton.setAlpha(1.0f);
			delayRunLayout.setAlpha(1.0f);
			delaySeekBar.setAlpha(1.0f);
		}
		else
		{
			appConnectSwitch.setChecked(false);
			appConnectIcon.setImageResource(R.drawable.link_off);
			appSelectButton.setAlpha(0.6f);
			delayRunLayout.setAlpha(0.6f);
			delaySeekBar.setAlpha(0.6f);
		}
	}

	//-------------------------------------------------------------------------------------------------------------------
	@Override
	public void onDestroy()
	{
		// a() is called on the banner only when onCreate built it.
		if (adBanner != null)
			adBanner.a();

		// Clearing messageHandler's queue keeps pending messages from reaching handleRewardMessage
		// after destroy.
		messageHandler.removeCallbacksAndMessages(null);

		super.onDestroy();
	}

	//-------------------------------------------------------------------------------------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A back press at t shows the hint; another at t + 800 ms finishes, while one at t + 1500
		// ms shows the hint again and restarts the window.
		final long MINIMUM_MS = 1200;

		if(KeyEvent.KEYCODE_BACK == keyCode)
		{
			if(MINIMUM_MS < System.currentTimeMillis() - lastBackPressTime)
			{
				lastBackPressTime = System.currentTimeMillis();
				AppUtils.showToast(this, getString(R.string.string43));
			}
			else
			{
				finish();
			}
			// Back is consumed in both branches, so the default back handling never runs.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}



}
