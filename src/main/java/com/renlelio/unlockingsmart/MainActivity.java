/*
 * Hosts the app's pages as fragments in ly_content, switched by a horizontal strip of radio-button
 * tabs. The tabs and their scroll view are public statics so that each page, once created, can
 * check its own tab and scroll the strip to it. Every tab click runs MyTabsListener, which
 * replaces the content with a new page. onBackPressed reads App.currentPage, which the pages set,
 * to step back through the unlock and cart flow or else ask to exit.
 */
package com.renlelio.unlockingsmart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;

import com.renlelio.services.Paramters;

public class MainActivity extends FragmentActivity {
	/**
	 * These are set in onCreate and read by the fragments; they stay null until onCreate has run.
	 */
	public static RadioButton homeTab, unlockNowTab,howItWorksTab,aboutTab,contactTab,trackMyOrderTab,supportTab,cartTab,privacyTab;
	public static HorizontalScrollView hsv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		hsv = (HorizontalScrollView) findViewById(R.id.hsv_tabs);
		homeTab = (RadioButton) findViewById(R.id.rb_home);
		homeTab.setOnClickListener(new MyTabsListener());
		// Loads HomeFragment at start. hsv and homeTab are assigned before this call because that
		// page reads both when its view is built.
		homeTab.performClick();
		unlockNowTab = (RadioButton) findViewById(R.id.rb_unlock);
		unlockNowTab.setOnClickListener(new MyTabsListener());
		howItWorksTab =(RadioButton) findViewById(R.id.rb_how_it_works);
		howItWorksTab.setOnClickListener(new MyTabsListener());
		aboutTab = (RadioButton) findViewById(R.id.rb_about);
		aboutTab.setOnClickListener(new MyTabsListener());
		contactTab = (RadioButton) findViewById(R.id.rb_contact);
		contactTab.setOnClickListener(new MyTabsListener());
		trackMyOrderTab = (RadioButton) findViewById(R.id.rb_take_my_order);
		trackMyOrderTab.setOnClickListener(new MyTabsListener());
		supportTab = (RadioButton) findViewById(R.id.rb_support);
		supportTab.setOnClickListener(new MyTabsListener());
		cartTab = (RadioButton) findViewById(R.id.rb_cart);
		cartTab.setOnClickListener(new MyTabsListener());
		privacyTab = (RadioButton) findViewById(R.id.rb_privacy);
		privacyTab.setOnClickListener(new MyTabsListener());
	}
	
	@Override
	public void onBackPressed() {
		Fragment page;
		FragmentManager fm=getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Back steps: phone models go to unlock now; proceed goes to phone models, or to the cart
		// when a cart item is selected; checkout goes to the cart.
		if(App.currentPage instanceof PhoneModelsFragment){
			page = new UnlockNowFragment();
		}
		else if(App.currentPage instanceof ProceedFragment){
			if(App.getSelectedCartItem() == null){
				page = new PhoneModelsFragment();
			}
			else{
				page = new CartFragment();
				// Clearing the selection means the next Back from a proceed page goes to phone
				// models.
				App.setSelectedCartItem(null);
			}
		}
		else if(App.currentPage instanceof CheckOutFragment){
			page = new CartFragment();
		}
		else{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Confirmation");
			alert.setMessage("Are you sure you want to exit ?");
			alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton){
					MainActivity.this.finish();
				}
			});
			alert.setNegativeButton("No", null);
			alert.show();
			// Returns before commit, so the page does not change while the prompt is shown.
			return;
		}
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.replace(R.id.ly_content, page);
		ft.commit();
	}
	class MyTabsListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			Fragment page;
			FragmentManager fm=getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// The clicked view's id picks the page; the about, support and privacy tabs share
			// StaticPageFragment with a different page key.
			switch (view.getId()) {
			case R.id.rb_home:
				page= new HomeFragment();
				break;
			case R.id.rb_unlock:
				page= new UnlockNowFragment();
				break;
			case R.id.rb_how_it_works:
				page= new HowItWorksFragment();
				break;
			case R.id.rb_about:
				page= new StaticPageFragment(Paramters.ABOUTUS_FRAGMENT);
				break;
			case R.id.rb_contact:
				page= new ContactUsFragment();
				break;
			case R.id.rb_take_my_order:
				page= new TrackMyOrderFragment();
				break;
			case R.id.rb_support:
				page= new StaticPageFragment(Paramters.SUPPORT_FRAGMENT);
				break;
			case R.id.rb_cart:
				page= new CartFragment();
				break;
			case R.id.rb_privacy:
				page= new StaticPageFragment(Paramters.PRIVACY_FRAGMENT);
				break;

			// Any other id falls back to the home page.
			default:
				page=new HomeFragment();
				break;
			}	
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// replace adds no back stack entry, so onBackPressed alone decides what Back does.
			ft.replace(R.id.ly_content, page);
			ft.commit();
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			View v= MainActivity.this.getCurrentFocus();
			// The keyboard is hidden when a view held focus; the selected cart item is cleared on
			// every tab.
			if(v!=null){
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			App.setSelectedCartItem(null);
		}
	}
}
