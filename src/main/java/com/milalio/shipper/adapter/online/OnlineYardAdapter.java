/*
 * Binds yard entries to rows of the item_online_yard_time layout, showing the poster's avatar,
 * name, start and end addresses, posting day, vehicle name and plate. The first getView call for a
 * row inflates it and stores a ViewHolder in its tag, and later calls for that recycled view reuse
 * the holder. For a non-null entry, each of those six text and image views is rewritten on every
 * call.
 */
package com.milalio.shipper.adapter.online;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.bean.OnlineYardBean;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OnlineYardAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	
	private List<OnlineYardBean> onlineYardList;
	
	public OnlineYardAdapter() { super(); }
	
	public OnlineYardAdapter(LayoutInflater inflater, List<OnlineYardBean> onlineYardList) {
		super();
		this.inflater = inflater;
		this.onlineYardList = onlineYardList;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the adapter can be attached before data is supplied.
		return onlineYardList == null ? 0 : onlineYardList.size();
	}

	@Override
	public Object getItem(int position) {
		return onlineYardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and searched for child views; recycled rows reuse the holder
        // kept in their tag.
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.item_online_yard_time, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        OnlineYardBean onlineYardBean = onlineYardList.get(position);
        if(onlineYardBean != null) {
        	// Universal Image Loader fetches the avatar asynchronously into the row's image view,
        	// using the URL built by AppUtil.getImageUrl and the shared avatar display options.
        	ImageLoader.getInstance().displayImage(AppUtil.getImageUrl(onlineYardBean.getAvatar_image()), holder.iv_car_user_header, ConstantValues.user_header_options);
        	
        	// Appending "" turns a null value into the text "null" instead of passing null to
        	// setText.
        	holder.tv_car_user_name.setText(onlineYardBean.getUsername() + "");
        	holder.tv_start_location.setText(onlineYardBean.getStartAddress() + "");
        	holder.tv_end_location.setText(onlineYardBean.getEndAddress() + "");
        	try {
        		// Keeps only the text before the first space, so a value in "yyyy-MM-dd HH:mm:ss"
        		// form shows just its day part. If the value is made only of spaces, split returns
        		// an empty array, [0] throws, and the catch shows the raw value.
        		holder.tv_release_time.setText((onlineYardBean.getCreateTime() + "").split(" ")[0]);
        	} catch (Exception e) {
        		holder.tv_release_time.setText(onlineYardBean.getCreateTime() + "");
			}
        	
        	holder.tv_car_type.setText(onlineYardBean.getName() + "");       
        	holder.tv_car_num.setText(onlineYardBean.getPlate() + "");

        }
        return convertView;
 	}
	
	/**
	 * Caches one row's child views so getView does not repeat findViewById on every bind.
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
        }
	}
	
}
