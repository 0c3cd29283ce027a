/*
 * Application subclass that, at startup, sets the shared OkHttp client's connect timeout and
 * clears L.isDebug. It also keeps a static list of live activities and offers errorMsg, so any
 * screen can pass a server message to T.
 */
package com.privavex.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.privavex.app.utils.Constant;
import com.privavex.app.utils.L;
import com.privavex.app.utils.T;
import com.zhy.http.okhttp.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class App extends Application {
	
	/**
	 * Shared across the app. Each UnityBaseActivity adds itself on create and removes itself on
	 * destroy, so those entries last only while the activity lives.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();

	
	@Override
	public void onCreate() {
		super.onCreate();
		// 100000 ms is a 100 second connect timeout. It is set once on the shared client, before
		// any request is built.
		OkHttpClientManager.getInstance().getOkHttpClient().setConnectTimeout(100000, TimeUnit.MILLISECONDS);
		L.isDebug=false;
	}

	public static void errorMsg(Context mContext, int code, String msg) {
		// Every branch, unknown codes included, does the same thing: msg goes to T's showShort
		// through the application context, so code never changes the outcome.
		switch (code) {

		case Constant.DEFAULTERROR:
			T.getInstance(mContext.getApplicationContext()).showShort(msg);
			break;
		case Constant.GETDATAERROR:
			T.getInstance(mContext.getApplicationContext()).showShort(msg);
			break;
		default:
			T.getInstance(mContext.getApplicationContext()).showShort(msg);
			break;
		}
	}
}
