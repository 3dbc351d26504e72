/*
 * Supplies the home screen's ViewPager with one banner page per PhoneDetails, each showing a
 * remote image, title and subheader, plus left, right and unlock buttons. The arrow buttons step
 * HomeFragment's viewPager field with wrap-around, so that field must be the pager using this
 * adapter. Unlock stores the phone in App and switches the content area to PhoneModelsFragment.
 * Pages are plain Views that serve as their own keys: instantiateItem adds them to the pager,
 * isViewFromObject matches them by identity and destroyItem removes them.
 */
package com.renlelio.adapters;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renlelio.beans.PhoneDetails;
import com.renlelio.unlockingsmart.App;
import com.renlelio.unlockingsmart.HomeFragment;
import com.renlelio.unlockingsmart.PhoneModelsFragment;
import com.renlelio.unlockingsmart.R;
import com.renlelio.utils.Utils;

public class MyPagerAdapter extends PagerAdapter {
	private HomeFragment fragment;
	private PhoneDetails[] details;

	public MyPagerAdapter(HomeFragment fragment, PhoneDetails[] details) {
		this.fragment = fragment;
		this.details = details;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// A null array gives an empty pager instead of failing.
		return details == null ? 0 : details.length;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		// Inflated without a parent, then added to the pager by hand before it is returned.
		View view = LayoutInflater.from(fragment.getActivity()).inflate(
				R.layout.home_pager_item, null);
		final PhoneDetails item = details[position];
		Button leftButton = (Button) view.findViewById(R.id.btn_left);
		Button rightButton = (Button) view.findViewById(R.id.btn_right);
		Button unlockButton = (Button) view.findViewById(R.id.btn_unlock);
		NetworkImageView imageView = (NetworkImageView) view
				.findViewById(R.id.iv_home_pager);
		Utils.loadImageView(App.PANNER_IMAGES_URL + item.getImage(),
				imageView);
		TextView titleTextView = (TextView) view
				.findViewById(R.id.tv_pager_title);
		titleTextView.setText(item.getTitle());
		TextView subHeaderTextView = (TextView) view
				.findViewById(R.id.tv_pager_subheader);
		subHeaderTextView.setText(item.getSubHeader());

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int i = fragment.viewPager.getCurrentItem();
				int total = fragment.viewPager.getAdapter().getCount();
				// Wraps backwards: with 3 pages, going left from page 0 gives -1, which becomes
				// page 2.
				i -= 1;
				if (i < 0) {
					i = total - 1;
				}
				fragment.viewPager.setCurrentItem(i, true);
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int i = fragment.viewPager.getCurrentItem();
				int total = fragment.viewPager.getAdapter().getCount();
				i += 1;
				// Wraps forwards: with 3 pages, going right from page 2 gives 3, which becomes
				// page 0.
				if (i >= total) {
					i = 0;
				}
				fragment.viewPager.setCurrentItem(i, true);
			}
		});
		unlockButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				App.setSelectedPhone(item);
				Fragment page = new PhoneModelsFragment();
				FragmentManager fm = fragment.getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.replace(R.id.ly_content, page);
				ft.commit();
			}
		});

		((ViewPager) collection).addView(view, 0);

		// The returned view is the page key that destroyItem and isViewFromObject later receive.
		return view;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	@Override
	public void restoreState(Parcelable p, ClassLoader c) {
	}

	/**
	 * No pager state is saved, and restoreState ignores whatever it is given.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
