/*
 * Shows a pull-to-refresh list of messages fetched page by page from the information endpoint
 * "getListInformation", and opens the detail screen for messages of type "3". The base activity's
 * hooks inflate the layout, find views, attach listeners and then call initData. initData builds a
 * single SupplyHallRequest whose body holds page, loaded count and total, and every fetch changes
 * and re-serializes that same object. loadDataFromNet does the first fetch, while pull gestures go
 * through postRefresh, which sends results to refreshData or loadMoreData. When the launch action
 * is anything other than "NotFromTPush", session globals are rebuilt from preferences and Back
 * returns to MainActivity.
 */
package com.milalio.shipper.activity.rescue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.activity.MainActivity;
import com.milalio.shipper.activity.save.SaveDetailActivity;
import com.milalio.shipper.adapter.rescue.MsgAdapter;
import com.milalio.shipper.bean.InformationBean;
import com.milalio.shipper.bean.MsgBean;
import com.milalio.shipper.bean.request.RequestHeader;
import com.milalio.shipper.bean.request.SupplyHallBean;
import com.milalio.shipper.bean.request.SupplyHallRequest;
import com.milalio.shipper.bean.response.Response;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.HttpClientUtil;
import com.milalio.shipper.util.JsonParseUtil;
import com.milalio.shipper.util.LogUtil;
import com.milalio.shipper.util.MyTextHttpResponseHandler;
import com.milalio.shipper.util.SharedPreferenceUtil;
import com.milalio.shipper.util.StringUtil;
import com.milalio.shipper.util.XListViewUtil;
import com.milalio.shipper.view.XListView;
import com.loopj.android.http.RequestParams;

