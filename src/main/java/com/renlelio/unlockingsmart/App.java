/*
 * Holds build switches, server and PayPal settings, and process-wide static state that the
 * fragments share. That state covers the static page texts, the chosen model and phone, the phone
 * list, the cart, the selected cart item, the payment result, the purchase state and the PayPal
 * order. Screens write into these fields and later screens read them back, so the values last only
 * as long as the process and are not saved anywhere in this code. It also turns server message
 * codes into localized toast text.
 */
package com.renlelio.unlockingsmart;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.renlelio.beans.CartDetails;
import com.renlelio.beans.Model;
import com.renlelio.beans.PhoneDetails;
import com.renlelio.payments.paypal.PaypalOrder;
import com.renlelio.services.Paramters;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.utils.ApplicationDialogs;

import java.util.ArrayList;

public class App extends Application {

	public static final boolean TESTING = false; // true in Testing Mode

	public static final boolean SHOW_LOG = true; // if false there won't be any
													// log from the application
	public static final boolean CHANGE_FONT = false;
	public static final boolean BB_VERSION = false;

	public static final String TAG = "Project"; // used for Debugging Tag

	public static final String PAYPAL_APP_ID = "YOUR_PAYPAL_APP_ID";
	public static final String PAYPAL_ACCOUNT = "sales@shop.example";
	public static final int PAYPAL_SERVER = 1;

	public static final String DISPLAY_MESSAGE_ACTION = "com.renlelio.sales.DISPLAY_MESSAGE";
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static final String WEB_URL = "https://shop.example";

	public static final String FONT_NAME = "fonts/CityDEEMed.ttf";

	/**
	 * Built once at class load by appending paths to WEB_URL. They are not final, so they can be
	 * reassigned at runtime.
	 */
	public static String PANNER_IMAGES_URL = App.WEB_URL + "/media/banner/";
	public static String IMAGES_URL = App.WEB_URL + "/media/";
	public static String TIPS_IMAGES_URL = App.WEB_URL + "/media/tips/";

	public static String API_URL = App.WEB_URL + "/Api/";
	

	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes for the on-disk image cache.
	 */
	public static int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 10; // 10 MB
	public static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
	public static int DISK_IMAGECACHE_QUALITY = 100; // PNG is lossless so
														// quality is ignored
														// but must be provided

	public static Fragment currentPage;

	// Static page contents: 1 = about, 2 = support, 3 = privacy
	private static String aboutContent = "";
	private static String supportContent = "";
	private static String privacyContent = "";

	/**
	 * Picks one of three cached page texts by the Paramters fragment code. Any other code returns
	 * the empty string, and a text that was never set is also empty.
	 */
	public static String getStaticPageContent(byte contentType) {
		String toReturn = "";
		switch (contentType) {
		case Paramters.ABOUTUS_FRAGMENT:
			toReturn = App.aboutContent;
			break;
		case Paramters.SUPPORT_FRAGMENT:
			toReturn = App.supportContent;
			break;
		case Paramters.PRIVACY_FRAGMENT:
			toReturn = App.privacyContent;
			break;
		}
		return toReturn;
	}

	/**
	 * Stores content under the matching page code; an unknown code is silently ignored.
	 */
	public static void setStaticPageContent(byte contentType, String content) {
		switch (contentType) {
		case Paramters.ABOUTUS_FRAGMENT:
			App.aboutContent = content;
			break;
		case Paramters.SUPPORT_FRAGMENT:
			App.supportContent = content;
			break;
		case Paramters.PRIVACY_FRAGMENT:
			App.privacyContent = content;
			break;
		}
	}

	/**
	 * Public and also exposed by a getter and setter, so it can be read or written directly.
	 */
	public static Model selectedModel;

	private static PhoneDetails selectedPhone;
	private static PhoneDetails[] phonesDetailsArray;
	/**
	 * Created lazily by getCartList or addToCart, so it stays null until one of them runs.
	 */
	private static ArrayList<CartDetails> cartList = null;

	private static CartDetails selectedCartItem;
	private static String paymentResult;
	private static String purchaseState;
	
	private static PaypalOrder paypalOrder;
	
	public static CartDetails getSelectedCartItem() {
		return selectedCartItem;
	}

	public static void setSelectedCartItem(CartDetails selectedCartItem) {
		App.selectedCartItem = selectedCartItem;
	}

	public static String getPaymentResult() {
		return paymentResult;
	}

	public static void setPaymentResult(String paymentResult) {
		App.paymentResult = paymentResult;
	}

