/*
 * Fills list rows with release records from a list given at construction, and reuses recycled row
 * views through a holder kept in each view's tag so that child views are looked up only once per
 * inflated row. getView picks one of two arrangements of the same row by record type. Type 3 shows
 * a help entry with its note and creation time. Every other type shows a route with end address
 * and transport time, plus a self or on-behalf label when the record is a rescue. Both type
 * branches set the visibility, image and text of the views they share, so a reused row carries
 * nothing over from its previous record.
 */
package com.milalio.shipper.adapter.personal;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.bean.ReleaseRecordBean;

import java.util.List;

public class ReleaseRecordNotCompleteAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ReleaseRecordBean> notCompleteRecordList;
	
	public ReleaseRecordNotCompleteAdapter(){}
	
	public ReleaseRecordNotCompleteAdapter(LayoutInflater inflater,List<ReleaseRecordBean> notCompleteRecordList){
		this.inflater = inflater;
		this.notCompleteRecordList = notCompleteRecordList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return notCompleteRecordList == null ? 0 : notCompleteRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return notCompleteRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is free for reuse, so a row is inflated and its holder
		// is stored in the tag. Otherwise the tag already holds the holder made when that view was
		// first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_release_record_not_complete, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ReleaseRecordBean recordBean = notCompleteRecordList.get(position);
		if (recordBean != null) {
			// Status 0, 1 and 2 each pick a fixed label. The literal is compared first, so a null
			// status matches none of them.
			if ("0".equals(recordBean.getStatus())) {
				holder.tv_record_status.setText("处理中");
			} else if ("1".equals(recordBean.getStatus())) {
				holder.tv_record_status.setText("已完成");
			} else if ("2".equals(recordBean.getStatus())) {
				holder.tv_record_status.setText("已取消");
			}
			// Concatenating with an empty string turns a null address into the text null instead
			// of throwing.
			holder.tv_start_location.setText(""+recordBean.getStartAddress());
			// Type 3 has no destination. The end-location line shows the note in gray, and the end
			// icon and rescue markers are hidden.
			if(recordBean.getType() == 3){
				holder.iv_record_type.setImageResource(R.drawable.help);
				holder.iv_start_location.setImageResource(R.drawable.iv_my_location);
				holder.iv_end_location.setVisibility(View.GONE);
				holder.tv_end_location.setText("求助信息："+recordBean.getNote());
				holder.tv_end_location.setTextColor(Color.GRAY);
				holder.tv_rescue_or_release.setVisibility(View.GONE);
				holder.iv_rescue_id.setVisibility(View.GONE);
				holder.tv_release_time.setText(""+recordBean.getCreatetime());
			}else{
				// These lines undo what the type-3 branch may have left on a recycled row: the end
				// icon is shown again and the start text's colors are copied back.
				holder.iv_end_location.setVisibility(View.VISIBLE);
				holder.tv_end_location.setText(""+recordBean.getEndAddress());
				holder.tv_end_location.setTextColor(holder.tv_start_location.getTextColors());
				holder.tv_release_time.setText(""+recordBean.getTransportTime());
				holder.iv_start_location.setImageResource(R.drawable.iv_start_location);
				// Isrescue 0 is a plain release. Any other value, null included, takes the rescue
				// branch, where Isgeneration 0 shows one label and anything else shows the other.
				if("0".equals(recordBean.getIsrescue())){
					holder.iv_record_type.setImageResource(R.drawable.iv_release);
					holder.tv_rescue_or_release.setVisibility(View.GONE);
					holder.iv_rescue_id.setVisibility(View.GONE);
				}else{
					holder.iv_record_type.setImageResource(R.drawable.iv_rescue);
					if("0".equals(recordBean.getIsgeneration())){
						holder.tv_rescue_or_release.setText("本人");
					}else{
						holder.tv_rescue_or_release.setText("代叫");
					}
					holder.tv_rescue_or_release.setVisibility(View.VISIBLE);
					holder.iv_rescue_id.setVisibility(View.VISIBLE);
				}
				
			}
		}

		return convertView;

	}
	
	/**
	 * Holds the row's child views, found by id once in the constructor and reused on every later
	 * bind of the same view.
	 */
	class ViewHolder {
		private TextView tv_start_location;
		private TextView tv_end_location;
		public ImageView iv_record_type;
		public ImageView iv_rescue_id;
		public TextView tv_rescue_or_release;
		public TextView tv_release_time;
		public TextView tv_record_status;
		public ImageView iv_start_location;
		public ImageView iv_end_location;
		
		public ViewHolder(View convertView) {
			tv_start_location = (TextView) convertView.findViewById(R.id.tv_start_location);
			tv_end_location = (TextView) convertView.findViewById(R.id.tv_end_location);
			iv_record_type = (ImageView) convertView.findViewById(R.id.iv_record_type);
			iv_rescue_id = (ImageView) convertView.findViewById(R.id.iv_rescue_id);
			tv_rescue_or_release = (TextView) convertView.findViewById(R.id.tv_rescue_or_release);
			tv_release_time = (TextView) convertView.findViewById(R.id.tv_release_time);
			tv_record_status = (TextView) convertView.findViewById(R.id.tv_record_status);
			iv_start_location = (ImageView) convertView.findViewById(R.id.iv_start_location);
			iv_end_location = (ImageView) convertView.findViewById(R.id.iv_end_location);
		}
	}
	
}
