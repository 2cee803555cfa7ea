/*
 * Binds empty-car offers to list rows. Each row shows the user's avatar loaded by the shared image
 * loader, the name, car name, plate, a distance text computed from the offer's coordinates, and
 * the quoted price. Rows are recycled, and the looked-up child views are kept in a holder stored
 * as the view's tag.
 */
package com.milalio.shipper.adapter.rescue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.bean.GrabOrderBean;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class EmptyCarAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<GrabOrderBean> emptyCarList;
	
	public EmptyCarAdapter(){}
	
	public EmptyCarAdapter(LayoutInflater inflater,ArrayList<GrabOrderBean> emptyCarList){
		this.inflater = inflater;
		this.emptyCarList = emptyCarList;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so no rows are drawn.
		return emptyCarList == null ? 0 : emptyCarList.size();
	}

	@Override
	public Object getItem(int position) {
		return emptyCarList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated only when there is nothing to reuse. A reused row already
		// carries its holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_emty_car, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GrabOrderBean grabOrderBean = emptyCarList.get(position);
		if (grabOrderBean != null) {
			
			// The loader sets the image asynchronously from the URL that AppUtil builds, using the
			// shared header display options.
			ImageLoader.getInstance().displayImage(AppUtil.getImageUrl(grabOrderBean.getAvatar()), holder.iv_car_user_header, ConstantValues.user_header_options);
			
			// String.valueOf on a null field yields the text null, so a missing value shows as
			// that word.
			holder.tv_car_user_name.setText(String.valueOf(grabOrderBean.getUsername()));
			
			holder.tv_car_type.setText(String.valueOf(grabOrderBean.getCarName()));
			
			holder.tv_car_num.setText(String.valueOf(grabOrderBean.getPlate()));
			
			// The offer's latitude and longitude are passed to StringUtil, which builds the whole
			// distance text.
			holder.tv_distance.setText(StringUtil.calculateDistanceStr(grabOrderBean.getLat(), grabOrderBean.getLng()));
			
			// The price is prefixed with a full-width yen sign and printed exactly as the bean
			// returns it.
			holder.tv_offer.setText("￥"+grabOrderBean.getPreMoney());
			
		}

		return convertView;

	}

	/**
	 * Keeps the row's child views after a single lookup by id, so rebinding a reused row needs no
	 * further searches.
	 */
	class ViewHolder {
		public ImageView iv_car_user_header;
		public TextView tv_car_user_name;
		public TextView tv_car_type;
		public TextView tv_car_num;
		public TextView tv_distance;
		public TextView tv_offer;
		public TextView tv_select_btn;
		public ViewHolder(View convertView) {
			iv_car_user_header = (ImageView) convertView.findViewById(R.id.iv_car_user_header);
			tv_car_user_name = (TextView) convertView.findViewById(R.id.tv_car_user_name);
			tv_car_type = (TextView) convertView.findViewById(R.id.tv_car_type);
			tv_car_num = (TextView) convertView.findViewById(R.id.tv_car_num);
			tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			tv_offer = (TextView) convertView.findViewById(R.id.tv_offer);
			tv_select_btn = (TextView) convertView.findViewById(R.id.tv_select_btn);
		}
	}
	

}
