/*
 * Feeds hand-written JSON to the login response parser and checks where each field lands. A shared
 * payload nests user info, guide data and a VIP block. A plain login reads it directly under data,
 * and new-device verification reads it under data.login_userinfo. Further cases cover an error
 * code, a reply with no data and the pay_type fallback.
 */
package com.iqiyi.passportsdk.parser.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;

public class LoginResponseParserTest {

	/**
	 * Single-quoted JSON with unquoted keys, which org.json's lenient parser accepts.
	 */
	private static final String LOGIN_INFO = "{authcookie:'ck',insecure_account:1,"
			+ "userinfo:{uid:'42',nickname:'nick',phone:'138',email:'a@b.c',gender:'1'},"
			+ "guid:{bind_type:'2',privilege_content:'p'},"
			+ "qiyi_vip_info:{level:'3',status:'1',payType:'7',vipType:'1',type:'1',"
			+ "surplus:'10',channel:'c',autoRenew:'1',deadline:{date:'2027-01-01'}}}";

	private static UserInfo.LoginResponse parse(int action, String json) throws Exception {
		return new LoginResponseParser(action).parse(new JSONObject(json));
	}

	@Test
	public void loginFillsUserGuidAndVip() throws Exception {
		UserInfo.LoginResponse response = parse(LoginResponseParser.ACTION_LOGIN,
				"{code:'A00000',msg:'ok',data:" + LOGIN_INFO + "}");
		assertEquals("A00000", response.code);
		assertEquals("42", response.getUserId());
		assertEquals("nick", response.nickname);
		// userinfo.phone lands in userPhone, not in phone.
		assertEquals("138", response.userPhone);
		assertEquals("ck", response.authcookie);
		assertEquals(1, response.insecureAccount);
		assertEquals("2", response.bindType);
		assertEquals("p", response.privilegeContent);
		assertEquals("3", response.vip.level);
		assertEquals("7", response.vip.payType);
		assertEquals("2027-01-01", response.vip.deadline);
		assertEquals("10", response.vip.surplus);
		assertEquals("c", response.vip.channel);
		assertEquals("1", response.vip.autoRenew);
		// vip.code repeats the reply's top-level code, since qiyi_vip_info has no code of its own
		// here.
		assertEquals("A00000", response.vip.code);
	}

	@Test
	public void branchesOfTheResponse() throws Exception {
		// a new device's login reads data.login_userinfo
		UserInfo.LoginResponse newDevice = parse(LoginResponseParser.ACTION_VERIFY_NEWDEVICE,
				"{code:'A00000',data:{token:'t',login_userinfo:" + LOGIN_INFO + "}}");
		assertEquals("42", newDevice.getUserId());
		assertEquals("t", newDevice.token);
		// A new-device reply without login_userinfo yields null, even though data holds the login
		// fields.
		assertNull(parse(LoginResponseParser.ACTION_VERIFY_NEWDEVICE, "{code:'A00000',data:" + LOGIN_INFO + "}"));

		// an error code keeps only the top-level hints
		UserInfo.LoginResponse error = parse(LoginResponseParser.ACTION_LOGIN, "{code:'"
				+ LoginResponseParser.NEED_ENTER_VCODE + "',msg:'vcode',data:{token:'t',needcode:1,guide_to_bind_phone:true,"
				+ "userinfo:{uid:'42'}}}");
		assertEquals("t", error.token);
		assertEquals(1, error.needCode);
		assertTrue(error.guideToBindPhone);
		// Under this error code the nested userinfo is skipped, so there is no user id and no vip
		// object.
		assertNull(error.getUserId());
		assertNull(error.vip);

		// no data: code and msg only
		UserInfo.LoginResponse noData = parse(LoginResponseParser.ACTION_LOGIN, "{code:'P00001',msg:'bad'}");
		assertEquals("P00001", noData.code);
		assertEquals("bad", noData.msg);
		// Hints such as token live under data, so with no data they keep their defaults.
		assertNull(noData.token);
		assertFalse(noData.guideToBindPhone);

		// payType falls back to pay_type
		UserInfo.LoginResponse payType = parse(LoginResponseParser.ACTION_LOGIN,
				"{code:'A00000',data:{qiyi_vip_info:{pay_type:'9'}}}");
		assertEquals("9", payType.vip.payType);
		// A vip block without a deadline object leaves deadline null.
		assertNull(payType.vip.deadline);
	}
}
