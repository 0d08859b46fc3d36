/*
 * Pins the signer's output format with a client that has a fixed device id and a signature that
 * just wraps its input in angle brackets. Because of this, the exact signed source can be read
 * back out of the result. Setup logs in a user with id u1, which ends every qd_sg value.
 */
package com.iqiyi.passportsdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iqiyi.passportsdk.PassportSdk;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QdSignerTest {

	@Before
	public void setUp() {
		PassportSdk.init(RuntimeEnvironment.getApplication(), new PassportSdk.Client() {
			@Override
			public String getDeviceId() {
				return "dev";
			}

			@Override
			public String getQdsc(String source) {
				return "<" + source + ">";
			}
		});
		UserInfo.LoginResponse response = new UserInfo.LoginResponse();
		response.setUserId("u1");
		UserInfo user = new UserInfo();
		user.setUserStatus(UserInfo.State.LOGIN);
		user.setLoginResponse(response);
		CurrentUserManager.getInstance().load(null);
		CurrentUserManager.getInstance().update(user);
	}

	@Test
	public void signUrlSortsAddsSourceAndSignsTheDecodedQuery() {
		// The input has b before a, an encoded space and an empty c. The expected query sorts a
		// before b, drops the empty c and appends qd_sg, made of device id, client tag, a number
		// and the user id.
		String url = QdSigner.signUrl("http://h/p?b=x%20y&c=&a=1");
		String query = url.substring("http://h/p?".length(), url.indexOf("&qd_sc="));
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		assertTrue(query, query.matches("a=1&b=x%20y&qd_sg=dev-" + Pattern.quote(packageName) + "_[^-]*-\\d+-u1"));
		// qd_sc signs the decoded query: for b=x%20y, the signed source holds x y.
		assertEquals("http://h/p?" + query + "&qd_sc=<" + query.replace("%20", " ") + ">", url);
	}

	@Test
	public void signParamsListsEachPairThenTheSignature() {
		TreeMap<String, String> map = new TreeMap<>();
		// A null value still yields a pair, with an empty value, and takes its place in the signed
		// source.
		map.put("b", null);
		map.put("a", "1");
		List<NameValuePair> params = new ArrayList<>();
		QdSigner.signParams(map, params);
		assertEquals(4, params.size());
		assertEquals("a=1", params.get(0).getName() + "=" + params.get(0).getValue());
		assertEquals("b=", params.get(1).getName() + "=" + params.get(1).getValue());
		assertEquals("qd_sg", params.get(2).getName());
		assertTrue(params.get(2).getValue().startsWith("dev-"));
		assertEquals("qd_sc", params.get(3).getName());
		assertEquals("<a=1&b=&qd_sg=" + params.get(2).getValue() + ">", params.get(3).getValue());
	}
}
