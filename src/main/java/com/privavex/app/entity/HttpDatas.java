/*
 * HashMap of string pairs for request parameters. encodePut trims the key and value and
 * URL-encodes the value, while unEncodePut only trims. Both return the replaced value as put does,
 * and a null key or value throws NullPointerException from trim.
 */
package com.privavex.app.entity;

import java.net.URLEncoder;
import java.util.HashMap;

public class HttpDatas<K, V> extends HashMap<String, String> {
	public String encodePut(String key, String value) {
		return super.put(key.trim(), URLEncoder.encode(value.trim()));
	}

	public String unEncodePut(String key, String value) {
		return super.put(key.trim(), value.trim());
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
