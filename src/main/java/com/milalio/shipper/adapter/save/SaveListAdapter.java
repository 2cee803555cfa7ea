/*
 * Shows help requests as list rows: avatar, user name, the note after a fixed label, start address
 * and creation time. The list can be swapped through setSaveList. The setter only replaces the
 * reference, so a caller must call notifyDataSetChanged for the rows to change.
 */
package com.milalio.shipper.adapter.save;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.bean.save.SaveListInfo;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SaveListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SaveListInfo> saveList;
	
	public SaveListAdapter(){}
	
	public SaveListAdapter(LayoutInflater inflater,List<SaveListInfo> saveList){
		this.inflater = inflater;
		this.saveList = saveList;
	}
	
    /**
     * Returns the same list the adapter reads, so changes made through it appear on the next
     * refresh.
     */
    public List<SaveListInfo> getSaveList() {
		return saveList;
	}

	public void setSaveList(List<SaveListInfo> saveList) {
		this.saveList = saveList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return saveList == null ? 0 : saveList.size();
	}

	@Override
	public Object getItem(int position) {
		return saveList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when none is offered for reuse. Otherwise the holder is recovered
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_save, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SaveListInfo saveBean = saveList.get(position);
		if (saveBean != null) {
			
			// The avatar URL is built by AppUtil and loaded asynchronously with the shared header
			// options.
			ImageLoader.getInstance().displayImage(AppUtil.getImageUrl(saveBean.getAvatar_image()), holder.iv_car_user_header, ConstantValues.user_header_options);
			
			holder.tv_name.setText(String.valueOf(saveBean.getUsername()));
			
			// Concatenation turns a null note into the text null after the label.
			holder.tv_msg_content.setText("求助信息: "+saveBean.getAsnote());
			
			holder.tv_address.setText(String.valueOf(saveBean.getStartAddress()));
			
			holder.tv_start_date.setText(String.valueOf(saveBean.getCreatetime1()));
			
		}

		return convertView;

	}

	/**
	 * Child views are found once by id and reused each time this row view is rebound.
	 */
	class ViewHolder {
		 	public ImageView iv_car_user_header;
		 	private TextView tv_name;
		 	private TextView tv_address;
		 	private TextView tv_msg_content;
		 	private TextView tv_start_date;
			public ViewHolder(View convertView) {
	            iv_car_user_header = (ImageView) convertView.findViewById(R.id.iv_car_user_header);
	            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
	            tv_address = (TextView) convertView.findViewById(R.id.tv_address);
	            tv_msg_content = (TextView) convertView.findViewById(R.id.tv_msg_content);
	            tv_start_date = (TextView) convertView.findViewById(R.id.tv_start_date);
			}
		}
	
}
