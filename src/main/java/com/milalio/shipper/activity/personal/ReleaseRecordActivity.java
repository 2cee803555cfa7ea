/*
 * Shows the shipper's publish records on two swipeable pages, each an XListView with
 * pull-to-refresh, whose requests differ only in the last value passed to RecordListBean. The
 * radio group moves the ViewPager, and onPageSelected then updates currSelectRb, which every fetch
 * reads to pick its request body, list view, record list and adapter. Both fetch paths post the
 * page's RecordListRequest to the "getList" endpoint; on status code "100" the rows go to
 * refreshData or loadMoreData, which keep the page's list, its body's currSize and its adapter in
 * step. Tapping a row opens a saved-order detail or a rescue screen, sometimes after a
 * "getShipperById" lookup that decides which screen.
 */
package com.milalio.shipper.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.activity.rescue.ReleaseRescueFirstActivity;
import com.milalio.shipper.activity.rescue.ReleaseRescueThirdActivity;
import com.milalio.shipper.activity.save.SaveDetailActivity;
import com.milalio.shipper.adapter.personal.ReleaseRecordCompleteAdapter;
import com.milalio.shipper.adapter.personal.ReleaseRecordNotCompleteAdapter;
import com.milalio.shipper.bean.GrabOrderBean;
import com.milalio.shipper.bean.RecordBean;
import com.milalio.shipper.bean.ReleaseRecordBean;
import com.milalio.shipper.bean.ShipperDetailBean;
import com.milalio.shipper.bean.request.RecordListBean;
import com.milalio.shipper.bean.request.RecordListRequest;
import com.milalio.shipper.bean.request.UserBodyBean;
import com.milalio.shipper.bean.request.UserInfoRequest;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 发布记录页面，里面有发布记录
 *
 */
