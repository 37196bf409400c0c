/*
 * Runs the splash screen: on first launch it shows a privacy dialog, and once the user has agreed
 * (now or on an earlier launch) it starts the app's SDKs and sends request 8 for the splash ad
 * setting. fetchData serves request 8, and onSuccess parses the JSON reply into a show/hide flag
 * and a number. applyAdConfig turns those into ZZApplication.logActivityOrder and then always
 * calls goToMain, which opens MainActivity and finishes the splash. Failures and null replies go
 * through navigateNext(false). The reflection helpers check and request permissions, and
 * onRequestPermissionsResult also goes to main whatever the user chose.
 */
package com.ls2021.jiejing3d.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;

import app.util.DisplayUtils;
import app.util.PrefsStore;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

	private boolean permissionRequested = false;

	public String[] locationPermissions = new String[]{
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION
	};

	/**
	 * Kept as a literal string because Manifest.permission.ACCESS_BACKGROUND_LOCATION exists only
	 * from API 29.
	 */
	private static String backgroundLocationPermission = "android.permission.ACCESS_BACKGROUND_LOCATION";

	private PrefsStore prefStore;
	private Dialog privacyDialog;

	//通过反射android.content.Context.checkSelfPermission来检查是否有某权限
	private int getPermissionState(String permission) {
		// -1 is the value of PackageManager.PERMISSION_DENIED, so a failed reflective lookup
		// counts as not granted.
		int ret = -1;
		try {
			// getMethod finds the public checkSelfPermission that the activity inherits from
			// Context, and the boxed Integer is unboxed into ret.
			ret = (Integer) getClass().getMethod("checkSelfPermission", String.class).invoke(this, permission);
		} catch (Throwable t) {
		}
		return ret;
	}

	//请求权限，无论这个权限以前谁禁止过了，反正一律发起
	@TargetApi(Build.VERSION_CODES.M)
	private void requestPermissionsIfNeeded(String... permissions) {
		try {
			//没有这个SDK版本或者target版本小于23，不动态申请权限
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
				goToMain();
				return;
			}

			// filterDeniedPermissions returns null on error, so null and an empty list both lead
			// to goToMain.
			List<String> permissionList = filterDeniedPermissions(permissions);
			if (permissionList != null && permissionList.size() > 0) {
				try {
					String[] permissionsRequest = permissionList.toArray(new String[permissionList.size()]);
					//请求申请权限
					Method m = getClass().getMethod("requestPermissions", String[].class, int.class);
					// Request code 0; the answer arrives in onRequestPermissionsResult, which
					// moves on whatever was granted.
					m.invoke(this, permissionsRequest, 0);
				} catch (Throwable t) {
					// If the reflective request fails, the splash still moves on instead of
					// waiting for a callback that never comes.
					goToMain();
				}
			} else {
				//没有需要权限
				goToMain();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			goToMain();
		}

	}

	@TargetApi(Build.VERSION_CODES.M)
	private List<String> filterDeniedPermissions(String[] permissions) {
		try {
			List<String> permissionList = new ArrayList<>();
			//没有这个SDK版本或者target版本小于23，不动态申请权限
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
				return permissionList;
			}
			//遍历，采点申请权限所需要的权限
			for (String permission : permissions) {
				//判断该权限是不是没申请过 或者 被禁止了但还没有得到回复
				if (getPermissionState(permission) != PackageManager.PERMISSION_GRANTED || shouldShowRationale(permission)) {
					permissionList.add(permission);
				}
			}
			return permissionList;
		} catch (Throwable e) {
			e.printStackTrace();
			// null tells the caller the check failed; requestPermissionsIfNeeded treats it like an
			// empty list.
			return null;
		}
	}

	//反射android.app.Activity.shouldShowRequestPermissionRationale
	private boolean shouldShowRationale(String permission) {
		boolean ret = false;
		try {
			ret = (Boolean) getClass().getMethod("shouldShowRequestPermissionRationale", String.class).invoke(this, permission);
		} catch (Throwable t) {
			// A failed reflective call counts as no rationale.
			ret = false;
		}
		return ret;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, SplashActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings a splash already in the task to the front and clears
		// the activities above it, instead of stacking a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
		ZZApplication.getInstance().finishAllActivities();
	}

	@Override
	public Object fetchData(int id, String tag) throws HttpException {
		// Request 8 is the splash ad setting, sent from onCreate and from the agree button; any
		// other id returns null.
		switch (id) {
			case 8:
				return UserApi.getAppAd();
			default:
				break;
		}
		return null;
	}

	@Override
	public void onFailure(int id, int code, Object extra) {
		// A failed ad request turns ads off and continues to MainActivity.
		navigateNext(false);
	}

	@Override
	public void onSuccess(int id, Object result) {
		if (result == null) {
			navigateNext(false);
			return;
		} else {
			if (id == 8) {
				String resultStr = (String) result;
				String showUrl = "";
				try {
					JSONObject jsonObject = new JSONObject(resultStr);
					// The code is read as an int and turned into text, so a missing or non-numeric
					// code throws and ends in the catch, which turns ads off.
					String code = jsonObject.getInt("code") + "";
					if ("200".equals(code)) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						if (jsonArray.length() > 0) {
							// Only the first element is used. switchStatus "1" asks for ads, and
							// switchUrl carries a number that applyAdConfig compares with the
							// version code.
							JSONObject adObject = jsonArray.getJSONObject(0);
							String adStatus = adObject.getString("switchStatus");
							if(adObject.has("switchUrl")){
								showUrl = adObject.getString("switchUrl");
								// An empty value or the text "null" in any case becomes "", which
								// later fails to parse, so the default 100000000 is used.
								if(TextUtils.isEmpty(showUrl) || "null".equals(showUrl.toLowerCase())){
									showUrl = "";
								}
							}

							if ("1".equals(adStatus)) {
								applyAdConfig(true,showUrl);
							} else {
								applyAdConfig(false,showUrl);
							}
						} else {
							applyAdConfig(false,showUrl);
						}
					} else {
						applyAdConfig(false,showUrl);
					}
				} catch (Exception e) {
					applyAdConfig(false,showUrl);
				}
			}
		}
	}

	@SuppressLint("WrongViewCast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spalash);
		ZZApplication.getInstance().addActivity(SplashActivity.this);
		prefStore = new PrefsStore(this);
		// The flag defaults to false, so SDK start-up and the ad request wait until the user
		// agrees.
		boolean isAgreePrivacyProtocol = prefStore.getBoolean("IS_AGREE_PRIVACY_PROTOCOL", false);
		if (!isAgreePrivacyProtocol) {
			showPrivacyDialog();
		} else {
			ZZApplication.getInstance().initSdks();
			sendRequest(8);//闪屏广告
		}
	}

	/**
	 * 在有权限申请处理结果后触发
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
		goToMain();
	}

	/**
	 * Falls back to 1 when the package lookup fails.
	 */
	public int getVersionCode(Context context) {
		int code = 1;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			code = info.versionCode;
		} catch (Exception e) {
		}
		return code;
	}

	public void showPrivacyDialog() {
		try {
			// Prevents a second dialog while one is already showing.
			if (privacyDialog != null && privacyDialog.isShowing()) {
				return;
			} else {
				privacyDialog = new Dialog(this, R.style.dialog_default_style);
				View view = LayoutInflater.from(this).inflate(R.layout.customview_privacy_protocol, null);
				privacyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
				privacyDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// requestWindowFeature must come before setContentView, or Android throws an
				// AndroidRuntimeException.
				privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				privacyDialog.setContentView(view);
				privacyDialog.getWindow().setWindowAnimations(R.style.AppBaseTheme);
				privacyDialog.getWindow().getAttributes();
				privacyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// Back and outside touches can't close the dialog, so only the two buttons end it.
				privacyDialog.setCancelable(false);
				privacyDialog.setCanceledOnTouchOutside(false);
				LinearLayout layout = privacyDialog.findViewById(R.id.ll_layout);
				ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
				DisplayUtils.init(this);
				layoutParams.width = DisplayUtils.getScreenWidth();
				layout.setLayoutParams(layoutParams);
				TextView textView = privacyDialog.findViewById(R.id.content);
				// A two-character prefix is painted with color 0, which is fully transparent, over
				// indices 0 to 2, so it shows as an invisible indent before the text.
				Spannable spannable = new SpannableStringBuilder("\u7f29\u8fdb" + getText(R.string.privacy_protocol_content));
				spannable.setSpan(new ForegroundColorSpan(0), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				textView.setText(spannable);
				textView.setMovementMethod(ScrollingMovementMethod.getInstance());
				final TextView textView1 = privacyDialog.findViewById(R.id.privacy_protocol_content1);
				// setFlags replaces the paint's whole flag set with just the underline flag.
				textView1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				textView1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ProgressWebActivity.start(SplashActivity.this, getString(R.string.privacy_protocol_content1), ZZApplication.privacyPolicyUrl);
					}
				});
				final TextView textView2 = privacyDialog.findViewById(R.id.privacy_protocol_content2);
				textView2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				textView2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ProgressWebActivity.start(SplashActivity.this, getString(R.string.privacy_protocol_content2), ZZApplication.userAgreementUrl);
					}
				});

				((TextView) privacyDialog.findViewById(R.id.yes)).setText(getString(R.string.privacy_protocol_agree));
				privacyDialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The flag is stored first, so later launches skip the dialog and go
						// straight to SDK start-up and request 8 in onCreate.
						prefStore.putBoolean("IS_AGREE_PRIVACY_PROTOCOL", true);
						ZZApplication.getInstance().initSdks();
						sendRequest(8);//闪屏广告
						privacyDialog.dismiss();
					}

				});
				privacyDialog.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
				((TextView) privacyDialog.findViewById(R.id.cancel)).setText(getString(R.string.privacy_protocol_unagree));
				privacyDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Declining stores nothing, so the dialog comes back on the next launch.
						privacyDialog.dismiss();
						finish();
					}

				});
				privacyDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void navigateNext(boolean isShowAd) {
		// With an empty number the parse fails and showAdCode stays 100000000, so isShowAd passes
		// through unless the version code equals that value.
		applyAdConfig(isShowAd,"");
	}

	public void applyAdConfig(boolean isShowAd,String showUrl) {
		int versionCode = getVersionCode(this);
		// The default stands whenever showUrl is not a whole number, for example "" or "abc".
		int showAdCode = 100000000;
		try {
			// Example: switchStatus "1" with switchUrl "57" on version code 57 gives false; "1"
			// with "58" gives true; status "0" gives false whatever the number.
			showAdCode = Integer.parseInt(showUrl);
		}catch (Exception ex){

		}
		// ads stay off when the server returns this build's version code
		ZZApplication.logActivityOrder = (isShowAd && (showAdCode == versionCode))?false:isShowAd ;
		{
			goToMain();
		}
	}

	/**
	 * finish takes the splash off the back stack, so pressing Back in MainActivity does not return
	 * to it.
	 */
	public void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
