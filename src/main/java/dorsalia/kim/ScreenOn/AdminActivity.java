/*
 * Admin screen whose buttons toggle the "pref_test_ads" preference, clear "pref_admin_mode", flip
 * the process-wide AppUtils.debugEnabled flag and delete the ad stamp file. onCreate registers
 * this activity as the click listener for all four buttons and sets the two toggle labels from the
 * current state. onClick changes that state and then shows the result in an HTML alert.
 */
package dorsalia.kim.ScreenOn;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import util.AdFileUtil;

public class AdminActivity extends AppCompatActivity implements View.OnClickListener {
	public TextView testAdsText, logcatText;

	@Override
	public void onClick(View v) {
		String message = null;
		switch(v.getId())  {
			case R.id.btn_test_ads: {
				// The label names the action the next click will take, so it shows the opposite of
				// the value just stored.
				if ( Prefs.getBoolean(this, "pref_test_ads", false) ) {
					Prefs.putBoolean(this, "pref_test_ads", Boolean.FALSE);
					testAdsText.setText("테스트 광고로 설정");
					message = "실제 광고로 설정되었습니다.";
				}
				else {
					Prefs.putBoolean(this, "pref_test_ads", Boolean.TRUE);
					testAdsText.setText("실제 광고로 설정");
					message = "테스트 광고로 설정되었습니다.";
				}
				message += "\n재 시작 필요";
				break;
			}
			case R.id.btn_remove_admin_menu: {
				Prefs.putBoolean(this, "pref_admin_mode", Boolean.FALSE);
				message = "Admin 메뉴가 삭제되었습니다.\n재 시작 필요";
				break;
			}
			case R.id.btn_logcat_on: {
				// The logcat toggle returns early, so only its label changes and no alert appears.
				AppUtils.debugEnabled = !AppUtils.debugEnabled;
				if (AppUtils.debugEnabled)
					logcatText.setText("현재(LOGCAT ON) LOGCAT OFF로 변경");
				else
					logcatText.setText("현재(LOGCAT OFF) LOGCAT ON로 변경");
				return;
			}
			case R.id.btn_remove_free_ad: {
				String stampFileName = AdFileUtil.getStampFilePath(this);
				File stampFile = new File(stampFileName);
				// The result of delete() is not checked, so the same message appears even when no
				// stamp file existed.
				stampFile.delete();
				message = "광고제거 관련 파일이 삭제되었습니다.";
				break;
			}
			default:
				// Any other view id shows nothing.
				return;
		}
		AppUtils.showHtmlAlert(this, message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin);

		testAdsText = findViewById(R.id.btn_test_ads);
		testAdsText.setOnClickListener(this);
		// These labels match the texts onClick sets, so each button reads the same before its
		// first click.
		if ( Prefs.getBoolean(this, "pref_test_ads", false) )
			testAdsText.setText("실제 광고로 설정");
		else
			testAdsText.setText("테스트 광고로 설정");


		View button = findViewById(R.id.btn_remove_admin_menu);
		button.setOnClickListener(this);

		logcatText = findViewById(R.id.btn_logcat_on);
		logcatText.setOnClickListener(this);
		if (AppUtils.debugEnabled)
			logcatText.setText("현재(LOGCAT ON) LOGCAT OFF로 변경");
		else
			logcatText.setText("현재(LOGCAT OFF) LOGCAT ON로 변경");

		button = findViewById(R.id.btn_remove_free_ad);
		button.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
