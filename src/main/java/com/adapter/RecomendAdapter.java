/*
 * Shows recommended products in a list, one row per entry of the list passed in. Each row is
 * inflated from item_recomened once, its child views are cached in a RecomendHolder kept as the
 * row's tag, and getView fills the image, price and name from the entry at that position. The
 * image URL is a fixed server base joined with the entry's path, with a banner drawable shown as
 * placeholder.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.home.BelowBean;
import com.renbera.utils.ImageLoadManager;
import com.altaro.zuilem_c.R;

import java.util.ArrayList;

/*
 * 推荐列表适配器
 */
public class RecomendAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, so the row count follows the list's current size; it must not be null
	 * when the list is drawn.
	 */
	private ArrayList<BelowBean.Data.MaybeLoveList> maybeLoveList;

	public RecomendAdapter(Context mContext, ArrayList<BelowBean.Data.MaybeLoveList> maybeLoveList) {
		super();
		this.mContext = mContext;
		this.maybeLoveList = maybeLoveList;
	}

	@Override
	public int getCount() {
		return maybeLoveList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is offered; a reused row already carries its holder
		// in the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_recomened, null);
		}
		RecomendHolder holder = RecomendHolder.getHolder(convertView);

		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoadManager.getLoaderInstace().disPlayNormalImg(
				"http://203.0.113.10:8090/easy/"
						+ maybeLoveList.get(position).path,
				holder.imageView, R.mipmap.home_center_banner);
		holder.price.setText("￥" + maybeLoveList.get(position).sale_price);
		holder.desc.setText(maybeLoveList.get(position).product_name);

		return convertView;
	}

	static class RecomendHolder {
		ImageView imageView;
		TextView price;
		TextView desc;

		public RecomendHolder(View convertView) {
			imageView = (ImageView) convertView
					.findViewById(R.id.recomened_image);
			desc = (TextView) convertView.findViewById(R.id.recomened_desc);
			price = (TextView) convertView.findViewById(R.id.recomened_price);
		}

		/**
		 * The first call on a view builds the holder and stores it as the tag; later calls on the
		 * same recycled view return it and skip findViewById.
		 */
		public static RecomendHolder getHolder(View convertView) {
			RecomendHolder holder = (RecomendHolder) convertView.getTag();
			if (holder == null) {
				holder = new RecomendHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}

}
