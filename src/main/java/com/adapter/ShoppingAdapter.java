/*
 * Shows shopping cart rows in a SideslipListView. getView inflates item_shopping when no row is
 * recycled, caches its child views in a ShoppingHolder kept as the row's tag, sets the quantity
 * text and wires up the delete view. Clicking delete shows a toast, removes that entry from the
 * shared list, refreshes the list and calls turnNormal on the SideslipListView passed to the
 * constructor.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.ShoppingBean;
import com.altaro.zuilem_c.R;
import com.altaro.zuilem_c.homeactivity.SideslipListView;

import java.util.ArrayList;

/*
 * 购物车列表适配器
 * */
public class ShoppingAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference and changed in place by deletes, so the caller's list shrinks too.
	 */
	private ArrayList<ShoppingBean> mDataList;
	private SideslipListView mSideslipListView;

	public ShoppingAdapter(Context mContext, ArrayList<ShoppingBean> mDataList,
			SideslipListView mSideslipListView) {
		super();
		this.mContext = mContext;
		this.mDataList = mDataList;
		this.mSideslipListView = mSideslipListView;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup viewGroup) {
		if (converView == null) {
			converView = LayoutInflater.from(mContext).inflate(R.layout.item_shopping, viewGroup, false);
		}
		ShoppingHolder holder = ShoppingHolder.getHolder(converView);
		holder.tv_shopping_number.setText("5");
		// The listener captures this binding's position. Because notifyDataSetChanged makes
		// getView run again, every row still shown gets a new listener with its updated position
		// after a removal. For example, deleting position 1 of 3 entries moves the old position 2
		// to position 1, and that row is then rebound.
		holder.txtv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {
				Toast.makeText(mContext, "该商品已被删除了", Toast.LENGTH_SHORT).show();
				mDataList.remove(position);
				notifyDataSetChanged();
				
                mSideslipListView.turnNormal();
			}
		});

		return converView;
	}

	static class ShoppingHolder {
		TextView tv_shopping_append;
		TextView tv_shopping_price;
		TextView tv_shopping_describe;
		TextView txtv_delete;
		TextView tv_shopping_number;
		TextView tv_shopping_minus;
		CheckBox shop_check;
		ImageView iv_shopping_imageview;

		public ShoppingHolder(View converView) {
			tv_shopping_append = (TextView) converView.findViewById(R.id.tv_shopping_append);
			tv_shopping_price = (TextView) converView.findViewById(R.id.tv_shopping_price);
			tv_shopping_describe = (TextView) converView.findViewById(R.id.tv_shopping_describe);
			tv_shopping_minus = (TextView) converView.findViewById(R.id.tv_shopping_minus);
			tv_shopping_number = (TextView) converView.findViewById(R.id.tv_shopping_number);
			txtv_delete = (TextView) converView.findViewById(R.id.txtv_delete);
			iv_shopping_imageview = (ImageView) converView.findViewById(R.id.iv_shopping_image);
			shop_check = (CheckBox) converView.findViewById(R.id.shop_check);
		}

		/**
		 * The tag lookup returns the holder stored the first time this row view was used, so
		 * findViewById runs once per row view.
		 */
		public static ShoppingHolder getHolder(View converView) {
			ShoppingHolder holder = (ShoppingHolder) converView.getTag();
			if (holder == null) {
				holder = new ShoppingHolder(converView);
				converView.setTag(holder);
			}
			return holder;
		}
	}
}
