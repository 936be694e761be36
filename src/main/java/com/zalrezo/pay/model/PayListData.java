/*
 * Holds one pay option's buy time, amount and content as plain strings. The adapter shows them in
 * a row, and the pay task sends them.
 */
package com.zalrezo.pay.model;

public class PayListData {
	private String buyTime;
	private String amount;
	private String content;

	public String getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
