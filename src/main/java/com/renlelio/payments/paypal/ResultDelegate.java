package com.renlelio.payments.paypal;

import android.util.Log;

import com.paypal.android.MEP.PayPalResultDelegate;

import java.io.Serializable;

public class ResultDelegate implements PayPalResultDelegate, Serializable {

	private static final long serialVersionUID = 10001L;

	/**
	 * Called when the payment has succeeded.
	 * @param payKey The pay key for this payment.
	 * @param paymentStatus Status of the payment.
	 */
	public void onPaymentSucceeded(String payKey, String paymentStatus) {
		Log.v("ResultDelegate", "success");
	}

	/**
	 * Called when the payment has failed.
	 * @param paymentStatus Status of the payment.
	 * @param correlationID Correlation ID of the payment.
	 * @param payKey Pay key of the payment.
	 * @param errorID ID of the error that occurred.
	 * @param errorMessage String describing the error that occurred.
	 */
	public void onPaymentFailed(String paymentStatus, String correlationID,	String payKey, String errorID, String errorMessage) {
		Log.v("ResultDelegate", "failed");
	}

	/**
	 * Called when the payment has been canceled by the user.
	 * @param paymentStatus Status of the payment.
	 */
	public void onPaymentCanceled(String paymentStatus) {
		Log.v("ResultDelegate", "canceled");
	}
}
