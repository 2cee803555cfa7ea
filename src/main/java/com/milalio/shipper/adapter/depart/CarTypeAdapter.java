/*
 * Feeds a list of car-type entries into an AdapterView as rows that each show the type name and a
 * check mark. The checked row is tracked by its position in checkId, not by any value from the
 * entry. setCheckId redraws the list only when that position changes, and getView shows the mark
 * only on the row whose position equals it.
 */
package com.milalio.shipper.adapter.depart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.bean.CarTypeBean;

import java.util.List;

public class CarTypeAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	
	private List<CarTypeBean> carTypeList;
	
	/**
	 * Position of the checked row. As an int field it starts at 0, so the first row shows the mark
	 * until setCheckId picks another.
	 */
	private int checkId;
	
	public CarTypeAdapter() { super(); }
	
	public CarTypeAdapter(LayoutInflater inflater, List<CarTypeBean> carTypeList) {
		super();
		this.inflater = inflater;
		this.carTypeList = carTypeList;
	}
	public int getCheckId() {
		return checkId;
	}

	public void setCheckId(int checkId) {
		// Skipping equal values avoids needless redraws: calling setCheckId(2) twice runs
		// notifyDataSetChanged only once.
		if (checkId != this.checkId) {
			this.checkId = checkId;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return carTypeList == null ? 0 : carTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return carTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
        	// Inflating and finding child views happens once per new row; recycled rows get their
        	// cached holder back from the tag.
        	convertView = inflater.inflate(R.layout.item_car_type, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        CarTypeBean carTypeBean = carTypeList.get(position);
        if(carTypeBean != null) {
        	holder.tv_car_type.setText(String.valueOf(carTypeBean.getCartTypeName()));
        }
        
        // Visibility is set in both branches because a recycled row keeps whatever mark state it
        // had for its previous position.
        if(position == checkId) {
        	holder.iv_is_check.setVisibility(View.VISIBLE);
        } else {
        	holder.iv_is_check.setVisibility(View.GONE);
        }
        return convertView;
	}
	
	class ViewHolder {
		
		public TextView tv_car_type;
		public ImageView iv_is_check;
		
		public ViewHolder(View rowView) {
			tv_car_type = (TextView)rowView.findViewById(R.id.tv_car_type);
			iv_is_check = (ImageView)rowView.findViewById(R.id.iv_is_check);
        }
	}

}