	public static String getPurchaseState() {
		return purchaseState;
	}

	public static void setPurchaseState(String purchaseState) {
		App.purchaseState = purchaseState;
	}

	public static PaypalOrder getPaypalOrder() {
		return paypalOrder;
	}

	public void setPaypalOrder(PaypalOrder paypalOrder) {
		App.paypalOrder = paypalOrder;
	}

	public static Model getSelectedModel() {
		return selectedModel;
	}

	public static void setSelectedModel(Model selectedModel) {
		App.selectedModel = selectedModel;
	}

	public static PhoneDetails getSelectedPhone() {
		return selectedPhone;
	}

	public static void setSelectedPhone(PhoneDetails selectedPhone) {
		App.selectedPhone = selectedPhone;
	}

	public static PhoneDetails[] getPhonesDetailsArray() {
		return phonesDetailsArray;
	}

	public static void setPhonesDetailsArray(PhoneDetails[] phonesDetailsArray) {
		App.phonesDetailsArray = phonesDetailsArray;
	}

	/**
	 * Returns the live list, not a copy, so the cart and checkout screens see and change the same
	 * items.
	 */
	public static ArrayList<CartDetails> getCartList() {
		if (cartList == null) {
			cartList = new ArrayList<CartDetails>();
		}
		return cartList;
	}

	public static void addToCart(CartDetails cartItem) {
		if (cartList == null) {
			cartList = new ArrayList<CartDetails>();
		}
		cartList.add(cartItem);
	}

	public static void clearCart() {
		cartList.clear();
	}

	/**
	 * Removes by index through ArrayList.remove(int), shifting later items down. An index outside
	 * 0..size-1 throws IndexOutOfBoundsException.
	 */
	public static void removeFromCart(int position) {
		cartList.remove(position);
	}

	/**
	 * Removes the first element equal to cartItem by equals; nothing happens if it is absent.
	 */
	public static void removeFromCart(CartDetails cartItem) {
		cartList.remove(cartItem);
	}
	
	
	/**
	 * Looks up the localized text for a known server code and shows it as a toast. Codes with no
	 * mapping, such as success, leave the text empty, and an empty toast is still shown.
	 */
	public static void showResponseMessageToast(Activity activity,String message){
		
		 
		 String messageText = "";
		if (message.equals(ResponsePacket.MESSAGE_FAIL)) {
			messageText = activity.getResources().getString(R.string.message_fail);
		} else if (message.equals(ResponsePacket.MESSAGE_ERROR)) {
			messageText = activity.getResources().getString(R.string.message_error);
		}

		// The codes are distinct strings, so at most one of these checks matches even though they
		// are separate if statements.
		if (message.equals(ResponsePacket.MESSAGE_FAIL_EX)) {
			messageText = activity.getResources().getString(R.string.message_fail_ex);
		}
		if (message.equals(ResponsePacket.MESSAGE_REGISTERED_BEFORE)) {
			messageText = activity.getResources().getString(R.string.message_registered_before);
		}
		if (message.equals(ResponsePacket.MESSAGE_EMAIL_NOT_FOUND)) {
			messageText = activity.getResources().getString(R.string.message_email_not_found);
		}
		if (message.equals(ResponsePacket.MESSAGE_WRONG_EMAIL)) {
			messageText = activity.getResources().getString(R.string.message_wrong_email);
		}
		if (message.equals(ResponsePacket.MESSAGE_WRONG_PASSWORD)) {
			messageText = activity.getResources().getString(R.string.message_wrong_password);
		}
		if (message.equals(ResponsePacket.MESSAGE_WRONG_USERNAME)) {
			messageText = activity.getResources().getString(R.string.message_wrong_username);
		}
		if (message.equals(ResponsePacket.MESSAGE_DUPLICATE)) {
			messageText = activity.getResources().getString(R.string.message_duplicate);
		}

		if (message.equals(ResponsePacket.MESSAGE_ACCESS_DENIED)) {
			messageText = activity.getResources().getString(R.string.message_access_denied);
		}
		if ((message.equals(ResponsePacket.MESSAGE_USERNAME_FOUND))) {
			messageText = activity.getResources().getString(R.string.message_username_found);
		}
		if ((message.equals(ResponsePacket.MESSAGE_EMAIL_FOUND))) {
			messageText = activity.getResources().getString(R.string.message_email_found);
		}
		ApplicationDialogs.showToast(activity, messageText);
		
	}
	
	
	
}
