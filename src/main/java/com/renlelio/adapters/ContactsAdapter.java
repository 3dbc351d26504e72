/*
 * Builds contact-screen rows, choosing a layout and behaviour from each ContactItem's numeric id.
 * Phone entries get a call icon that starts a call to the number. E-mail entries become tappable
 * labels that open a mail chooser addressed to the value. Address entries are plain labels
 * coloured black, and id 1 entries are plain labels.
 */
package com.renlelio.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlelio.beans.ContactItem;
import com.renlelio.unlockingsmart.R;

import java.util.ArrayList;

public class ContactsAdapter extends BaseAdapter {
	private Activity activity;
	ArrayList<ContactItem> contactsArray;
	String[] international, local, emails;
	String address;

	public ContactsAdapter(ArrayList<ContactItem> contactsArray,
			Activity activity) {
		this.contactsArray = contactsArray;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return contactsArray.size();
	}

	@Override
	public Object getItem(int pos) {
		return contactsArray.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Drops any recycled view; because the layout differs by id, every row is inflated anew.
		view = null;
		final ContactItem item = contactsArray.get(position);
		int itemId = item.getId();

		// 0: phone, 1: label, 2: e-mail, 3: address
		switch (itemId) {
		case 0:
			view = inflater.inflate(R.layout.contacts_item_phone, parent, false);
			TextView phoneTextView = (TextView) view.findViewById(R.id.tv_phone);
			ImageView callImageView = (ImageView) view.findViewById(R.id.iv_call);
			phoneTextView.setText(item.getValue());
			callImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// ACTION_CALL places the call directly instead of opening the dialer, with the
					// item's value as the number after the tel: scheme.
					activity.startActivity(new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + item.getValue())));
				}
			});
			break;
		case 2:
			view = inflater.inflate(R.layout.contacts_item_label, parent, false);
			TextView emailTextView = (TextView) view.findViewById(R.id.tv_label);
			emailTextView.setText(item.getValue());
			emailTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent emailIntent = new Intent(
							Intent.ACTION_SEND);
					// The message/rfc822 type limits the chooser to apps that handle e-mail.
					// EXTRA_EMAIL takes an array of recipients, here only the one address.
					emailIntent.setType("message/rfc822");
					emailIntent
							.putExtra(
									Intent.EXTRA_EMAIL,
									new String[] { item.getValue() });
					activity.startActivity(Intent.createChooser(emailIntent,
							"Send mail..."));
				}
			});
			break;
		case 3:
			view = inflater.inflate(R.layout.contacts_item_label, parent, false);
			final TextView addressTextView = (TextView) view.findViewById(R.id.tv_label);
			// Only address rows set their colour here; the other label rows keep the layout's
			// default.
			addressTextView.setTextColor(activity.getResources().getColor(R.color.black));
			addressTextView.setText(item.getValue());
			break;
		case 1:
			view = inflater.inflate(R.layout.contacts_item_label, parent, false);
			TextView labelTextView = (TextView) view.findViewById(R.id.tv_label);
			labelTextView.setText(item.getValue());
			break;
		default:
			break;
		}
		return view;
	}
}
