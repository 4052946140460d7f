/*
 * Shows a fixed list of four drink categories and highlights one selected row. A tap reports the
 * row to the listener, records it as selected and redraws all rows, so only the chosen row has the
 * highlight color. The first row starts selected.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altaro.zuilem_c.R;

import java.util.List;

public class FragSortAdapter extends BaseAdapter {
	
	/**
	 * The row count and labels come from this array, and positions passed to the listener index
	 * into it.
	 */
	private String[] categories = {"本地佳酿", "异地陈酿", "红酒/洋酒", "啤酒"};
	private Context context;
	private OnViewItemClickListener onViewItemClickListener;
	/**
	 * Index of the highlighted row; it starts at 0 and changes only on a tap.
	 */
	private int selectPosition = 0;
	private List<String> list;
	
	public interface OnViewItemClickListener {
		public void itemClick(int position);
	}
	
	public FragSortAdapter(Context context, OnViewItemClickListener onViewItemClickListener) {
		this.context = context;
		this.onViewItemClickListener = onViewItemClickListener;
	}
	
	@Override
	public int getCount() {
		return categories.length;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.item_fragsort, null);
		
		MyHolder holder = MyHolder.getHolder(convertView);
		holder.name.setText(categories[position]);
		// Both branches set a color because the row view may be reused from a previously
		// highlighted position.
		if (position == selectPosition) {
			holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.common_bg));
		} else {
			holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.content_bg));
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the selection changes, so the old selection is still
				// stored while it runs. E.g. tapping row 2 while row 0 is selected reports 2, and
				// then row 2 gets the highlight.
				onViewItemClickListener.itemClick(position);
				selectPosition = position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	static class MyHolder {
		TextView name;
		LinearLayout itemView;
		
		public MyHolder(View convertView) {
			itemView = (LinearLayout) convertView.findViewById(R.id.item_fragsort_layout);
			name = (TextView) convertView.findViewById(R.id.name_itemfragsort);
		}
		
		public static MyHolder getHolder(View convertView) {
			MyHolder holder = (MyHolder) convertView.getTag();
			if (holder == null) {
				holder = new MyHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
}
