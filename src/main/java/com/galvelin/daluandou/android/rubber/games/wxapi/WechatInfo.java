/*
 * Holds one WeChat user's profile and login tokens as a plain mutable object. Every field starts
 * as null, or 0 for the time, and changes only through its setter, with no validation or copying,
 * so readers must allow for null values. The access token, refresh token and token time sit side
 * by side, but nothing here compares or updates them.
 */
package com.galvelin.daluandou.android.rubber.games.wxapi;

public class WechatInfo {
	private String wechatopenid;
	private String wechatname;// 微信名称
	private String wechaturl;// 微信头像地址
	private String wechatunionid;// 微信UnionId

	private String accesstoken;
	private String refreshtoken;
	/**
	 * Stored exactly as given: this class neither sets it when the access token changes nor checks
	 * it against the clock.
	 */
	private long accesstokentime;

	public String getWechatopenid() {
		return wechatopenid;
	}

	public void setWechatopenid(String wechatopenid) {
		this.wechatopenid = wechatopenid;
	}

	public String getWechatname() {
		return wechatname;
	}

	public void setWechatname(String wechatname) {
		this.wechatname = wechatname;
	}

	public String getWechaturl() {
		return wechaturl;
	}

	public void setWechaturl(String wechaturl) {
		this.wechaturl = wechaturl;
	}

	public String getWechatunionid() {
		return wechatunionid;
	}

	public void setWechatunionid(String wechatunionid) {
		this.wechatunionid = wechatunionid;
	}

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public String getRefreshtoken() {
		return refreshtoken;
	}

	public void setRefreshtoken(String refreshtoken) {
		this.refreshtoken = refreshtoken;
	}

	public long getAccesstokentime() {
		return accesstokentime;
	}

	public void setAccesstokentime(long accesstokentime) {
		this.accesstokentime = accesstokentime;
	}

}
