/*
 * Base for parsers that turn a JSONObject into a T. Each read helper returns the caller's fallback
 * when the object itself is null, and otherwise passes the same fallback to JSONObject's opt
 * method, so a missing key gets it too.
 */
package com.iqiyi.passportsdk.api;

import com.iqiyi.passportsdk.parser.Parser;

import org.json.JSONObject;

/**
 * Turns a JSON response into T. The read helpers take a null object and give the fallback.
 */
public abstract class BaseParser<T> implements Parser {

	public abstract T parse(JSONObject jsonObj);

	protected String readString(JSONObject obj, String key) {
		// Without a fallback, a missing key yields null, not optString's empty string.
		return readString(obj, key, null);
	}

	protected String readString(JSONObject obj, String key, String fallback) {
		return obj != null ? obj.optString(key, fallback) : fallback;
	}

	protected JSONObject readObj(JSONObject obj, String key) {
		return obj != null ? obj.optJSONObject(key) : null;
	}

	protected boolean readBoolean(JSONObject obj, String key, boolean fallback) {
		return obj != null ? obj.optBoolean(key, fallback) : fallback;
	}

	protected int readInt(JSONObject obj, String key) {
		// Without a fallback, a missing key reads as 0.
		return readInt(obj, key, 0);
	}

	protected int readInt(JSONObject obj, String key, int fallback) {
		return obj != null ? obj.optInt(key, fallback) : fallback;
	}
}
