/*
 * Holds one voucher as display strings. LoadVoucher fills it from the JSON fields game_name,
 * e_date, amount and game_id, and Listadapter shows the value, game name and expiry date. APPID is
 * stored but never shown.
 */
package com.zalbenia.gamesdk.bean;

/**
 * 代金劵的BEan
 *
 */
public class VoucherBean {
	private String APPID;
	private String GameName;
	private String VoucherValue;
	private String OverDate;

	public String getAPPID() {
		return APPID;
	}

	public void setAPPID(String aPPID) {
		APPID = aPPID;
	}

	public String getGameName() {
		return GameName;
	}

	public void setGameName(String gameName) {
		GameName = gameName;
	}

	public String getVoucherValue() {
		return VoucherValue;
	}

	public void setVoucherValue(String voucherValue) {
		VoucherValue = voucherValue;
	}

	public String getOverDate() {
		return OverDate;
	}

	public void setOverDate(String overDate) {
		OverDate = overDate;
	}

}
