/*
 * Hosts a Unity player view full-screen and connects it to the rest of the app. It forwards key,
 * touch and generic motion events, lifecycle and focus changes to the player, and hands it values
 * it asks for, such as video paths and URLs and the AR flag. Those values live in static fields of
 * Constant, which this class's static setters also write. A splash image covers the player until
 * Unity calls CloseSplash. When Unity saves a screenshot, the file is sent to the media scanner
 * and shown in a share popup whose WeChat action shares that same file.
 */
package com.privavex.app.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privavex.app.App;
import com.privavex.app.ar.R;
import com.privavex.app.base.UnityBaseActivity;
import com.privavex.app.http.BaseNetwork;
import com.privavex.app.utils.Constant;
import com.privavex.app.utils.L;
import com.privavex.app.utils.T;
import com.privavex.app.utils.WXShareUtil;
import com.privavex.app.widget.ARSharePopupWindow;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class UnityPlayerActivity extends UnityBaseActivity implements
		ARSharePopupWindow.ShareListener, BaseNetwork.NetworkResponseListener {

	/**
	 * Created in onCreate. Every input, lifecycle and focus method below dereferences it, so they
	 * rely on onCreate having run first.
	 */
	protected UnityPlayer mUnityPlayer;

	private FrameLayout unityPlayerViewParent;
	private ImageView imgshade;
	private ARSharePopupWindow arSharePopupWindow;
	/**
	 * Path of the screenshot most recently reported by OnUnitySaveImg, which WX shares; it is null
	 * until the first save.
	 */
	private String url;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE events go straight to Unity; other key events take normal dispatch,
		// which reaches onKeyDown/onKeyUp and is forwarded there.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void getErrorMessage(String path, String error) {
		// Network errors appear as a short toast; getResponse ignores successful responses.
		T.getInstance(mContext).showShort(error);
	}

	@Override
	public void getResponse(String path, Object data) {

	}

	@Override
	public String GetScreenShotFullpathFileName() {
		File file = new File(Constant.SCREEN_PATH);
		// If the screenshot path is missing or exists as a plain file, any file is removed and the
		// directory is created in its place.
		if (!file.exists() || file.isFile()) {
			file.delete();
			file.mkdirs();
		}
		// The name is the current millisecond count, as SCREEN_PATH + "<millis>.png", so two calls
		// in the same millisecond get the same name.
		return Constant.SCREEN_PATH + System.currentTimeMillis() + ".png";
	}

	@Override
	public String GetVideoFullpathName(String videoname) {
		File f = new File(Constant.arUrl + File.separator + videoname);
		return f.exists() ? "file://" + Constant.arUrl + File.separator + videoname : "";
	}

	public int GetVideoChannel() {
		return Constant.channelId;
	}

	@Override
	public String GetVideoUrl() {
		return Constant.VideoUrl;
	}

	@Override
	public String GetVideoUrl_Advertising() {
		return Constant.VideoAdvertUrl;
	}

	@Override
	public String GetVideoUrl_Advertising_Image() {
		return Constant.AdvertImageUrl;
	}

	/**
	 * The static setters and the Get methods share Constant's fields, so values written here
	 * before launch are what Unity reads back.
	 */
	public static void setVideoUrl(String vurl) {
		Constant.VideoUrl = vurl;
	}

	public static void setCataId(String cid) {
		Constant.cataId = cid;
	}

	public static void setVId(String vid) {
		Constant.vId = vid;
	}

	public static void setVideoAdvertUrl(String vurl) {
		Constant.VideoAdvertUrl = vurl;
	}

	public static void setAdvertImageUrl(String url) {
		Constant.AdvertImageUrl = url;
	}

	@Override
	public String GetVideoUrl_Advertising_Image_D() {
		return Constant.AdvertImageUrlD;
	}

	public static void setAdvertImageUrlD(String url) {
		Constant.AdvertImageUrlD = url;
	}

	@Override
	public boolean IsAR() {
		return Constant.isAR;
	}

	public static void setIsAR(boolean b) {
		Constant.isAR = b;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Orientation is chosen before super.onCreate and setContentView so the first layout
		// already uses it: portrait in AR mode, landscape otherwise.
		if (Constant.isAR) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onCreate(savedInstanceState);

		// The window gives its surface up to the view hierarchy, where UnityPlayer renders, and
		// uses a 32-bit format with no alpha.
		getWindow().takeSurface(null);
		getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);
		// Unity's own settings decide full screen; a missing key counts as true.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_unity_layout);
		mUnityPlayer.requestFocus();
		unityPlayerViewParent = findViewById(R.id.fl_unityplayer_parent);
		imgshade = findViewById(R.id.imgshade);
		// The splash matches the mode and stays over the player until CloseSplash hides it.
		if (Constant.isAR) {
			imgshade.setImageResource(R.drawable.splash_ar);
		} else {
			imgshade.setImageResource(R.drawable.splash_vr);
		}
		// The player is added to the container, then asks for focus again now that it is attached,
		// so key events reach it.
		unityPlayerViewParent.addView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}

	@Override
	public void MemberCenter() {

	}

	@Override
	protected void onDestroy() {
		// Unity is shut down before the activity's own teardown.
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// Pass any events not handled by (unfocused) views straight to
		// UnityPlayer
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unity and the Umeng analytics session pause and resume together with the activity.
		mUnityPlayer.pause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean IsMembers() {
		// Always reports membership; MemberCenter, sina and gotoKFC do nothing.
		return true;
	}

	// Unity方法
	public void UnityBack() {
		// Constant.clazz names the destination activity, and the current video and category ids
		// travel with it as extras.
		Intent intent = new Intent(UnityPlayerActivity.this, Constant.clazz);
		intent.putExtra("vId", Constant.vId);
		intent.putExtra("cataId", Constant.cataId);
		startActivity(intent);
	}

	@Override
	public void sina(ImageView img) {

	}

	@Override
	public void WX(boolean tofriends) {
		WXShareUtil.getInstance(UnityPlayerActivity.this).shareImage2(tofriends, url);

	}

	@Override
	public void OnUnitySaveImg(String url) {
		L.i("OnUnitySaveImg " + url);
		this.url = url;
		// The media scanner broadcast makes the saved screenshot visible to gallery apps.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + url));
		sendBroadcast(intent);
		// View and popup work is posted to the UI thread because this callback may arrive on
		// another thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 显示截图分享
				if (arSharePopupWindow == null) {
					arSharePopupWindow = new ARSharePopupWindow(
							UnityPlayerActivity.this, UnityPlayerActivity.this);
				}
				arSharePopupWindow.setImagePath(url);
				arSharePopupWindow
						.showAtLocation(unityPlayerViewParent, Gravity.CENTER,
								0, 0);
			}
		});

	}

	@Override
	public void CloseSplash() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Hides the splash only once; later calls find it already gone.
				if (imgshade.getVisibility() == View.VISIBLE) {
					imgshade.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void UnityARBack() {
		// Unlike UnityBack, no video or category extras are passed.
		Intent intent = new Intent(UnityPlayerActivity.this, Constant.clazz);
		startActivity(intent);
	}

	@Override
	public void gotoKFC() {

	}

}
