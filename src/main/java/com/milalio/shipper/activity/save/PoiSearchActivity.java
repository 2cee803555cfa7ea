/*
 * Address search screen. Each text change in the keyword box sends a Baidu suggestion request
 * limited to ConstantValues.location_city. onGetSuggestionResult rebuilds the SearchAdapter list
 * from suggestions that have both a name and a coordinate. Tapping a row returns its name,
 * latitude and longitude to the caller with RESULT_OK. The SuggestionSearch is created in
 * addListener and released in onDestroy.
 */
package com.milalio.shipper.activity.save;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.adapter.save.SearchAdapter;
import com.milalio.shipper.bean.SearchBean;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.StringUtil;

/**
 * 地址搜索：按关键字在当前城市中查找地点，选中后返回地址和经纬度
 */
public class PoiSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		OnGetSuggestionResultListener {

	private EditText et_search_keyword;
	private ListView lv_search_result;
	private SuggestionSearch mSuggestionSearch;
	private SearchAdapter searchAdapter;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_poi_search, null);
	}

	@Override
	protected void initView() {
		tv_title = getView(R.id.tv_title);
		et_search_keyword = getView(R.id.et_search_keyword);
		lv_search_result = getView(R.id.lv_search_result);
	}

	@Override
	protected void addListener() {
		// Created before the text watcher is attached, since search() uses it.
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		et_search_keyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every change, so each keystroke can send one request; results arrive
				// through onGetSuggestionResult.
				search(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		lv_search_result.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		tv_title.setText("搜索地址");
		searchAdapter = new SearchAdapter(inflater);
		lv_search_result.setAdapter(searchAdapter);
	}

	private void search(String keyword) {
		// Blank or all-space input clears the list locally and sends no request.
		if (StringUtil.isEmpty(keyword.trim())) {
			searchAdapter.getSearchList().clear();
			searchAdapter.notifyDataSetChanged();
			return;
		}
		mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyword.trim())
				.city(ConstantValues.location_city));
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// The list is cleared before the null check, so a null or empty result empties the
		// display.
		searchAdapter.getSearchList().clear();
		if (res != null && res.getAllSuggestions() != null) {
			for (SuggestionInfo info : res.getAllSuggestions()) {
				// Suggestions without a key or a point are skipped, so onItemClick always finds a
				// coordinate.
				if (info.key != null && info.pt != null) {
					SearchBean sb = new SearchBean();
					sb.setLatLng(info.pt);
					// City and district are joined with no separator, and the result is shown as
					// the row's second line.
					sb.setCity(info.city + info.district);
					sb.setDetail(info.key);
					searchAdapter.getSearchList().add(sb);
				}
			}
		}
		searchAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter's own list; the result intent carries "result", "lat" and
		// "lng".
		SearchBean sb = searchAdapter.getSearchList().get(position);
		Intent intent = new Intent();
		intent.putExtra("result", sb.getDetail());
		intent.putExtra("lat", sb.getLatLng().latitude);
		intent.putExtra("lng", sb.getLatLng().longitude);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Releases the search object created in addListener before the activity is torn down.
		mSuggestionSearch.destroy();
		super.onDestroy();
	}
}
