/*
 * Signs request parameters by adding a qd_sg value built from the device id, client info, current
 * time and user id. It then sorts all parameters by key and asks the SDK client for a qd_sc
 * signature over the joined string. signUrl rewrites a query string in place, while signParams
 * fills a name-value list for form requests. Because the timestamp changes on every call, each
 * signature differs.
 */
package com.iqiyi.passportsdk.auth;

import com.iqiyi.passportsdk.PassportSdk;
import com.iqiyi.passportsdk.utils.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QdSigner {

	/**
	 * 按key排序url的查询参数并加入qd_sg，再追加qd_sc签名
	 */
	public static String signUrl(String url) {
		String qdSg = buildSignSource();
		int queryStartIndex = url.indexOf('?');
		String fixedUrl = url.substring(0, queryStartIndex + 1);
		String qdString = url.substring(queryStartIndex + 1, url.length());
		TreeMap<String, String> map = new TreeMap<String, String>();
		String[] qdNvs = qdString.split("&");
		for (int i = 0; i < qdNvs.length; i++) {
			int eqIndex = qdNvs[i].indexOf("=");
			int nvLen = qdNvs[i].length();
			// Pairs without '=' or with an empty value are dropped, and a repeated key keeps its
			// last value.
			if (eqIndex != -1 && eqIndex + 1 < nvLen) {
				map.put(qdNvs[i].substring(0, eqIndex),qdNvs[i].substring(eqIndex + 1, nvLen));
			}
		}
		map.put("qd_sg", qdSg);
		StringBuilder qd = new StringBuilder();
		Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String val = entry.getValue();
			qd.append(key);
			qd.append("=");
			qd.append(val);
			qd.append("&");
		}
		String signedQuery = qd.deleteCharAt(qd.length() - 1).toString();
		// The signature covers the decoded query, while the returned url keeps the query as it was
		// encoded.
		String qdStr = PassportSdk.getClient().getQdsc(StringUtil.decodeQuery(signedQuery));
		qd.setLength(0);
		return qd.append(fixedUrl).append(signedQuery).append("&qd_sc=").append(qdStr).toString();
	}

	/**
	 * 将业务参数加入qd_sg后按key排序拼接，计算qd_sc并一起放入参数列表
	 */
	public static void signParams(TreeMap<String, String> bussinessParams, List<NameValuePair> allParams) {
		//将签名的参数放入qd_sg
		bussinessParams.put("qd_sg", buildSignSource());
		StringBuilder stringBuilder = new StringBuilder();
		for (Map.Entry<String, String> entry : bussinessParams.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			// Null or empty values are signed and sent as empty strings, and the caller's map also
			// gains qd_sg.
			if (StringUtil.isEmpty(value)) {
				value = "";
			}
			stringBuilder.append(key).append("=").append(value).append("&");
			// 参数值不转码
			allParams.add(new BasicNameValuePair(key, value));
		}
		stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		String qdStr = PassportSdk.getClient().getQdsc(stringBuilder.toString());
		allParams.add(new BasicNameValuePair("qd_sc", qdStr));
	}

	/**
	 * <p>签名关联数据：</p>
	 * 设备id-客户端信息-时间戳-用户uid
	 * */
	private static String buildSignSource() {
		return String.format("%s-%s-%s-%s", PassportSdk.getClient().getDeviceId(), StringUtil.getClientInfo(PassportSdk.getApplicationContext()), System.currentTimeMillis() + "", PassportSdk.getCurrentUser().getLoginResponse() != null ? PassportSdk.getCurrentUser().getLoginResponse().getUserId() : "");
	}
}
