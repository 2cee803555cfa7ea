/*
 * Shows orders still in progress in the same row layout as the online yard list, with the status
 * text fixed to an in-progress label. Each row uses one of two layouts chosen by the order's type.
 * Type "3" shows one location and a gray note, and any other type shows start and end addresses,
 * vehicle name and plate. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.milalio.shipper.adapter.personal;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.bean.OrderBean;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderNoCompleteAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	
	private List<OrderBean> noCompleteOrderList;
	
	public OrderNoCompleteAdapter() { super(); }
	
	public OrderNoCompleteAdapter(LayoutInflater inflater, List<OrderBean> noCompleteOrderList) {
		super();
		this.inflater = inflater;
		this.noCompleteOrderList = noCompleteOrderList;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return noCompleteOrderList == null ? 0 : noCompleteOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return noCompleteOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
        	// Reuses item_online_yard_time, so that layout must also hold tv_handler,
        	// tv_save_layout, tv_car_layout, tv_location and tv_content, or the setters below act
        	// on null views.
        	convertView = inflater.inflate(R.layout.item_online_yard_time, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // Set before the null check, so every row gets the status text, even a row whose entry is
        // null.
        holder.tv_handler.setText("处理中...");
        
        OrderBean orderBean = noCompleteOrderList.get(position);
        if(orderBean != null) {
        	ImageLoader.getInstance().displayImage(AppUtil.getImageUrl(orderBean.getAvatarImage()), 
        			holder.iv_car_user_header, ConstantValues.user_header_options);
        	
        	holder.tv_car_user_name.setText(orderBean.getUsername() + "");
        	
        	// "3".equals keeps a null type from throwing and sends it to the route layout. Both
        	// containers are toggled in each branch, so a recycled row switching type hides its
        	// earlier layout.
        	if("3".equals(orderBean.getType())) {
        		holder.tv_car_layout.setVisibility(View.GONE);
        		holder.tv_save_layout.setVisibility(View.VISIBLE);
        		holder.tv_release_time.setText(orderBean.getCreatetime() + "");
            	holder.tv_location.setText(orderBean.getStartAddress());
            	// The note follows a fixed label and is drawn in gray.
            	holder.tv_content.setText("求助信息：" + orderBean.getNote());
            	holder.tv_content.setTextColor(Color.GRAY);
        	} else {
        		holder.tv_car_layout.setVisibility(View.VISIBLE);
        		holder.tv_save_layout.setVisibility(View.GONE);
        		holder.tv_start_location.setText(orderBean.getStartAddress() + "");
        		holder.tv_end_location.setText(orderBean.getEndAddress() + "");
        		holder.tv_release_time.setText(orderBean.getCreateTime() + "");
        		holder.tv_car_type.setText(orderBean.getCarName() + "");       
        		holder.tv_car_num.setText(orderBean.getPlate() + "");
        	}

        }
        return convertView;
 	}
	
	/**
	 * Caches one row's child views. The four package-private fields are the two type-dependent
	 * containers plus the location and note texts, which only type "3" entries write.
	 */
	class ViewHolder {
		
		public ImageView iv_car_user_header;
		public TextView tv_car_user_name;
		public TextView tv_car_type;
		public TextView tv_car_num;
		public ImageView iv_ids;
		public ImageView iv_driver_license;
		public ImageView iv_vehicle_license;
		public TextView tv_start_location;
		public TextView tv_end_location;
		public TextView tv_release_time;
		public TextView tv_distance;
		public TextView tv_handler;
		
		LinearLayout tv_save_layout;
		LinearLayout tv_car_layout;
		TextView tv_location;
		TextView tv_content;
		
		public ViewHolder(View rowView) {
			iv_car_user_header = (ImageView)rowView.findViewById(R.id.iv_car_user_header);
			tv_car_user_name = (TextView)rowView.findViewById(R.id.tv_car_user_name);
			tv_car_type = (TextView)rowView.findViewById(R.id.tv_car_type);
			tv_car_num = (TextView)rowView.findViewById(R.id.tv_car_num);
			iv_ids = (ImageView)rowView.findViewById(R.id.iv_ids);
			iv_driver_license = (ImageView)rowView.findViewById(R.id.iv_driver_license);
			iv_vehicle_license = (ImageView)rowView.findViewById(R.id.iv_vehicle_license);
			tv_start_location = (TextView)rowView.findViewById(R.id.tv_start_location);
			tv_end_location = (TextView)rowView.findViewById(R.id.tv_end_location);
			tv_release_time = (TextView)rowView.findViewById(R.id.tv_release_time);
			tv_distance = (TextView)rowView.findViewById(R.id.tv_distance);
			tv_handler = (TextView)rowView.findViewById(R.id.tv_handler);
			
			tv_save_layout = (LinearLayout)rowView.findViewById(R.id.tv_save_layout);
			tv_car_layout = (LinearLayout)rowView.findViewById(R.id.tv_car_layout);
			tv_location = (TextView)rowView.findViewById(R.id.tv_location);
			tv_content = (TextView)rowView.findViewById(R.id.tv_content);
        }
	}
	
}
