/*
 * Supplies list rows that pair an icon from ids with a label from title, inflating a fresh row on
 * each getView call. The title array sets the row count, so ids must be at least as long.
 */
package com.fenrarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenrarex.yuyueguahao.R;

public class RegisteredRoundListViewAdapter extends BaseAdapter implements
		ListAdapter {

	private String[] title;
	private int[] ids;
	private Context context;
	private LayoutInflater inflater;

	public RegisteredRoundListViewAdapter(Context context,
			String[] title, int[] ids) {
		super();
		this.context = context;
		this.title = title;
		this.ids = ids;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return title.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the title.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.registered_round_listview, null);
		ImageView img = (ImageView) view.findViewById(R.id.registered_listview_img);
		TextView tv = (TextView) view.findViewById(R.id.registered_listview_textview);
		img.setImageResource(ids[position]);
		tv.setText(title[position]);
		// The first row gets a rounded-top background and the last a rounded-bottom one; with a
		// single row, position 0 matches first, so it gets only the top shape.
		if (position == 0) {
			view.setBackgroundResource(R.drawable.more_list_corner_round_top);
		} else if (position == title.length - 1) {
			view.setBackgroundResource(R.drawable.more_list_corner_round_bottom);
		} else {
			view.setBackgroundResource(R.drawable.more_list_corner_shape);
		}
		return view;
	}

}
