/*
 * Turns a login-style JSON reply into a UserInfo.LoginResponse. The top-level code and msg are
 * always copied, and when a data object exists its verification hints are read too. Only code
 * A00000 goes on to fill the account, profile and VIP fields. The action passed to the constructor
 * decides where those fields live: for ACTION_VERIFY_NEWDEVICE they sit under data.login_userinfo,
 * otherwise directly in data. Any exception during parsing yields null.
 */
package com.iqiyi.passportsdk.parser.login;

import com.iqiyi.passportsdk.api.BaseParser;
import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;
import org.qiyi.basecore.utils.StringUtils;

public class LoginResponseParser extends BaseParser<UserInfo.LoginResponse> {

	/**
	 * Server result codes for callers to compare with LoginResponse.code; parse itself does not
	 * branch on them.
	 */
	public static final String NEWDEVICE_NEED_VERIFY_PHONE = "P00801";
	public static final String NEWDEVICE_NEED_VERIFY_H5 = "P00803";
	public static final String MUST_VERIFY_PHONE = "P00807";
	public static final String ACCOUNT_PROTECT_NOTINLIST = "P00908"; 
	public static final String NEED_ENTER_VCODE = "P00107"; //需要输入验证码

	/**
	 * Action codes given to the constructor; of these, parse treats only ACTION_VERIFY_NEWDEVICE
	 * differently.
	 */
	public static final int ACTION_LOGIN = 0;
	public static final int ACTION_VERIFY_NEWDEVICE = 1;
	public static final int ACTION_VERIFICATION_PHONE = 2;
	public static final int ACTION_OPT_LOGIN = 3;

	private int parser_action = ACTION_LOGIN;

	public LoginResponseParser(int actionCode) {
		this.parser_action = actionCode;
	}

	@Override
	public UserInfo.LoginResponse parse(JSONObject jsonObj) {
		UserInfo.LoginResponse responseLogin = new UserInfo.LoginResponse();
		try {
			String code = readString(jsonObj, "code");
			JSONObject dataJsonObj=readObj(jsonObj, "data");
			responseLogin.msg=readString(jsonObj, "msg","");
			responseLogin.code = code;
			//data不为null时，进行后续信息解析
			if(null != dataJsonObj){
				responseLogin.token=readString(dataJsonObj,"token","");
				responseLogin.phone=readString(dataJsonObj,"phone","");
				responseLogin.areaCode=readString(dataJsonObj,"area_code","");
				responseLogin.guideToBindPhone=readBoolean(dataJsonObj,"guide_to_bind_phone",false);
				responseLogin.needUpMsg=readBoolean(dataJsonObj,"need_up_msg",false);
				responseLogin.recommendQrcode=readBoolean(dataJsonObj,"recommend_qrcode",false);
				responseLogin.masterDevice=readString(dataJsonObj,"master_device","");
				responseLogin.needCode = readInt(dataJsonObj,"needcode",0); //是否需要输入验证码
				// Failure codes return here with the hints above set and the account fields not
				// filled.
				if(!"A00000".equals(code)){
					return responseLogin;
				}
				JSONObject loginInfoJsonObj = null;
				if (parser_action == ACTION_VERIFY_NEWDEVICE) {
					loginInfoJsonObj = readObj(dataJsonObj,"login_userinfo");
				}else{
					loginInfoJsonObj = dataJsonObj;
				}
				// A success reply whose user-info object is absent yields null rather than a
				// partial response.
				if (loginInfoJsonObj != null){

					JSONObject obj_qiyi_vip_info = readObj(loginInfoJsonObj, "qiyi_vip_info");
					JSONObject obj_userinfo = readObj(loginInfoJsonObj, "userinfo");
					JSONObject obj_guid = readObj(loginInfoJsonObj, "guid");
					responseLogin.insecureAccount = readInt(loginInfoJsonObj, "insecure_account");  // 防盗号账号
					responseLogin.authcookie = readString(loginInfoJsonObj, "authcookie"); //登录态
					responseLogin.setUserId(readString(obj_userinfo,"uid"));
					responseLogin.nickname=readString(obj_userinfo,"nickname");
					// The guide fields are read only when the guid object exists.
					if (obj_guid != null){
						responseLogin.privilegeContent = readString(obj_guid, "privilege_content");
						responseLogin.chooseContent = readString(obj_guid, "choose_content");
						responseLogin.acceptNotice = readString(obj_guid, "accept_notice");
						responseLogin.bindType = readString(obj_guid, "bind_type");
					}
					responseLogin.userPhone=readString(obj_userinfo,"phone");
					responseLogin.userAreaCode=readString(obj_userinfo,"area_code");
					responseLogin.email=readString(obj_userinfo,"email");
					responseLogin.icon=readString(obj_userinfo,"icon");
					responseLogin.accountType=readString(obj_userinfo,"accountType");
					if (obj_userinfo != null && obj_userinfo.has("email")){
						responseLogin.email=readString(obj_userinfo,"email");
					}
					responseLogin.edu=readString(obj_userinfo,"edu");
					responseLogin.birthday=readString(obj_userinfo,"birthday");
					responseLogin.selfIntro=readString(obj_userinfo,"self_intro");
					responseLogin.gender=readString(obj_userinfo,"gender");
					responseLogin.province=readString(obj_userinfo,"province");
					responseLogin.city=readString(obj_userinfo,"city");
					responseLogin.realName=readString(obj_userinfo,"real_name");
					responseLogin.work=readString(obj_userinfo,"work");
					responseLogin.activated=readString(obj_userinfo,"activated");
					// A Vip object is always attached on success, even when qiyi_vip_info is
					// missing, and it carries the top-level code instead of a code of its own.
					UserInfo.Vip vip =new UserInfo.Vip();
					vip.code=code;//vip的code使用接口返回的code
					if (obj_qiyi_vip_info != null){
						vip.level = readString(obj_qiyi_vip_info,"level");
						vip.status = readString(obj_qiyi_vip_info,"status");
						//优先读取payType，为空时读取pay_type
						vip.payType = readString(obj_qiyi_vip_info, "payType");
						if (StringUtils.isEmpty(vip.payType)) {
							vip.payType = readString(obj_qiyi_vip_info, "pay_type");

						}
						vip.name = readString(obj_qiyi_vip_info, "name", "");
						vip.vipType = readString(obj_qiyi_vip_info, "vipType");
						vip.type = readString(obj_qiyi_vip_info, "type");
						// The deadline is a nested object; only its date string is kept, and
						// nothing is set when the object is absent.
						JSONObject deadline = readObj(obj_qiyi_vip_info, "deadline");
						if (deadline != null){
							vip.deadline = readString(deadline, "date", "");
						}
						vip.surplus = readString(obj_qiyi_vip_info, "surplus", "");
						vip.channel = readString(obj_qiyi_vip_info, "channel", "");
						vip.autoRenew = readString(obj_qiyi_vip_info, "autoRenew", "");
					}
					responseLogin.vip=vip;
				} else {
					return null;
				}
			}
			return responseLogin;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

}
