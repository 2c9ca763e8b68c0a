/*
 * Prepay fields parsed from one successful server reply, used to build a payment request.
 */
package com.zallalor.android.jieke.manager.weixinpay;

public class PayResult {
	public String prepayid;
	public String sign;
	public String outTradeNo;
	public String nonceStr;
	public String timeStamp;
}
