/*
 * Shows a screen with no title bar and a scrollable text about the IMEI.
 */
package com.renlelio.unlockingsmart;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.widget.TextView;

public class ImeiPopupInfoActivity extends Activity{
	private TextView imeiTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imei_popup_info);
		imeiTextView = (TextView) findViewById(R.id.tv_imei);
		imeiTextView.setMovementMethod(new ScrollingMovementMethod());
	}
	
}
