/*
 * Lists completed release records, each showing the poster's avatar and name, start and end text,
 * a time and an icon for the record's kind. Type 3 records turn the end text into a labelled note,
 * hide the end marker, swap the start marker image and show the creation time under a help icon.
 * All other records show both markers and the transport time, and pick their icon from the
 * isrescue flag. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.milalio.shipper.adapter.personal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.bean.ReleaseRecordBean;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReleaseRecordCompleteAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	
	private List<ReleaseRecordBean> completeRecordList;
	
	public ReleaseRecordCompleteAdapter() { super(); }

	public ReleaseRecordCompleteAdapter(LayoutInflater inflater, 
			List<ReleaseRecordBean> completeRecordList) {
		super();
		this.inflater = inflater;
		this.completeRecordList = completeRecordList;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return completeRecordList == null ? 0 : completeRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return completeRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.item_release_record_complete, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        ReleaseRecordBean recordBean = completeRecordList.get(position);
        if(recordBean != null) {
        	ImageLoader.getInstance().displayImage(AppUtil.getImageUrl(recordBean.getAvatarImage()), holder.iv_car_user_header, ConstantValues.user_header_options);
        	
        	holder.tv_car_user_name.setText(recordBean.getUsername() + "");
        	
        	// End text is written for every row first and then replaced with the note for type 3,
        	// so no recycled row keeps stale end text.
        	holder.tv_start_location.setText(recordBean.getStartAddress() + "");
    		holder.tv_end_location.setText(recordBean.getEndAddress() + "");
        	// Type is compared as a number here, while the order adapters compare it with the
        	// string "3".
        	if(recordBean.getType() == 3) {
        		
        		// Each branch sets the start image and both marker visibilities, so a recycled row
        		// that changes kind shows the right markers.
        		holder.iv_start_location.setImageResource(R.drawable.iv_my_location);
        		holder.iv_start_location.setVisibility(View.VISIBLE);
        		holder.tv_end_location.setText("求助信息：" + recordBean.getNote());
        		holder.iv_end_location.setVisibility(View.GONE);
    			holder.iv_record_type.setImageResource(R.drawable.help);
    			holder.tv_release_time.setText(recordBean.getCreatetime() + "");
        	} else {
        		// Non-help records show the transport time instead of the creation time.
        		holder.tv_release_time.setText(recordBean.getTransportTime() + "");
        		holder.iv_start_location.setVisibility(View.VISIBLE);
        		holder.iv_end_location.setVisibility(View.VISIBLE);
        		holder.iv_start_location.setImageResource(R.drawable.iv_start_location);
    			// Only the exact string "0" selects the release icon; any other value, null
    			// included, selects the rescue icon.
    			if("0".equals(recordBean.getIsrescue())) {
    				holder.iv_record_type.setImageResource(R.drawable.iv_release);
    			} else {
    				holder.iv_record_type.setImageResource(R.drawable.iv_rescue);
    			}
        	}
        	
        }
        return convertView;
 	}
	
	/**
	 * Caches one row's child views so each bind avoids repeated findViewById calls.
	 */
	class ViewHolder {
		
		
		private TextView tv_start_location;
		private TextView tv_end_location;
		public ImageView iv_record_type;
		public ImageView iv_car_user_header;
		public TextView tv_car_user_name;
		public TextView tv_release_time;
		public ImageView iv_start_location;
		public ImageView iv_end_location;
		
		public ViewHolder(View rowView) {
			tv_start_location = (TextView)rowView.findViewById(R.id.tv_start_location);
			tv_end_location = (TextView)rowView.findViewById(R.id.tv_end_location);
			iv_record_type = (ImageView)rowView.findViewById(R.id.iv_record_type);
			iv_car_user_header = (ImageView)rowView.findViewById(R.id.iv_car_user_header);
			tv_car_user_name = (TextView)rowView.findViewById(R.id.tv_car_user_name);
			tv_release_time = (TextView)rowView.findViewById(R.id.tv_release_time);
			iv_start_location = (ImageView)rowView.findViewById(R.id.iv_start_location);
			iv_end_location = (ImageView)rowView.findViewById(R.id.iv_end_location);
        }
	}
	
}
