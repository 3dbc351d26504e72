/*
 * Runs a PayPal checkout for a PaypalOrder passed in the launching intent. onCreate checks the
 * connection, shows a loading dialog and initializes the PayPal library on a worker thread, which
 * reports the outcome to the hRefresh handler on the main thread. On success the handler builds a
 * PayPalPayment from the order and starts the PayPal checkout activity; on failure it records
 * ORDER_FAILED and finishes. The checkout result returns in onActivityResult, which stores the
 * outcome through App.setPaymentResult, shows it as a toast and finishes the activity.
 */
package com.renlelio.payments.paypal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;
import com.renlelio.services.Paramters;
import com.renlelio.unlockingsmart.App;
import com.renlelio.utils.ApplicationDialogs;

import java.math.BigDecimal;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class PaypalActivity extends Activity{

	/**
	 * Message codes the worker thread sends to hRefresh to report whether library initialization
	 * worked.
	 */
	protected static final int INITIALIZE_SUCCESS = 1;
	protected static final int INITIALIZE_FAILURE = 0;
	private ProgressDialog dialog = null;
	private PaypalOrder paypalOrder;
	/**
	 * Intent extra key under which the caller puts the PaypalOrder.
	 */
	public static final String PAYPAL_ORDER = "ORDER";
	/**
	 * Request code matched in onActivityResult, so only the checkout's result is handled there.
	 */
	private static final int PAYPAL_REQUEST = 11;
	private static final String MARCHANT_NAME = "Example Merchant";
	private static final String MARCHANT_DESC = "Payment marchant description";
	private static final String MARCHANT_MEMO = "This transaction is from Android Application";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Without a connection no thread or dialog is started; the connection dialog is shown
		// instead.
		if(ApplicationDialogs.isConnectionOn(this)){
			
			Bundle bundle = getIntent().getExtras();
			if(bundle != null)
			{
				// Read once here and used later by makePaymentOrder; it stays null if the intent
				// carries no extras.
				paypalOrder = (PaypalOrder) bundle.get(PAYPAL_ORDER);
			}
			
			dialog = ApplicationDialogs.showLoadingDialog(this,
					"Please wait...");

			Log.d(App.TAG, "Paypal show loading dialog");
			
			// Initialization runs off the main thread. Showing the dialog is posted to hRefresh
			// because views must be touched on the main thread.
			new Thread() {

				public void run() {
					
					hRefresh.post(new Runnable() {

						@Override
						public void run() {
							
							dialog.show();
						}
					});

					initLibrary();
					
					// Success is judged by isLibraryInitialized, so an instance already
					// initialized by an earlier run also counts.
					if (PayPal.getInstance().isLibraryInitialized()) 
					{	
						Log.d(App.TAG, "Library initialized success");
						
						hRefresh.sendEmptyMessage(INITIALIZE_SUCCESS);
					} 
					else
					{
						Log.d(App.TAG, "Library initialized failed");
						hRefresh.sendEmptyMessage(INITIALIZE_FAILURE);
					}
				}
				
			}.start();
			
		}else{
			
			ApplicationDialogs.checkConnectionDialog(this, true);
		}
		
	}

	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and may
	 * dismiss dialogs, start activities and call finish.
	 */
	Handler hRefresh = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			switch(msg.what)
			{
				case INITIALIZE_SUCCESS:
					
					ApplicationDialogs.dismissLoadingDialog(dialog);					
					startPaypal();
					break;
				
				// The payment result is set before finish so that readers of App's payment result
				// see ORDER_FAILED.
				case INITIALIZE_FAILURE:
					ApplicationDialogs.dismissLoadingDialog(dialog);
					App.setPaymentResult(Paramters.ORDER_FAILED);
					showToast(Paramters.ORDER_FAILED);
					finish();
					break;
			}
		}
	};
	
	private void initLibrary() {
		
		Log.d(App.TAG, "Initialize library");
		
		PayPal pp = PayPal.getInstance();
		
		// Only the first call creates and configures the shared instance; later calls reuse it
		// with the settings made then.
		if (pp == null) 
		{
			pp = PayPal.initWithAppID(this, App.PAYPAL_APP_ID,
					App.PAYPAL_SERVER);
			pp.setLanguage("en_US"); // Sets the language for the library.
			pp.setFeesPayer(0); // Sets who pays any transaction fees.
			pp.setShippingEnabled(true); // Enables shipping.
			pp.setDynamicAmountCalculationEnabled(false); // Disables dynamic amount calculation.
		}
	}

	public void startPaypal() {

		Log.d(App.TAG, "Start paypal order");
		
		PayPalPayment payment = makePaymentOrder();

		// Build the PayPal checkout intent for this payment.
		Intent checkoutIntent = PayPal.getInstance().checkout(payment, this, new ResultDelegate());

		// The request code identifies the PayPal result in onActivityResult().
		startActivityForResult(checkoutIntent, PAYPAL_REQUEST);
	}
	
	/**
	 * Example: items priced 10.0 x2 and 5.5 x1 give item totals of 20.0 and 5.5 and a subtotal of
	 * 25.5. Tax and shipping go on the invoice but are not added to the subtotal.
	 */
	private PayPalPayment makePaymentOrder() {
		
		PayPalPayment payment = new PayPalPayment();
		payment.setCurrencyType(paypalOrder.getCurrency());
		payment.setRecipient(paypalOrder.getPaypalAccount());
		payment.setIpnUrl(paypalOrder.getIpnUrl());
		
		payment.setPaymentType(0);
					
		// Invoice data holds tax, shipping and the list of invoice items.
		PayPalInvoiceData invoice = new PayPalInvoiceData();
				
		// Sets the tax and shipping amounts.
		invoice.setTax(BigDecimal.valueOf(paypalOrder.getTax()));
		invoice.setShipping(BigDecimal.valueOf(paypalOrder.getShipping()));
				
		ArrayList<PaypalItem> itemsList = paypalOrder.getPaypalItemsList();
		
		BigDecimal total = BigDecimal.ZERO;
		
		for (int i = 0; i < itemsList.size(); i++) {
			
			PaypalItem payItem = itemsList.get(i);
			
			PayPalInvoiceItem invoiceItem = new PayPalInvoiceItem();
					
			// BigDecimal.valueOf goes through the double's string form, so a price of 0.1 stays
			// 0.1 rather than its binary expansion.
			BigDecimal itemTotal = BigDecimal.valueOf(payItem.getPrice()).multiply(BigDecimal.valueOf(payItem.getQuantity()));
			total = total.add(itemTotal);
			invoiceItem.setTotalPrice(itemTotal);
			invoiceItem.setName(payItem.getItemName());
			invoiceItem.setUnitPrice(BigDecimal.valueOf(payItem.getPrice()));
			invoiceItem.setQuantity(payItem.getQuantity());
					
			// Add the PayPalInvoiceItem into the PayPalInvoiceData.
			invoice.getInvoiceItems().add(invoiceItem);
		}
			
		payment.setSubtotal(total);
		
		// Set the PayPalPayment's invoice data.
		payment.setInvoiceData(invoice);
		
		payment.setMerchantName(MARCHANT_NAME);
		payment.setDescription(MARCHANT_DESC);
		payment.setMemo(MARCHANT_MEMO);
		
		return payment;
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if(requestCode == PAYPAL_REQUEST)
		{
			// A result code matching none of the cases sets no payment result, but the activity
			// still finishes below.
			switch (resultCode) 
			{
				case Activity.RESULT_OK:
					
					// The payment succeeded
					Log.d(App.TAG, "Payment success");
					App.setPaymentResult(Paramters.ORDER_COMPLETED);
					showToast(Paramters.ORDER_COMPLETED);
					
					break;
				case Activity.RESULT_CANCELED:
					
					// The payment was canceled
					Log.d(App.TAG, "Payment canceled");
					App.setPaymentResult(Paramters.ORDER_CANCELLED);
					showToast(Paramters.ORDER_CANCELLED);
					
					break;
				case 2:
					
					// The payment failed
					Log.d(App.TAG, "Payment faile");
					App.setPaymentResult(Paramters.ORDER_FAILED);
					showToast(Paramters.ORDER_FAILED);					
					break;
			}
			
			this.finish();
		}
	}

	private void showToast(String text) {
		
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
}
