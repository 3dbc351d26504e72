/*
 * Shows a contact form and a list of contact details on one screen. onCreateView wires the views,
 * starts the GET_CONTACTS request and marks the contact tab in MainActivity's shared tab bar. The
 * request's answer arrives in successResponse, which flattens local numbers, an International
 * label, international numbers, emails and the address into contactsArray, binds a ContactsAdapter
 * over it and then resizes the list with updateListViewHeight. The send button checks the form
 * fields and passes a filled-in email through a chooser to apps that accept message/rfc822.
 */
package com.renlelio.unlockingsmart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.renlelio.adapters.ContactsAdapter;
import com.renlelio.beans.ContactItem;
import com.renlelio.beans.ContactsData;
import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.response.GetContactsResponse;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

import java.util.ArrayList;

public class ContactUsFragment extends Fragment implements RequestListener<Object>{
	private RequestConnection<Object> contactsRequestConnection;
	private ListView contactsListView;
	private EditText email, subject, message;
	private String emailText, subjectText, messageText;
	/**
	 * Rows behind the adapter; successResponse appends to this list, and the adapter is built over
	 * the same list.
	 */
	private ArrayList<ContactItem> contactsArray=new ArrayList<ContactItem>();
	private ContactsAdapter adapter;

	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view= inflater.inflate(R.layout.fragment_contact_us, container, false);
		email=(EditText)view.findViewById(R.id.et_email);
		subject=(EditText)view.findViewById(R.id.et_subject);
		message=(EditText)view.findViewById(R.id.et_messages);
		contactsListView=(ListView)view.findViewById(R.id.lv_contacts);
		Button sendButton;
		sendButton=(Button)view.findViewById(R.id.btn_send_msg);
		sendButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The three fields are read on each click, so the checks below see what is typed
				// at that moment.
				emailText=email.getText().toString();
				subjectText= subject.getText().toString();
				messageText=message.getText().toString();

				// Checks run in order and stop at the first failure: blank email, blank subject,
				// blank message, then email format. For example, a filled subject with an empty
				// email reports only the email.
				if(emailText.equals("")){
					ApplicationDialogs.showToast(ContactUsFragment.this.getActivity(), "Email cannot be blank");
				}else if(subjectText.equals("")){
					ApplicationDialogs.showToast(ContactUsFragment.this.getActivity(), "Subject cannot be blank");
				}else if(messageText.equals("")){
					ApplicationDialogs.showToast(ContactUsFragment.this.getActivity(), "Message cannot be blank");
				}else if(Utils.isValideEmail(emailText)){
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.setType("message/rfc822");
					// EXTRA_EMAIL takes a String array of recipients, so the single typed address
					// is wrapped in one.
					emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailText});
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, subjectText);
					emailIntent.putExtra(Intent.EXTRA_TEXT,messageText);
					// createChooser asks the user to pick a mail app each time rather than using a
					// default one.
					getActivity().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				}else{
					Toast.makeText(getActivity(), "Please type your Email.", Toast.LENGTH_LONG).show();
				}

				Log.d("OrderID,IMEI", "Email is : "+ emailText+" Subject is : "+subjectText+"Message is : "+ messageText);
				// Runs after every branch, so the keyboard is hidden whether or not a mail was
				// started.
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		});

		getContacts();
		email.requestFocus();
		// MainActivity.onBackPressed reads currentPage with instanceof, so its type decides where
		// Back goes; this type falls through to the exit prompt.
		App.currentPage=new ContactUsFragment();
		MainActivity.contactTab.setChecked(true);
		// Scrolls the tab strip to the contact tab's x position so the selected tab is in view.
		int x= (int) MainActivity.contactTab.getX();
		MainActivity.hsv.smoothScrollTo(x, 0);
		return view;
	}
	private void getContacts() {
		// An unfinished earlier request is cancelled before the field is replaced with a fresh
		// one.
		if (contactsRequestConnection != null && !contactsRequestConnection.isFinished()) {
			contactsRequestConnection.cancel();
		}
		contactsRequestConnection = new RequestConnection<Object>(App.API_URL, Paramters.GET_CONTACTS, GetContactsResponse.class, ContactUsFragment.this,Paramters.make(Paramters.DATA, null));
		contactsRequestConnection.execute();
	}
	@Override
	public void successResponse(Object packet, String apiName) {
		if(packet instanceof GetContactsResponse){
			GetContactsResponse contactsResponse=(GetContactsResponse)packet;
			// Any message other than MESSAGE_SUCCESS leaves the list untouched.
			if(contactsResponse.getMessage().equals(ResponsePacket.MESSAGE_SUCCESS)){
				String[] localArray,internationalArray, emailsArray;
				ContactsData contacts=contactsResponse.getContacts();
				localArray=contacts.getLocal();
				internationalArray=contacts.getInternational();
				emailsArray=contacts.getEmails();
				String address=contacts.getAddress();
				// The id on each ContactItem marks its row kind: 0 for a phone number, 1 for the
				// International label, 2 for an email and 3 for the address. Rows go in this
				// order: local numbers, label, international numbers, emails, address.
				for (String local : localArray) {
					ContactItem item=new ContactItem();
					item.setId(0);
					item.setValue(local);
					contactsArray.add(item);
				}
				ContactItem labelItem=new ContactItem();
				labelItem.setId(1);
				labelItem.setValue("International");
				contactsArray.add(labelItem);

				for (String inter : internationalArray) {
					ContactItem internationalItem=new ContactItem();
					internationalItem.setId(0);
					internationalItem.setValue(inter);
					contactsArray.add(internationalItem);
				}
				
				for (String email : emailsArray) {
					ContactItem emailItem=new ContactItem();
					emailItem.setId(2);
					emailItem.setValue(email);
					contactsArray.add(emailItem);
				}
				ContactItem addressItem=new ContactItem();
				addressItem.setId(3);
				addressItem.setValue(address);
				contactsArray.add(addressItem);
				// The height is set only after the new adapter is attached, because
				// updateListViewHeight measures rows from the list's current adapter.
				adapter=new ContactsAdapter(contactsArray, getActivity());
				contactsListView.setAdapter(adapter);
				updateListViewHeight();
				for (ContactItem c : contactsArray) {
					Log.d("test", ""+c.getValue());
				}
			}
			
		} else{
			ApplicationDialogs.showToast(ContactUsFragment.this.getActivity(), "Some thing went wrong please try again later !!");
		}
	}
	@Override
	public void failResponse(String msg) {
	}
	/**
	 * sizes the list view so that all rows show without scrolling
	 */
	public void updateListViewHeight() {

		ContactsAdapter myListAdapter = (ContactsAdapter) contactsListView.getAdapter();
		if (myListAdapter != null) {
			int totalHeight = 0;
			View listItem;
			int adapterCount = myListAdapter.getCount();
			// Each row is built without a recycled view and measured with unspecified specs (0),
			// so its natural height is added.
			for (int size = 0; size < adapterCount; size++) {
				listItem = myListAdapter.getView(size, null, contactsListView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = contactsListView.getLayoutParams();
			// Dividers sit only between rows, so there are count minus one of them. For example, 4
			// rows of 60 px with a 2 px divider give 240 + 3 × 2 = 246 px.
			params.height = totalHeight
					+ (contactsListView.getDividerHeight() * (adapterCount - 1));
			contactsListView.setLayoutParams(params);
		}
	}
}
