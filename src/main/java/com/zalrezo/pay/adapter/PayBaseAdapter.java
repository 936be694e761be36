/*
 * Shows pay options as single text rows and tracks the chosen row. A click on a row stores that
 * row's position and redraws the list, so only that row is tinted. Callers read the choice through
 * getSelected.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrezo.pay.model.PayListData;
import com.zalrezo.pay.resource.ResourceUtil;

import java.util.List;

public class PayBaseAdapter extends BaseAdapter {
	private Context context;
	private List<PayListData> list;
	/**
	 * Starts at 0, so the first row counts as chosen before any click.
	 */
	private int selected;

	public PayBaseAdapter(Context context, List<PayListData> list) {
		this.context = context;
		this.list = list;
	}

	/** The position of the chosen row. */
	public int getSelected() {
		return selected;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses convertView when given. The layout is found by name at run time, and its root
		// must be a TextView or the cast fails.
		TextView v = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(ResourceUtil.getIdByName(context, "layout", "cyjhpay_item"), parent, false));
		PayListData data = list.get(position);
		v.setText(data.getBuyTime() + "  " + data.getAmount() + "  " + data.getContent());
		// Both colors are set on every bind because a reused view would otherwise keep the last
		// row's tint.
		v.setBackgroundColor(position == selected ? 0xFFBBDEFB : Color.WHITE);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is replaced on each bind, so a reused view always reports the row
				// it currently shows.
				selected = position;
				notifyDataSetChanged();
			}
		});
		return v;
	}
}
