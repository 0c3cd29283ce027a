/*
 * Abstract NativeActivity base that registers each instance in App.activities while it lives and
 * stores itself as mContext for subclasses. Subclasses must implement every hook declared below.
 * Some hooks return URLs, file paths or flags; others are void and only react to a notification or
 * a path passed in.
 */
package com.privavex.app.base;

import android.annotation.SuppressLint;
import android.app.NativeActivity;
import android.content.Context;
import android.os.Bundle;

import com.privavex.app.App;

@SuppressLint("NewApi")
public abstract class UnityBaseActivity extends NativeActivity {
	
	protected Context mContext=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added only after super.onCreate has returned, and paired with the removal in onDestroy,
		// so the list never keeps this activity after it is destroyed.
		App.activities.add(this);
		mContext=this;
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy runs, so App.activities already excludes this activity
		// while teardown proceeds.
		App.activities.remove(this);
		super.onDestroy();
	}

	 //unity主动调用的函数
	public abstract void gotoKFC();
	//UNITY调用 进入VIP中心
	public abstract void MemberCenter();
	//UNITY调用 返回AR扫描页
	public abstract void UnityARBack();
	//UNITY调用 true返回是VIP false返回不是VIP
	public abstract boolean IsMembers();
	//UNITY主动拉取视频地址
	public abstract String GetVideoUrl();
	//UNITY主动拉取 全景视频广告 
	public abstract String GetVideoUrl_Advertising();
	//UNITY主动拉取 AR场景 广告视频地址
	public abstract String GetVideoUrl_Advertising_Image();
	//UNITY主动拉取 说明跳转地址
	public abstract String GetVideoUrl_Advertising_Image_D();
	//UNITY通知地址 AR场景消失 关闭开屏UI
	public abstract void CloseSplash();
	//UNITY告诉调用截图地址
	public abstract String GetScreenShotFullpathFileName();
	//UNITY主动拉取 参数[String] Unity point cube图片名
	public abstract String GetVideoFullpathName(String fileName);
	//UNITY主动拉取 是否是AR场景调用的
	public abstract boolean IsAR();
	//UNITY主动传回 截图路径
	public abstract void OnUnitySaveImg(String str);
}
