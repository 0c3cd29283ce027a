/*
 * Sends signed POST requests, plain or with a file upload, through OkHttpRequest.Builder and turns
 * each reply into a success or failure callback. Both post methods add the same common fields plus
 * a sign computed over the caller's parameters, then log the merged map through getRequestInfo
 * before sending. A reply succeeds only when its JSON code starts with 200. A non-200 code, a
 * parse error or a transport error all reach getResponsetListener.fail, carrying either the server
 * msg or NETWORK_ERROR_EXCEPTION.
 */
package com.privavex.app.http;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Pair;

import com.privavex.app.entity.HttpDatas;
import com.privavex.app.ui.activity.MyResultCallback;
import com.privavex.app.utils.AppUtils;
import com.privavex.app.utils.Constant;
import com.privavex.app.utils.L;
import com.privavex.app.utils.ParameterUtils;
import com.privavex.app.utils.StringUtils;
import com.privavex.app.utils.TimeUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseNetwork {
	public interface NetworkResponseListener {
		public void getResponse(String from, Object response);

		public void getErrorMessage(String from, String responseCode);
	}

	/**
	 * Gates the logging in getRequestInfo; it starts true and nothing in this class changes it.
	 */
	private static boolean ISCHECK = true;
	/**
	 * Rebuilds the parameters as a query string for the log. The first entry gets "?" and each
	 * later one "&", so {a=1, b=2} gives url?a=1&b=2. Entries follow the map's iteration order,
	 * which may differ from insertion order, and a null or empty map logs nothing.
	 */
	private void getRequestInfo(String url, String from,
			Map<String, String> data) {
		if (!ISCHECK)
			return;
		if (data == null || data.size() <= 0)
			return;
		StringBuffer requestPath = new StringBuffer();
		requestPath.append(from + " 路径：" + url);
		Set<Map.Entry<String, String>> entrySets = data.entrySet();
		Iterator<Map.Entry<String, String>> entrys = entrySets.iterator();
		for (int i = 0; i < entrySets.size(); i++) {
			Map.Entry<String, String> entry = entrys.next();
			if (i != 0)
				requestPath.append("&" + entry.getKey() + "="
						+ entry.getValue());
			else
				requestPath.append("?" + entry.getKey() + "="
						+ entry.getValue());
		}
		L.i(from + "请求拼接：" + requestPath.toString());
	}

	/**
	 * Callback used by both post methods. success receives the raw response text; fail receives
	 * either the server msg or NETWORK_ERROR_EXCEPTION.
	 */
	public interface getResponsetListener{
		public void success(String from, String response);
		public void fail(String from, String error);
	}
	
	public void postRequest(final Context mContext,final String url,final String from,
			Map<String, String> params,final getResponsetListener listener) {
		HttpDatas<String, String> hParams = new HttpDatas<String, String>();
		hParams.unEncodePut("timestamp", TimeUtils.currentTime());
		hParams.unEncodePut("mobileType", AppUtils.mobileType().trim());
		hParams.unEncodePut("appId",Constant.APP_ID);
		hParams.unEncodePut("v", AppUtils.getVersionCode(mContext.getApplicationContext()).trim());
		
		if (params != null) {
			// The sign is an MD5 of ParameterUtils.sortParameter over the caller's params only, so
			// timestamp, mobileType, appId and v are not covered by it. putAll runs after the
			// common fields, so a caller key named v or appId overwrites the common value.
			hParams.unEncodePut("sign",StringUtils.getMD5(ParameterUtils.sortParameter(params)));
			hParams.putAll(params);
		} else
			hParams.unEncodePut("sign",StringUtils.getMD5(ParameterUtils.sortParameter(new HashMap<String, String>())));
		// Logs the merged map, common fields included.
		getRequestInfo(url, from, hParams);
		// The from string tags the request and is passed back in every callback, so one listener
		// can tell requests apart.
		new OkHttpRequest.Builder()//1.请求参数封装
				.url(url)
				.tag(from)
				.params(hParams)
				.post(new MyResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						// The exception is not forwarded; the listener only ever sees
						// NETWORK_ERROR_EXCEPTION for transport failures.
						if (listener != null)
							listener.fail(from,NETWORK_ERROR_EXCEPTION);
					}

					@Override
					public void onResponse(String response) {
						L.i(from + "返回结果:" + response);
						try {
							if (listener != null) {
								JSONObject o = new JSONObject(response);
								// Any code beginning with 200 counts as success, e.g. "200" or
								// "2001". The listener then receives the whole response text, not
								// just a data field.
								if(o.getString("code").startsWith("200"))
									listener.success(from, response);
								else if(o.getString("code").equals("40009")){
									// Code 40009 reaches fail with the server msg, the same result
									// as the else branch.
									listener.fail(from,o.getString("msg"));
								}else
									listener.fail(from,o.getString("msg"));
							}
						} catch (JSONException e) {
							// A reply that is not JSON, or that lacks code or msg, ends here with
							// the generic message.
							listener.fail(from,NETWORK_ERROR_EXCEPTION);
						}
					}
				});
	}
	
	/**
	 * Builds and signs parameters exactly as postRequest does, but also attaches the given String
	 * and File pair and sends through upload instead of post.
	 */
	public void postFileRequest(final Context mContext,final String url,final String from,
			Map<String, String> params,Pair<String,File> pairs,final getResponsetListener listener) {
		HttpDatas<String, String> hParams = new HttpDatas<String, String>();
		hParams.unEncodePut("timestamp", TimeUtils.currentTime());
		hParams.unEncodePut("mobileType", AppUtils.mobileType().trim());
		hParams.unEncodePut("appId",Constant.APP_ID);
		hParams.unEncodePut("v", AppUtils.getVersionCode(mContext.getApplicationContext()).trim());
		if (params != null) {
			hParams.unEncodePut("sign",StringUtils.getMD5(ParameterUtils.sortParameter(params)));
			hParams.putAll(params);
		} else
			hParams.unEncodePut("sign",StringUtils.getMD5(ParameterUtils.sortParameter(new HashMap<String, String>())));
		getRequestInfo(url, from, hParams);
	
		new OkHttpRequest.Builder()//1.请求参数封装
		.url(url)
		.tag(from)
		.params(hParams)
		.files(pairs)
		.upload(new MyResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				if (listener != null)
					listener.fail(from, NETWORK_ERROR_EXCEPTION);
			}

			@Override
			public void onResponse(String response) {
				L.i(from + "返回结果:" + response);
				try {
					if (listener != null) {
						JSONObject o = new JSONObject(response);
						// There is no separate 40009 branch here; every non-200 code goes to fail
						// with msg, the same outcome as in postRequest.
						if(o.getString("code").startsWith("200"))
							listener.success(from, response);
						else
							listener.fail(from,o.getString("msg"));
					}
				} catch (JSONException e) {
					listener.fail(from,NETWORK_ERROR_EXCEPTION);
				}
			}
		});
	}

	/**
	 * Both error texts are the same string; only NETWORK_ERROR_EXCEPTION is passed to listeners in
	 * this class.
	 */
	public final static String NETWORK_ERROR_JSONERROR = "网络异常";
	public final static String NETWORK_ERROR_EXCEPTION = "网络异常";
	public static final String NETWORK_ERROR_CODE = "返回码错误";
	AlertDialog dialog;
	AlertDialog.Builder builder;
}
