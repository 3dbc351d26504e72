/*
 * Backs an expandable list with the Rows list it is given, kept by reference, so the group count
 * always reads the list's current size. Group and child lookups both resolve to the Rows entry at
 * the group position. Each child view fetches its picture through Utils.loadImageView under
 * App.TIPS_IMAGES_URL and renders the row's content as HTML.
 */
package com.renlelio.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renlelio.beans.Rows;
import com.renlelio.unlockingsmart.App;
import com.renlelio.unlockingsmart.R;
import com.renlelio.utils.Utils;

import java.util.ArrayList;

/**
 * One group a step, titled by the row's title, with one child: the step's image and its content
 * as HTML.
 */
public class HowItWorksAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<Rows> rowsArrayList;

	public HowItWorksAdapter(Context context, ArrayList<Rows> rowsArrayList,
			ExpandableListView expandableListView) {
		this.context = context;
		this.rowsArrayList = rowsArrayList;
	}

	@Override
	public int getGroupCount() {
		return rowsArrayList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every step has exactly one child, the detail view, whatever its content.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return rowsArrayList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child is the same Rows object as its group, because the detail comes from that row's
		// fields.
		return rowsArrayList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves: group 3 has id 3, and its one child always has id 0.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Position-based ids change meaning when the list changes, so they are reported as not
		// stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, so nothing from an earlier row carries over.
		View view = LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
		TextView titleTextView = (TextView) view.findViewById(R.id.tv_title);
		titleTextView.setText(rowsArrayList.get(groupPosition).getTitle());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
		Rows row = rowsArrayList.get(groupPosition);
		NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.iv_header);
		// The row's image name is appended to the tips base URL, so a row image "step1.png" is
		// loaded from TIPS_IMAGES_URL followed by "step1.png".
		Utils.loadImageView(App.TIPS_IMAGES_URL + row.getImage(), imageView);
		TextView contentTextView = (TextView) view.findViewById(R.id.tv_content);
		// The content is parsed as HTML, so tags in it show as styling rather than as text.
		contentTextView.setText(Html.fromHtml(row.getContent()));
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false leaves the expanded detail as display only.
		return false;
	}
}
