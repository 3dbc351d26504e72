// Stand-in for the PayPal MPL library: the payment that checkout is asked to make.
package com.paypal.android.MEP;

import java.math.BigDecimal;

/**
 * Setters only store their values and nothing here reads them, while the PayPal library builds its
 * payment from them.
 */
public class PayPalPayment {

	private String currencyType;
	private String recipient;
	private String ipnUrl;
	private int paymentType;
	private BigDecimal subtotal;
	private PayPalInvoiceData invoiceData;
	private String merchantName;
	private String description;
	private String memo;

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setIpnUrl(String ipnUrl) {
		this.ipnUrl = ipnUrl;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public void setSubtotal(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	public void setInvoiceData(PayPalInvoiceData invoiceData) {
		this.invoiceData = invoiceData;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