import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class RescueOfferMsgActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView lv_rescue_offer_msg;
	/**
	 * Null until the first successful load, then the very list the adapter holds, so later loads
	 * change it in place rather than replace it.
	 */
	private List<MsgBean> msgList;
	/**
	 * Shared paging state: page is set before each request, total comes from responses, and
	 * currSize counts the items now held.
	 */
	private SupplyHallRequest requestParam;
	private MsgAdapter msgAdapter;
	private boolean isFromTPush;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_rescue_offer_msg, null);
	}

	@Override
	protected void initView() {
		tv_title = getView(R.id.tv_title);
		lv_rescue_offer_msg = getView(R.id.lv_rescue_offer_msg);
		// Pull-up loading starts off; each later load passes the held count to
		// XListViewUtil.checkShowLoadMore.
		lv_rescue_offer_msg.setPullLoadEnable(false);
		lv_rescue_offer_msg.setPullRefreshEnable(true);
		// Shows the time stored by loadOrRefreshFinished, or the placeholder text before any
		// refresh has finished.
		lv_rescue_offer_msg.setRefreshTime((String) SharedPreferenceUtil
				.get(currActivity, "msg_last_refresh_time",
						"您还没有刷新过呢"));
	}

	@Override
	protected void addListener() {
		lv_rescue_offer_msg.setXListViewListener(this);
		lv_rescue_offer_msg.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		tv_title.setText("消息");
		// Any other action, including a null one, counts as a push launch.
		isFromTPush = "NotFromTPush".equals(getIntent().getAction()) ? false
				: true;
		if (isFromTPush) {
			// The globals and header are rebuilt from stored preferences before the request below
			// is built, because the request reads ConstantValues.token and account. The header is
			// built last because it reads the values set just above it.
			ConstantValues.version = AppUtil.getAppVersion(this);
			ConstantValues.deviceToken = AppUtil.getDeviceToken(this);
			ConstantValues.token = (String) SharedPreferenceUtil.get(
					currActivity, "token", "");
			ConstantValues.account = (String) SharedPreferenceUtil.get(
					currActivity, "telephone", "");
			String userPwd = (String) SharedPreferenceUtil.get(currActivity,
					"userpwd", "");
			ConstantValues.header = new RequestHeader(ConstantValues.version,
					ConstantValues.channel, ConstantValues.deviceToken,
					ConstantValues.token, ConstantValues.account);
		}
		// Built once and reused by every fetch on this screen.
		requestParam = new SupplyHallRequest(new SupplyHallBean(
				ConstantValues.token, ConstantValues.account, "1", 1,
				10, ConstantValues.userId));
		loadDataFromNet(false);

	}

	/**
	 * 首次从网络加载消息列表
	 */
	public void loadDataFromNet(boolean isNeedReLoad) {
		// With isNeedReLoad false, the request is sent only while nothing is shown; initData
		// always passes this check because msgList is still null. The page goes back to 1 because
		// load-more may have moved it on.
		if (msgList == null || msgList.size() <= 0 || isNeedReLoad) {
			String url = AppUtil
					.getInformationControllerUrl("getListInformation");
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
							// Only status "100" is accepted; any other reply leaves the list as it
							// is.
							if (resp != null
									&& "100".equals(resp.getMeta()
											.getStatuscode())) {
								InformationBean bean = JsonParseUtil
										.parseObject(currActivity,
												resp.getData(),
												InformationBean.class);
								if (bean != null) {
									if (bean.getInformationList() != null) {
										// The total must be stored before the end check below. For
										// example, with total 8 and 8 items loaded, setEnd is
										// called; with total 25 and 10 loaded, it is not.
										requestParam.getBody().setTotal(
												bean.getTotal());
										refreshData(bean.getInformationList());
									}
									if (requestParam.getBody().getCurrSize() >= requestParam
											.getBody().getTotal()) {
										lv_rescue_offer_msg.setEnd();
									}
								}
							}
						}
					});
		}
	}

	/**
	 * A refresh resets page to 1 and currSize to 0; a load-more asks for the next page.
	 */
	private void postRefresh(boolean isRefresh) {
		if (this.requestParam != null) {
			String url = AppUtil
					.getInformationControllerUrl("getListInformation");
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
								InformationBean bean = JsonParseUtil
										.parseObject(currActivity,
												resp.getData(),
												InformationBean.class);
								if (bean != null) {
									if (bean.getInformationList() != null) {
										requestParam.getBody().setTotal(bean.getTotal());
										if (isRefresh) {
											// 刷新数据
											refreshData(bean.getInformationList());
										} else {
											// 加载更多数据
											loadMoreData(bean.getInformationList());
										}
									}
									// With total 23 and pages of 10, the third page brings
									// currSize to 23 and ends the list.
									if (requestParam.getBody().getCurrSize() >= requestParam
											.getBody().getTotal()) {
										lv_rescue_offer_msg.setEnd();
									}
								}
							}
						}
					});
		}
	}

	/**
	 * The first call adopts the parsed list and attaches a new adapter. Later calls swap the
	 * contents in place so that the adapter, which holds the same list, shows them. currSize
	 * becomes this page's size.
	 */
	private void refreshData(List<MsgBean> loadList) {
		if (this.msgList != null) {
			this.msgList.clear();
			this.msgList.addAll(loadList);
			requestParam.getBody().setCurrSize(loadList.size());
			XListViewUtil.checkShowLoadMore(lv_rescue_offer_msg,
					requestParam.getBody().getCurrSize());
			this.msgAdapter.notifyDataSetChanged();
		} else {
			this.msgList = loadList;
			requestParam.getBody().setCurrSize(loadList.size());
			XListViewUtil.checkShowLoadMore(lv_rescue_offer_msg,
					requestParam.getBody().getCurrSize());
			msgAdapter = new MsgAdapter(inflater, this.msgList);
			lv_rescue_offer_msg.setAdapter(msgAdapter);
		}
	}

	/**
	 * Appends a page and adds its size to currSize, for example 10 + 10 = 20. If a refresh left
	 * currSize at 0, stale items are cleared first. When msgList is still null, only the counter
	 * moves.
	 */
	private void loadMoreData(List<MsgBean> loadList) {
		if (this.msgList != null
				&& this.requestParam.getBody().getCurrSize() == 0) {
			this.msgList.clear();
		}
		requestParam.getBody().setCurrSize(
				this.requestParam.getBody().getCurrSize() + loadList.size());
		if (this.msgList != null) {
			this.msgList.addAll(loadList);
			XListViewUtil.checkShowLoadMore(lv_rescue_offer_msg,
					requestParam.getBody().getCurrSize());
			this.msgAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Stops both indicators whichever gesture started the request, and stores the time that
	 * initView shows on the next launch.
	 */
	private void loadOrRefreshFinished() {
		lv_rescue_offer_msg.stopLoadMore();
		lv_rescue_offer_msg.stopRefresh();
		SharedPreferenceUtil.save(currActivity,
				"msg_last_refresh_time",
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
		// 位置 0 为下拉刷新的头部
		if (position == 0) {
			return;
		}
		// The header takes position 0, so item n sits at index n - 1.
		MsgBean msg = msgList.get(position - 1);
		// Other types do nothing. For type "3", the shipper id goes out as "saveId" and the
		// message id as "client".
		if (msg != null && ("3".equals(msg.getType()))) {
			startActivity(new Intent(currActivity, SaveDetailActivity.class)
					.putExtra("saveId", msg.getShipperId()).putExtra("client", msg.getId()));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After a push launch, Back opens MainActivity and closes this screen; returning true
		// consumes the key.
		if (isFromTPush && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			startActivity(new Intent(currActivity, MainActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
