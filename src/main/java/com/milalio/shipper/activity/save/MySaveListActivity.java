/*
 * Lists mutual-help posts from the "getSaveList" endpoint with pull-to-refresh and load-more.
 * Tapping a post opens SaveDetailActivity, and the title bar's "发布" button opens PubSaveActivity.
 * As on the message screen, initData builds one SupplyHallRequest whose body page and currSize are
 * advanced by postRefresh and loadMoreData, and callbacks route results into refreshData or
 * loadMoreData. No total is read from responses here, so the list is marked as ended only when a
 * load-more page comes back empty.
 */
package com.milalio.shipper.activity.save;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.TypeReference;
import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.adapter.save.SaveListAdapter;
import com.milalio.shipper.bean.request.SupplyHallBean;
import com.milalio.shipper.bean.request.SupplyHallRequest;
import com.milalio.shipper.bean.response.Response;
import com.milalio.shipper.bean.save.SaveListInfo;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.HttpClientUtil;
import com.milalio.shipper.util.JsonParseUtil;
import com.milalio.shipper.util.LogUtil;
import com.milalio.shipper.util.MyTextHttpResponseHandler;
import com.milalio.shipper.util.SharedPreferenceUtil;
import com.milalio.shipper.util.StringUtil;
import com.milalio.shipper.util.ToastUtil;
import com.milalio.shipper.util.XListViewUtil;
import com.milalio.shipper.view.XListView;
import com.loopj.android.http.RequestParams;

