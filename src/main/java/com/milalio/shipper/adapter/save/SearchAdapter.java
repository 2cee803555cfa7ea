/*
 * Adapter for address search results. It owns its SearchBean list, which PoiSearchActivity fills
 * and clears through getSearchList before calling notifyDataSetChanged. Each entry is rendered as
 * an item_search row showing the detail and the city text.
 */
package com.milalio.shipper.adapter.save;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索结果适配器
 */
public class SearchAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SearchBean> searchList = new ArrayList<SearchBean>();

	public SearchAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public List<SearchBean> getSearchList() {
		// Returns the live list rather than a copy; callers must notify the adapter after changing
		// it.
		return searchList;
	}

	@Override
	public int getCount() {
		return searchList.size();
	}

	@Override
	public Object getItem(int position) {
		return searchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates the row and caches its two TextViews once; recycled rows read them back from
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search, parent, false);
			holder = new ViewHolder();
			holder.tv_search_detail = (TextView) convertView.findViewById(R.id.tv_search_detail);
			holder.tv_search_city = (TextView) convertView.findViewById(R.id.tv_search_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchBean searchBean = searchList.get(position);
		holder.tv_search_detail.setText(searchBean.getDetail());
		holder.tv_search_city.setText(searchBean.getCity());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_search_detail, tv_search_city;
	}
}
