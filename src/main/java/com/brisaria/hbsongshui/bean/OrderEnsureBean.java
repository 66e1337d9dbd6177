/*
 * Extends BaseBean with an order id, a double final_fee, an int isCod and a boolean verifyPay, and
 * every field except isCod has a setter. final_fee is a double while the other beans keep amounts
 * as long, so convert it with care before passing it to CommonUtils.changeF2Y.
 */
package com.brisaria.hbsongshui.bean;

import java.io.Serializable;

public class OrderEnsureBean extends BaseBean implements Serializable {

	private String orderId;
	private double final_fee;
	private int isCod;
	private boolean verifyPay;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public double getFinal_fee() {
		return final_fee;
	}

	public void setFinal_fee(double final_fee) {
		this.final_fee = final_fee;
	}

	public int getIsCod() {
		return isCod;
	}

	public boolean isVerifyPay() {
		return verifyPay;
	}

	public void setVerifyPay(boolean verifyPay) {
		this.verifyPay = verifyPay;
	}

}