import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class MySaveListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView lv_rescue_offer_msg;
	/**
	 * Null until a non-empty first page or a refresh arrives; after that it is the same list the
	 * adapter holds.
	 */
	private List<SaveListInfo> saveList;
	private SupplyHallRequest requestParam;
	private SaveListAdapter saveAdapter;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_save_all_list, null);
	}

	@Override
	protected void initView() {
		tv_title = getView(R.id.tv_title);
		tv_ope = getView(R.id.tv_ope);
		lv_rescue_offer_msg = getView(R.id.lv_rescue_offer_msg);
		lv_rescue_offer_msg.setPullLoadEnable(false);
		lv_rescue_offer_msg.setPullRefreshEnable(true);
		lv_rescue_offer_msg.setRefreshTime((String) SharedPreferenceUtil.get(
				currActivity,
				"save_last_refresh_time", "您还没有刷新过呢"));
	}

	@Override
	protected void addListener() {
		lv_rescue_offer_msg.setXListViewListener(this);
		lv_rescue_offer_msg.setOnItemClickListener(this);
		tv_ope.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tv_title.setText("车友互帮");
		tv_ope.setText("发布");
		tv_ope.setVisibility(View.VISIBLE);
		// The body is built without a user id, unlike the message screen.
		requestParam = new SupplyHallRequest(new SupplyHallBean(
				ConstantValues.token, ConstantValues.account, "1", 1,
				10));
		loadDataFromNet(false);
	}

	/**
	 * 首次从网络加载互帮列表
	 */
	public void loadDataFromNet(boolean isNeedReLoad) {
		// Sends the request only while nothing is shown, unless isNeedReLoad forces it; the page
		// is reset to 1 first.
		if (saveList == null || saveList.size() <= 0 || isNeedReLoad) {
			String url = AppUtil.getShipperPublishUrl("getSaveList");
			RequestParams params = new RequestParams();
			requestParam.getBody().setPage(1);
			params.put("data", this.requestParam.parseToJson());
			LogUtil.i(TAG, url);
			HttpClientUtil.getInstance().post(
					url,
					params,
					new MyTextHttpResponseHandler(this, isNeedReLoad ? false
							: true, false) {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							LogUtil.i(TAG, responseString);
							Response resp = JsonParseUtil.parseObject(
									currActivity, responseString, Response.class);
							if (resp != null
									&& "100".equals(resp.getMeta()
											.getStatuscode())) {
								List<SaveListInfo> list = JsonParseUtil
										.parseObject(
												currActivity,
												resp.getData(),
												new TypeReference<List<SaveListInfo>>() {
												});
								// An empty or null first page leaves saveList null and no adapter
								// attached; a later refresh creates them.
								if (list != null && list.size() != 0 ) {
									refreshData(list);
								}
							}

						}
					});
		}
	}

	/**
	 * A refresh resets page to 1 and currSize to 0; a load-more asks for the next page before the
	 * request is sent.
	 */
	private void postRefresh(boolean isRefresh) {
		if (this.requestParam != null) {
			String url = AppUtil.getShipperPublishUrl("getSaveList");
			RequestParams params = new RequestParams();
			if (isRefresh) {
				this.requestParam.getBody().setPage(1);
				this.requestParam.getBody().setCurrSize(0);
			} else {
				this.requestParam.getBody().setPage(
						this.requestParam.getBody().getPage() + 1);
			}
			params.put("data", this.requestParam.parseToJson());
			LogUtil.i(TAG, url);
			HttpClientUtil.getInstance().post(url, params,
					new MyTextHttpResponseHandler(currActivity) {
						@Override
						public void onFinish() {
							super.onFinish();
							// onFinish runs after success and failure alike, so the spinners
							// always stop.
							loadOrRefreshFinished();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							LogUtil.i(TAG, responseString);
							Response resp = JsonParseUtil.parseObject(
									currActivity, responseString, Response.class);
							if (resp != null
									&& "100".equals(resp.getMeta().getStatuscode())) {
								List<SaveListInfo> list = JsonParseUtil
										.parseObject(
												currActivity,
												resp.getData(),
												new TypeReference<List<SaveListInfo>>() {
												});
								// A refresh passes even an empty page to refreshData, so old posts
								// are cleared and currSize drops to 0. An empty load-more page
								// calls setEnd instead.
								if (list != null) {
									if (isRefresh) {
										// 刷新数据
										refreshData(list);
									} else if (list.size() != 0) {
										// 加载更多数据
										loadMoreData(list);
									} else {
										// 没有更多数据
										lv_rescue_offer_msg.setEnd();
									}
								}
							}
						}
					});
		}
	}

	/**
	 * The first call adopts the list and creates the adapter. Later calls refill the shared list
	 * in place and notify the adapter.
	 */
	private void refreshData(List<SaveListInfo> loadList) {
		if (this.saveList != null) {
			this.saveList.clear();
			this.saveList.addAll(loadList);
			requestParam.getBody().setCurrSize(loadList.size());
			XListViewUtil.checkShowLoadMore(lv_rescue_offer_msg,
					requestParam.getBody().getCurrSize());
			this.saveAdapter.notifyDataSetChanged();
		} else {
			this.saveList = loadList;
			requestParam.getBody().setCurrSize(loadList.size());
			XListViewUtil.checkShowLoadMore(lv_rescue_offer_msg,
					requestParam.getBody().getCurrSize());
			saveAdapter = new SaveListAdapter(inflater, this.saveList);
			lv_rescue_offer_msg.setAdapter(saveAdapter);
		}
	}

	/**
	 * Adds the page size to currSize, for example 10 + 10 = 20, and clears leftover items first
	 * when a refresh left the count at 0.
	 */
	private void loadMoreData(List<SaveListInfo> loadList) {
		if (this.saveList != null
				&& this.requestParam.getBody().getCurrSize() == 0) {
			this.saveList.clear();
		}
		requestParam.getBody().setCurrSize(
				this.requestParam.getBody().getCurrSize() + loadList.size());
		if (this.saveList != null) {
			this.saveList.addAll(loadList);
			XListViewUtil.checkShowLoadMore(lv_rescue_offer_msg,
					requestParam.getBody().getCurrSize());
			this.saveAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Stores the finish time under "save_last_refresh_time" for initView to show next time.
	 */
	private void loadOrRefreshFinished() {
		lv_rescue_offer_msg.stopLoadMore();
		lv_rescue_offer_msg.stopRefresh();
		SharedPreferenceUtil.save(currActivity,
				"save_last_refresh_time",
				StringUtil.dateToStrLong(new Date(System.currentTimeMillis())));
		lv_rescue_offer_msg.setRefreshTime(StringUtil.dateToStrLong(new Date(
				System.currentTimeMillis())));
	}

	@Override
	public void onRefresh() {
		postRefresh(true);
	}

	@Override
	public void onLoadMore() {
		postRefresh(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads from the adapter's list, which is saveList itself. Position 0 is the pull header,
		// hence position - 1.
		if (saveAdapter.getSaveList() != null) {
			SaveListInfo save = saveAdapter.getSaveList().get(position - 1);
			startActivity(new Intent(currActivity, SaveDetailActivity.class)
					.putExtra("saveId", save.getId()));
		} else {
			ToastUtil.showLengthShort(currActivity, "系统错误，请稍后再试");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the message screen, Back keeps the default behaviour.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View clickedView) {
		// Only the title-bar button is handled here.
		switch (clickedView.getId()) {
		case R.id.tv_ope:
			startActivity(new Intent(this, PubSaveActivity.class));
			break;
		}

	}

}
