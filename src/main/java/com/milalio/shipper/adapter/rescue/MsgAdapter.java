/*
 * Renders each MsgBean in the supplied list as an item_msg row with title, content and creation
 * time, reusing rows through a ViewHolder stored in the view's tag.
 */
package com.milalio.shipper.adapter.rescue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.bean.MsgBean;

import java.util.List;

/**
 * 消息列表适配器
 */
public class MsgAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Keeps the caller's list itself, so the caller's later edits appear after
	 * notifyDataSetChanged.
	 */
	private List<MsgBean> msgList;

	public MsgAdapter(LayoutInflater inflater, List<MsgBean> msgList) {
		this.inflater = inflater;
		this.msgList = msgList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so nothing is shown instead of failing; getItem and getView
		// are only asked for positions below this count.
		return msgList == null ? 0 : msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first use inflates the row and caches its three TextViews; recycled rows get the
		// holder back from the tag and skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_msg, parent, false);
			holder = new ViewHolder();
			holder.tv_msg_title = (TextView) convertView.findViewById(R.id.tv_msg_title);
			holder.tv_msg_content = (TextView) convertView.findViewById(R.id.tv_msg_content);
			holder.tv_msg_time = (TextView) convertView.findViewById(R.id.tv_msg_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MsgBean msgBean = msgList.get(position);
		holder.tv_msg_title.setText(msgBean.getTitle());
		holder.tv_msg_content.setText(msgBean.getContent());
		holder.tv_msg_time.setText(msgBean.getCreateTime());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_msg_title, tv_msg_content, tv_msg_time;
	}
}
