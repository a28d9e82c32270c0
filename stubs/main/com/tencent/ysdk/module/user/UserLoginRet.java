/* Stand-in for Tencent YSDK, which no registry serves: a login, or the login record. */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	public int ret;
	public int flag;
	public String msg = "";
	public int platform;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	private String token = "";

	public UserLoginRet() {
	}

	/** An account that the stand-in's QQ or WeChat app holds; one token serves every use. */
	public UserLoginRet(int platform, String openId, String token, String pf, String pfKey) {
		this.platform = platform;
		this.open_id = openId;
		this.token = token;
		this.pf = pf;
		this.pf_key = pfKey;
	}

	/** Copies the account of another login, as a successful one (ret and flag 0). */
	public void copyFrom(UserLoginRet other) {
		ret = 0;
		flag = 0;
		platform = other.platform;
		open_id = other.open_id;
		token = other.token;
		pf = other.pf;
		pf_key = other.pf_key;
	}

	public String getAccessToken() {
		return token;
	}

	public String getPayToken() {
		return token;
	}

	public String getRefreshToken() {
		return token;
	}
}
