/*
 * Takes the FilterBean passed by the filter screen, posts it as JSON to the car-publish
 * "selectCarPublishByWhere" URL, and lists the returned OnlineYardBean entries. The list is shown
 * only when the response status code is "100" and the data parses. Tapping a row opens
 * EmptyCarDetailActivity with that entry.
 */
package com.milalio.shipper.activity.online;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.adapter.online.OnlineYardAdapter;
import com.milalio.shipper.bean.OnlineYardBean;
import com.milalio.shipper.bean.request.FilterBean;
import com.milalio.shipper.bean.request.ShipperFilterRequest;
import com.milalio.shipper.bean.response.Response;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.HttpClientUtil;
import com.milalio.shipper.util.JsonParseUtil;
import com.milalio.shipper.util.LogUtil;
import com.milalio.shipper.util.MyTextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * 网上车场筛选结果
 */

public class SupplyFilterResultActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TextView tv_ope;
	private ListView lv_filter_result;
	private OnlineYardAdapter filterResultAdapter;
	private TextView tv_empty;

	private FilterBean filterBean;

	/**
	 * Holds the parsed response rows. It is filled in the success callback and read by
	 * onItemClick, whose positions index into it.
	 */
	List<OnlineYardBean> filterList;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_supply_filter_result, null);
	}

	@Override
	protected void initView() {

		tv_title = getView(R.id.tv_title);
		lv_filter_result = getView(R.id.lv_filter_result);

		tv_empty = getView(R.id.tv_empty);
		// tv_empty stays visible while no adapter is set, as happens when the request fails or
		// returns another status code.
		lv_filter_result.setEmptyView(tv_empty);

	}

	@Override
	protected void addListener() {
		lv_filter_result.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		tv_title.setText("筛选");

		// 接收数据
		filterBean = (FilterBean) getIntent().getSerializableExtra("filterBean");

		// Without a filterBean extra, no request is sent and the empty view remains.
		if (filterBean != null) {
			filterShipper(filterBean);
		}
	}

	private void filterShipper(FilterBean filterBean) {
		String url = AppUtil.getCarPublishUrl("selectCarPublishByWhere");
		ShipperFilterRequest request = new ShipperFilterRequest(filterBean);
		RequestParams params = new RequestParams();
		// The whole request is serialized into a single form field named "data".
		params.put("data",request.parseToJson());

		LogUtil.i(TAG, url + "," + params.toString());

		HttpClientUtil.getInstance().post(url, params,
				new MyTextHttpResponseHandler(currActivity, true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseString) {

						Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
						LogUtil.i(TAG, responseString);
						// Only status code "100" counts as success; any other code, or an
						// unparseable body, leaves the list unchanged with no message from this
						// code.
						if (response != null
								&& "100".equals(response.getMeta().getStatuscode())) {
							filterList = JsonParseUtil.parseObject(currActivity, response.getData(),
									new TypeReference<List<OnlineYardBean>>() {
									});
							if (filterList != null) {
								// A new adapter is built on each successful response, from the
								// same list onItemClick reads.
								filterResultAdapter = new OnlineYardAdapter(inflater,filterList);
								lv_filter_result.setAdapter(filterResultAdapter);
							}
						}
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long id) {

		OnlineYardBean onlineYardBean = filterList.get(position);
		if (onlineYardBean != null) {
			// The incoming intent is reused, so the filterBean extra also travels to the detail
			// screen.
			Intent intent = getIntent();
			intent.setClass(currActivity, EmptyCarDetailActivity.class);
			intent.putExtra("onlineYardBean", onlineYardBean);

			startActivity(intent);
		}
	}


}