public class ReleaseRecordActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, XListView.IXListViewListener, AdapterView.OnItemClickListener,
        ViewPager.OnPageChangeListener {

	private RadioGroup rg_release_record;
	private ViewPager vp_release_record;

	/**
	 * Maps page index to radio button id: index 0 is the not-complete button, index 1 the complete
	 * button.
	 */
	private int[] recordRbId = { R.id.rb_not_complete, R.id.rb_complete };
	/**
	 * Index of the page in view, 0 or 1; it indexes requestParamArr and viewList and chooses which
	 * record list a result fills.
	 */
	private int currSelectRb = 0;

	private RadioButton rb_not_complete;
	private RadioButton rb_complete;

	/**
	 * Both lists stay null until their page's first result passes through refreshData; onResume,
	 * refreshData and loadMoreData branch on that null.
	 */
	private List<ReleaseRecordBean> completeRecordList;
	private List<ReleaseRecordBean> noCompleteRecordList;
	private ReleaseRecordCompleteAdapter releaseRecordCompleteAdapter;
	private ReleaseRecordNotCompleteAdapter releaseRecordNoCompleteAdapter;

	/**
	 * Holds the two pager pages; the index in this list is the page index used everywhere else.
	 */
	private ArrayList<XListView> viewList;

	/**
	 * One request per page, built in initData; its body keeps page, currSize and total across
	 * calls, so paging state survives switching tabs.
	 */
	private RecordListRequest[] requestParamArr = new RecordListRequest[2];

	/**
	 * Page index seen at the previous onPageSelected; -2 means no page has been selected yet.
	 */
	private int lastPage = -2;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_release_record, null);
	}

	@Override
	protected void initView() {
		tv_title = getView(R.id.tv_title);
		rg_release_record = getView(R.id.rg_release_record);
		rb_not_complete = getView(R.id.rb_not_complete);
		rb_complete = getView(R.id.rb_complete);

		vp_release_record = getView(R.id.vp_release_record);

		viewList = new ArrayList<>();
		// Both pages are inflated from the same layout; they differ only by their position in
		// viewList.
		viewList.add((XListView) inflater.inflate(R.layout.xlistview, null));
		viewList.add((XListView) inflater.inflate(R.layout.xlistview, null));

		for (XListView xListView : viewList) {
			// Load-more starts off and is switched after each result by
			// XListViewUtil.checkShowLoadMore from the page's currSize.
			xListView.setPullLoadEnable(false);
			xListView.setPullRefreshEnable(true);
			// One stored refresh time is shared by both lists; the default text shows until
			// loadOrRefreshFinished first saves a time.
			xListView.setRefreshTime((String) SharedPreferenceUtil.get(this,
					"release_record_last_refresh_time", "您还没有刷新过呢"));
			// This activity handles refresh, load-more and row taps for both lists, so those
			// callbacks rely on currSelectRb to know which page fired.
			xListView.setXListViewListener(this);
			xListView.setOnItemClickListener(this);
		}

	}

	@Override
	protected void addListener() {
		rg_release_record.setOnCheckedChangeListener(this);
		vp_release_record.setOnPageChangeListener(this);
	}

	@Override
	protected void initData() {
		tv_title.setText("发布记录");

		// The adapter serves the two prebuilt list views; instantiateItem returns the view itself
		// as the page key, which is why isViewFromObject compares by identity.
		vp_release_record.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return viewList == null ? 0 : viewList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewList.get(position));

				return viewList.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(viewList.get(position));
			}

		});

		// Both requests start at page 1 with a size of 10.
		requestParamArr[0] = new RecordListRequest(new RecordListBean(ConstantValues.userId,
				ConstantValues.token, ConstantValues.account, 1, 10, "0"));
		requestParamArr[1] = new RecordListRequest(new RecordListBean(ConstantValues.userId,
				ConstantValues.token, ConstantValues.account, 1, 10, "1"));

		// Fetches the first page for page 0, since currSelectRb starts at 0.
		postRefresh(true);

	}

	/**
	 * 加载当前页的列表数据
	 * 
	 * @param isNeedReLoad
	 *            是否是强制重新加载数据
	 */
	public void loadDataFromNet(boolean isNeedReLoad) {
		final int currSelectRb = this.currSelectRb; // the tab this request is for, kept for its answer

		// Skips the request when the page already has rows and no reload is forced; a null or
		// empty list always fetches.
		if (currSelectRb == 0) {
			if (noCompleteRecordList != null && noCompleteRecordList.size() > 0 && isNeedReLoad == false) {
				return;
			}

		} else {
			if (completeRecordList != null && completeRecordList.size() > 0 && isNeedReLoad == false) {
				return;
			}
		}

		String url = AppUtil.getShipperPublishUrl("getList");

		RequestParams params = new RequestParams();
		// Always asks for the first page, so its answer replaces the page's rows through
		// refreshData rather than appending.
		requestParamArr[currSelectRb].getBody().setPage(1);
		requestParamArr[currSelectRb].getBody().setCurrSize(0);
		params.put("data", requestParamArr[currSelectRb].parseToJson());

		LogUtil.i(TAG, url);
		LogUtil.i(TAG, params.toString());

		HttpClientUtil.getInstance().post(url, params,
				new MyTextHttpResponseHandler(ReleaseRecordActivity.this, isNeedReLoad == false,
						false) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						LogUtil.i(TAG, responseString);
						Response response = JsonParseUtil.parseObject(currActivity,
								responseString, Response.class);

						if (response != null) {
							// Only status code "100" changes anything; any other code leaves the
							// lists as they were.
							if ("100".equals(response.getMeta()
									.getStatuscode())) {
								RecordBean recordBean = JsonParseUtil.parseObject(
										currActivity, response.getData(),
										RecordBean.class);

								if (recordBean != null) {

									if (recordBean.getPublishList() != null) {
										// The total is stored before the end check below, so that
										// check compares currSize against the latest total.
										requestParamArr[currSelectRb].getBody().setTotal(
												recordBean.getTotal());
										refreshData(recordBean.getPublishList(), currSelectRb);

									}

									// refreshData has just set currSize to the row count of the
									// first page, so the list is marked ended when that page
									// already holds every record.
									if (requestParamArr[currSelectRb].getBody().getCurrSize() >= requestParamArr[currSelectRb]
											.getBody().getTotal()) {
										viewList.get(currSelectRb).setEnd();
									}
								}

							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Stops the spinners on both lists and stamps the refresh time once the
						// request is over.
						loadOrRefreshFinished();

					}

				});

	}

	/**
	 * 利用数据请求基类发送请求
	 * 
	 * @param isRefresh
	 *            是否刷新第一页，否则加载下一页
	 */
	private void postRefresh(boolean isRefresh) {
		final int currSelectRb = this.currSelectRb; // the tab this request is for, kept for its answer

		// Returns quietly if called before initData has built the page's request.
		if (requestParamArr[currSelectRb] == null) {
			return;
		}

		String url = AppUtil.getShipperPublishUrl("getList");
		RequestParams params = new RequestParams();
		// A refresh resets the page number and row count; load-more keeps currSize so loadMoreData
		// can add to it.
		if (isRefresh) {
			requestParamArr[currSelectRb].getBody().setPage(1);
			requestParamArr[currSelectRb].getBody().setCurrSize(0);
		} else {
			// Load-more asks for the next page. currSize grows in loadMoreData by the number of
			// rows received.
			requestParamArr[currSelectRb].getBody().setPage(
					requestParamArr[currSelectRb].getBody().getPage() + 1);
		}
		params.put("data", requestParamArr[currSelectRb].parseToJson());

		LogUtil.i(TAG, url);
		LogUtil.i(TAG, params.toString());

		HttpClientUtil.getInstance().post(url, params,
				new MyTextHttpResponseHandler(currActivity) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtil.i(TAG, responseString);
						Response response = JsonParseUtil.parseObject(currActivity,
								responseString, Response.class);

						if (response != null) {
							if ("100".equals(response.getMeta()
									.getStatuscode())) {
								RecordBean recordBean = JsonParseUtil.parseObject(currActivity,
										response.getData(), RecordBean.class);
								if (recordBean != null) {
									if (recordBean.getPublishList() != null) {
										requestParamArr[currSelectRb].getBody().setTotal(
												recordBean.getTotal());
										// isRefresh picks between replacing the page's rows and
										// appending to them.
										if (isRefresh) {
											refreshData(recordBean.getPublishList(), currSelectRb);
										} else {
											loadMoreData(recordBean.getPublishList(), currSelectRb);
										}
									}

									// Example: total 12, refresh brings 10 rows so currSize 10
									// stays below 12; a load-more with 2 rows raises currSize to
									// 12 and the list is marked ended.
									if (requestParamArr[currSelectRb].getBody().getCurrSize() >= requestParamArr[currSelectRb]
											.getBody().getTotal()) {
										viewList.get(currSelectRb).setEnd();
									}
								}
							}
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadOrRefreshFinished();
					}

				});
	}

	/**
	 * Replaces a page's rows with a first-page result and sets currSize to the number of rows
	 * received, for example 10.
	 */
	private void refreshData(List<ReleaseRecordBean> loadList, int currSelectRb) {

		// The first result for a page adopts the parsed list, creates the adapter and binds it to
		// that page's list view; later results refill the same list and notify the existing
		// adapter.
		if (currSelectRb == 0) {
			if (noCompleteRecordList != null) {
				noCompleteRecordList.clear();
				noCompleteRecordList.addAll(loadList);
				requestParamArr[currSelectRb].getBody().setCurrSize(loadList.size());
				XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb), requestParamArr[currSelectRb].getBody().getCurrSize());
				releaseRecordNoCompleteAdapter.notifyDataSetChanged();
			} else {
				noCompleteRecordList = loadList;
				requestParamArr[currSelectRb].getBody().setCurrSize(loadList.size());
				XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb), requestParamArr[currSelectRb].getBody().getCurrSize());
				releaseRecordNoCompleteAdapter = new ReleaseRecordNotCompleteAdapter(inflater,
						noCompleteRecordList);
				viewList.get(0).setAdapter(releaseRecordNoCompleteAdapter);
			}

		} else {
			if (completeRecordList != null) {
				completeRecordList.clear();
				completeRecordList.addAll(loadList);
				requestParamArr[currSelectRb].getBody().setCurrSize(loadList.size());
				XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb), requestParamArr[currSelectRb].getBody().getCurrSize());
				releaseRecordCompleteAdapter.notifyDataSetChanged();
			} else {
				completeRecordList = loadList;
				requestParamArr[currSelectRb].getBody().setCurrSize(loadList.size());
				XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb), requestParamArr[currSelectRb].getBody().getCurrSize());
				releaseRecordCompleteAdapter = new ReleaseRecordCompleteAdapter(inflater,
						completeRecordList);
				viewList.get(1).setAdapter(releaseRecordCompleteAdapter);
			}

		}
	}

	/**
	 * Appends a later-page result and grows currSize by its row count, for example 10 plus 4 gives
	 * 14.
	 */
	private void loadMoreData(List<ReleaseRecordBean> loadList, int currSelectRb) {
		if (currSelectRb == 0) {
			// A currSize of 0 means no rows are counted yet, so the list is cleared before these
			// rows are added.
			if (noCompleteRecordList != null && requestParamArr[currSelectRb].getBody().getCurrSize() == 0) {
				noCompleteRecordList.clear();
			}
			requestParamArr[currSelectRb].getBody().setCurrSize(
					requestParamArr[currSelectRb].getBody().getCurrSize() + loadList.size());
			// Rows are appended only when refreshData has already created this page's list and
			// adapter.
			if (noCompleteRecordList != null) {
				
				noCompleteRecordList.addAll(loadList);
				XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb), requestParamArr[currSelectRb].getBody().getCurrSize());
				releaseRecordNoCompleteAdapter.notifyDataSetChanged();
			}

		} else {
			if (completeRecordList != null && requestParamArr[currSelectRb].getBody().getCurrSize() == 0) {
				completeRecordList.clear();
			}
			requestParamArr[currSelectRb].getBody().setCurrSize(
					requestParamArr[currSelectRb].getBody().getCurrSize() + loadList.size());
			if (completeRecordList != null) {
				completeRecordList.addAll(loadList);
				XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb), requestParamArr[currSelectRb].getBody().getCurrSize());
				releaseRecordCompleteAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Runs after every list request, whichever page it was for.
	 */
	private void loadOrRefreshFinished() {
		// Both lists are stopped because the finished request may belong to the page no longer in
		// view.
		for (int i = 0; i < viewList.size(); i++) {
			viewList.get(i).stopLoadMore();
			viewList.get(i).stopRefresh();
		}
		SharedPreferenceUtil.save(currActivity,
				"release_record_last_refresh_time",
				StringUtil.dateToStrLong((new Date(System.currentTimeMillis()))));
		// Only the list in view shows the new time right away.
		viewList.get(currSelectRb).setRefreshTime(
				StringUtil.dateToStrLong((new Date(System.currentTimeMillis()))));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forces a reload only for a page that has already had a result, so the first visit is
		// left to initData or onPageSelected.
		switch (currSelectRb) {
		case 0:
			if (noCompleteRecordList != null) {
				viewList.get(currSelectRb).showRefreshing();
				loadDataFromNet(true);
			}
			break;
		case 1:
			if (completeRecordList != null) {
				viewList.get(currSelectRb).showRefreshing();
				loadDataFromNet(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only moves the pager; onPageSelected then updates currSelectRb and decides whether to
		// fetch.
		switch (checkedId) {
		case R.id.rb_complete:
			vp_release_record.setCurrentItem(1);
			break;
		case R.id.rb_not_complete:
			vp_release_record.setCurrentItem(0);
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh on either list reloads the page in view from page 1.
		postRefresh(true);

	}

	@Override
	public void onLoadMore() {
		// Load-more on either list asks for the next page of the page in view.
		postRefresh(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is ignored and position n reads entry n - 1 of the page's list.
		if (position == 0) {
			return;
		}

		switch (currSelectRb) {
		case 0:
			ReleaseRecordBean recordBean = noCompleteRecordList.get(position - 1);
			
			// Type 3 records open SaveDetailActivity with the record id under "saveId"; others
			// need a detail lookup first.
			if (recordBean.getType() == 3) {
				// 跳转到已保存订单详情
				startActivity(new Intent(currActivity, SaveDetailActivity.class).putExtra(
						"saveId", recordBean.getId()));
			} else {
				loadShipperDetail(recordBean);
			}
			break;
		case 1:
			 // On the complete page no lookup is made; the isrescue value alone picks the screen,
			 // which gets the record id under "shipperId".
			 recordBean= completeRecordList.get(position - 1);
			if (recordBean.getType() == 3) {
				// 跳转到已保存订单详情
				startActivity(new Intent(currActivity, SaveDetailActivity.class).putExtra(
						"saveId", recordBean.getId()));
			} else {
				if ("0".equals(recordBean.getIsrescue())) {
					Intent intent = new Intent(currActivity, RecordReleaseRescueThirdActivity.class);
					intent.putExtra("shipperId", recordBean.getId());
					startActivity(intent);
				} else {
					Intent intent = new Intent(currActivity, ReleaseRescueThirdActivity.class);
					intent.putExtra("shipperId", recordBean.getId());
					startActivity(intent);
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 记录详情获取发布的详情
	 * 
	 * @param recordBean
	 */
	private void loadShipperDetail(final ReleaseRecordBean recordBean) {
		if (recordBean == null) {
			return;
		}

		// The record id goes into UserBodyBean in the position where the request expects the
		// shipper id.
		String shipperId = recordBean.getId();
		String url = AppUtil.getShipperPublishUrl("getShipperById");

		UserInfoRequest request = new UserInfoRequest(new UserBodyBean(shipperId, ConstantValues.account,
				ConstantValues.token));
		RequestParams params = new RequestParams();
		params.put("data", request.parseToJson());
		LogUtil.i(TAG, (url + "," + params.toString()));

		HttpClientUtil.getInstance().post(url, params,
				new MyTextHttpResponseHandler(currActivity, true) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Response response = JsonParseUtil.parseObject(currActivity, responseString,
								Response.class);
						LogUtil.i(TAG, responseString);
						if (response != null) {
							if ("100".equals(response.getMeta()
									.getStatuscode())) {

								ShipperDetailBean shipperDetailBean = JsonParseUtil.parseObject(
										currActivity, response.getData(), ShipperDetailBean.class);
								if (shipperDetailBean != null) {
									
									ArrayList<GrabOrderBean> grabOrderList = shipperDetailBean
											.getGrabOrderList();

									// With isrescue "0", the first grab order with a non-empty
									// order id opens the second-step screen with the detail bean,
									// that order's index as "pos" and the shipper id; if none has
									// one, the first-step screen opens.
									if ("0".equals(recordBean.getIsrescue())) {
										if (grabOrderList != null) {
											for (int i = 0; i < grabOrderList.size(); i++) {
												if (!StringUtil.isEmpty(grabOrderList.get(i)
														.getOrderId())) {
													// 进行救援二网页面
													Intent intent = new Intent(currActivity, RecordReleaseRescueSecondActivity.class);
													intent.putExtra("shipperDetailBean",
															shipperDetailBean);
													intent.putExtra("pos", i);
													intent.putExtra("shipperId", recordBean.getId());
														
													startActivity(intent);
													// Returning here stops the scan so only one screen
													// is started, and the first-step screen below is not
													// opened.
													return;
												}
											}

										}
										// 进行救援一网页面
										Intent intent = new Intent(currActivity, RecordReleaseRescueFirstActivity.class);
										intent.putExtra("shipperId", recordBean.getId());
										startActivity(intent);

									} else {
										// For any other isrescue value the same scan runs, but the
										// second-step screen gets the detail bean and "pos"
										// without a shipper id, and the fallback is
										// ReleaseRescueFirstActivity.
										if (grabOrderList != null) {
											for (int i = 0; i < grabOrderList.size(); i++) {
												if (!StringUtil.isEmpty(grabOrderList.get(i)
														.getOrderId())) {
													// 进行抢单救援二网页面
													Intent intent = new Intent(currActivity, RecordRescueSecondActivity.class);
													intent.putExtra("shipperDetailBean",
															shipperDetailBean);
													intent.putExtra("pos", i);
													startActivity(intent);
													return;
												}
											}
										}
										
										// 进行无抢单救援一网页面
										Intent intent = new Intent(currActivity, ReleaseRescueFirstActivity.class);
										intent.putExtra("shipperId", recordBean.getId());
										startActivity(intent);

									}
									

								}
							}

						}
					}

				});

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// currSelectRb is set first because loadDataFromNet below reads it to choose the page.
		currSelectRb = position;
		// On the very first selection the second radio button is checked whatever the position.
		// After that, the button follows the page through recordRbId.
		if (lastPage == -2) {
			rg_release_record.check(recordRbId[1]);
		} else {
			rg_release_record.check(recordRbId[position]);
		}

		// Fetches only when the page actually changed; loadDataFromNet(false) then skips the
		// request if that page already has rows.
		if (lastPage != currSelectRb) {
			loadDataFromNet(false);
		}

		// Remembered so the next selection can tell a real page change and leaves the
		// first-selection case behind.
		lastPage = currSelectRb;
	}

}
