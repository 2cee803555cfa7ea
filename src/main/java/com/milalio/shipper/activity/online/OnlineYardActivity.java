/*
 * Shows car listings on two pull-to-refresh list pages inside a ViewPager, each page fed by its
 * own RecordListRequest that differs only in the last body field, "0" or "1". The radio group and
 * the pager drive each other through onCheckedChanged and onPageSelected, and currSelectRb holds
 * the page that list events and new requests act on. postRefresh covers pull-to-refresh and
 * load-more, loadDataFromNet covers page switches and resume reloads, and both POST the request
 * JSON and pass accepted rows to refreshData or loadMoreData, which keep currSize and total in
 * that request body. initView must build viewList before initData sets the pager adapter, fills
 * requestParamArr and sends the first request.
 */
package com.milalio.shipper.activity.online;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.adapter.online.OnlineYardAdapter;
import com.milalio.shipper.bean.EmptyCarsBean;
import com.milalio.shipper.bean.OnlineYardBean;
import com.milalio.shipper.bean.request.RecordListBean;
import com.milalio.shipper.bean.request.RecordListRequest;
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
 * 网上车场
 */
public class OnlineYardActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		XListView.IXListViewListener,
		android.widget.AdapterView.OnItemClickListener,
		ViewPager.OnPageChangeListener {

	private TextView tv_ope;
	private RadioGroup rg_onLine_yard;
	private ViewPager vp_online_yard_order;
	private RadioButton rb_time, rb_distance;

	/**
	 * The two list pages, index 0 and 1, built once in initView and shared by the pager adapter,
	 * every response handler and loadOrRefreshFinished.
	 */
	private ArrayList<XListView> viewList;

	/**
	 * Holds the page index, 0 or 1. It picks the matching slot in requestParamArr, viewList,
	 * onlineRbId and the time or distance list.
	 */
	private int currSelectRb = 0;// 当前选中在线车场设置(时间/距离)

	/**
	 * 网上车场请求实体
	 */
	private RecordListRequest[] requestParamArr = new RecordListRequest[2];

	/**
	 * 车源车场按时间排序适配器
	 */
	private OnlineYardAdapter timeYardAdapter;

	/**
	 * 车源车场按距离排序适配器
	 */
	private OnlineYardAdapter distanceYardAdapter;

	/**
	 * 车源车场按距离排序
	 */
	private List<OnlineYardBean> distanceYardList;

	/**
	 * 车源车场按时间排序
	 */
	private List<OnlineYardBean> timeYardList;

	/**
	 * Maps a page index to its radio button id, so onPageSelected can check the button that
	 * belongs to a page.
	 */
	private int[] onlineRbId = new int[] { R.id.rb_time, R.id.rb_distance };

	/**
	 * -2 marks that no page has been selected yet; onPageSelected compares against it to choose
	 * the radio button and to skip a load when the same page is reported again.
	 */
	private int lastPage = -2;// 上一次选中的页码

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_online_yard, null);

	}// setConvertView end

	@Override
	protected void initView() {
		tv_title = getView(R.id.tv_title);
		tv_ope = getView(R.id.tv_ope);
		rg_onLine_yard = getView(R.id.rg_onLine_yard);
		rb_time = getView(R.id.rb_time);
		rb_distance = getView(R.id.rb_distance);
		vp_online_yard_order = getView(R.id.vp_online_yard_order);

		// 底部控件初始化
		viewList = new ArrayList<XListView>();
		// Both pages inflate the same layout, giving two separate list instances.
		viewList.add((XListView) inflater.inflate(R.layout.xlistview, null));
		viewList.add((XListView) inflater.inflate(R.layout.xlistview, null));
		for (XListView xListView : viewList) {
			// Load-more starts off; after each response the handlers pass the row count to
			// XListViewUtil.checkShowLoadMore.
			xListView.setPullLoadEnable(false);
			xListView.setPullRefreshEnable(true);

			// 设置刷新时间
			xListView.setRefreshTime((String) SharedPreferenceUtil.get(this,
					"online_last_refresh_time", "您还没有刷新过呢"));
			// Both lists report to this activity, so onRefresh, onLoadMore and onItemClick rely on
			// currSelectRb to know which page fired.
			xListView.setXListViewListener(this);
			xListView.setOnItemClickListener(this);
		}

	}// initView end

	@Override
	protected void addListener() {
		rg_onLine_yard.setOnCheckedChangeListener(this);
		tv_ope.setOnClickListener(this);
		vp_online_yard_order.setOnPageChangeListener(this);
	}// addListener end

	@Override
	protected void initData() {
		tv_title.setText("网上车场");
		tv_ope.setText("筛选");
		tv_ope.setVisibility(View.VISIBLE);

		/**
		 * 加载viewPager
		 */
		vp_online_yard_order.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so an identity check is
				// enough.
				return view == object;
			}

			@Override
			public int getCount() {
				return viewList == null ? 0 : viewList.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are never rebuilt; destroyItem only detaches them, so a page that comes
				// back keeps its adapter and rows.
				container.addView(viewList.get(position));
				return viewList.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(viewList.get(position));
			}
		});

		// Each page keeps its own paging state in its own request; token and account are read from
		// ConstantValues at this moment.
		requestParamArr[0] = new RecordListRequest(new RecordListBean("",
				ConstantValues.token, ConstantValues.account, 1, 10, "0"));
		requestParamArr[1] = new RecordListRequest(new RecordListBean("",
				ConstantValues.token, ConstantValues.account, 1, 10, "1"));

		// currSelectRb is still 0 here, so this first refresh fills the first page.
		postRefresh(true);
	}// initData end

	/**
	 * 从网络获取数据(若isNeedReLoad是true表示需要重新加载)
	 * 
	 * @param isNeedReLoad
	 */
	public void loadDataFromNet(boolean isNeedReLoad) {
		// The page is captured now because the callbacks run later, possibly after a swipe has
		// changed the field; the response is written back to the page that asked for it.
		final int currSelectRb = this.currSelectRb; // 本次请求所属的页，应答写回该页
		// The handler gets false when isNeedReLoad is true, because onResume has already shown the
		// list's own refreshing header.
		boolean showLoading = true;
		if (currSelectRb == 0) {
			// A request is sent only for an empty page or a forced reload; swiping back to a page
			// already holding 10 rows sends nothing.
			if (timeYardList == null || timeYardList.size() <= 0
					|| isNeedReLoad) {
				String url = AppUtil.getCarPublishUrl("list");
				RequestParams params = new RequestParams();

				// Paging is reset to the first page with no rows counted, so this path always
				// replaces the list through refreshData.
				requestParamArr[currSelectRb].getBody().setPage(1);
				requestParamArr[currSelectRb].getBody().setCurrSize(0);

				params.put("data", requestParamArr[currSelectRb].parseToJson());
				LogUtil.i(TAG, url);
				LogUtil.i(TAG, params.toString());
				HttpClientUtil.getInstance().post(url, params,
						new MyTextHttpResponseHandler(this,
								isNeedReLoad ? false : showLoading, false) {

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									String response) {
								LogUtil.i(TAG, response);
								Response<String> responses = JsonParseUtil
										.parseObject(currActivity, response,
												Response.class);
								// Only status "100" is accepted; any other status or a failed
								// parse leaves the rows as they were.
								if (responses != null
										&& "100".equals(responses.getMeta()
												.getStatuscode())) {
									EmptyCarsBean emptyCarsBean = JsonParseUtil
											.parseObject(currActivity,
													responses.getData(),
													EmptyCarsBean.class);
									if (emptyCarsBean != null) {
										if (emptyCarsBean.getPublishList() != null) {
											// The total is stored before refreshData so the end
											// check below compares the new row count with the new
											// total.
											requestParamArr[currSelectRb].getBody()
													.setTotal(
															emptyCarsBean
																	.getTotal());

											refreshData(emptyCarsBean
													.getPublishList(), currSelectRb);
										}
										// Example: total 8 and 8 rows returned makes currSize 8,
										// and 8 >= 8 marks the list as ended.
										if (requestParamArr[currSelectRb]
												.getBody().getCurrSize() >= requestParamArr[currSelectRb]
												.getBody().getTotal()) {
											viewList.get(currSelectRb)
													.setEnd();
										}
									}
								}
							}

							// Runs after the request completes, so the pull headers stop even when
							// the status check rejected the response.
							public void onFinish() {
								super.onFinish();

								loadOrRefreshFinished();
							}
						});
			}
		} else {
			// Mirrors the first-page branch for index 1; a change to one branch needs the same
			// change in the other.
			if (distanceYardList == null || distanceYardList.size() <= 0
					|| isNeedReLoad) {
				String url = AppUtil.getCarPublishUrl("list");
				RequestParams params = new RequestParams();

				requestParamArr[currSelectRb].getBody().setPage(1);
				requestParamArr[currSelectRb].getBody().setCurrSize(0);

				params.put("data", requestParamArr[currSelectRb].parseToJson());
				LogUtil.i(TAG, url);
				LogUtil.i(TAG, params.toString());
				HttpClientUtil.getInstance().post(url, params,
						new MyTextHttpResponseHandler(this,
								isNeedReLoad ? false : showLoading, false) {

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									String response) {
								LogUtil.i(TAG, response);
								Response<String> responses = JsonParseUtil
										.parseObject(currActivity, response,
												Response.class);
								if (responses != null
										&& "100".equals(responses.getMeta()
												.getStatuscode())) {
									EmptyCarsBean emptyCarsBean = JsonParseUtil
											.parseObject(currActivity,
													responses.getData(),
													EmptyCarsBean.class);
									if (emptyCarsBean != null) {
										if (emptyCarsBean.getPublishList() != null) {
											requestParamArr[currSelectRb].getBody()
													.setTotal(
															emptyCarsBean
																	.getTotal());

											refreshData(emptyCarsBean
													.getPublishList(), currSelectRb);
										}
										if (requestParamArr[currSelectRb]
												.getBody().getCurrSize() >= requestParamArr[currSelectRb]
												.getBody().getTotal()) {
											viewList.get(currSelectRb)
													.setEnd();
										}
									}
								}
							}

							public void onFinish() {
								super.onFinish();

								loadOrRefreshFinished();
							}
						});
			}
		}
	}// loadDataFromNet end

	/**
	 * 发起数据请求
	 * 
	 * @param isRefresh
	 *            是否是刷新操作
	 */
	private void postRefresh(final boolean isRefresh) {
		final int currSelectRb = this.currSelectRb; // 本次请求所属的页，应答写回该页
		// The entries are filled in initData; a null entry sends nothing.
		if (requestParamArr[currSelectRb] != null) {
			String url = AppUtil.getCarPublishUrl("list");
			RequestParams params = new RequestParams();
			if (isRefresh) {

				// A refresh restarts at the first page with currSize 0, so the response replaces
				// the rows.
				requestParamArr[currSelectRb].getBody().setPage(1);
				requestParamArr[currSelectRb].getBody().setCurrSize(0);
			} else {
				// Load-more asks for the next page while keeping currSize, e.g. page 2 becomes 3
				// and the new rows are appended.
				requestParamArr[currSelectRb].getBody().setPage(
						requestParamArr[currSelectRb].getBody().getPage() + 1);
			}
			params.put("data", requestParamArr[currSelectRb].parseToJson());
			LogUtil.i(TAG, url);
			LogUtil.i(TAG, params.toString());
			HttpClientUtil.getInstance().post(url, params,
					new MyTextHttpResponseHandler(currActivity) {

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								String response) {
							LogUtil.i(TAG, response);
							Response<String> responses = JsonParseUtil
									.parseObject(currActivity, response,
											Response.class);
							if (responses != null
									&& "100".equals(responses.getMeta()
											.getStatuscode())) {
								EmptyCarsBean emptyCarsBean = JsonParseUtil
										.parseObject(currActivity,
												responses.getData(),
												EmptyCarsBean.class);
								if (emptyCarsBean != null) {
									if (emptyCarsBean.getPublishList() != null) {
										requestParamArr[currSelectRb].getBody()
												.setTotal(
														emptyCarsBean
																.getTotal());
										// isRefresh is captured from the call, so the reply
										// replaces or appends as the request intended.
										if (isRefresh) {// 设置为刷新数据
											refreshData(emptyCarsBean
													.getPublishList(), currSelectRb);
										} else {// 加载更多数据
											loadMoreData(emptyCarsBean
													.getPublishList(), currSelectRb);
										}

									}
									// Example: after two loads of 10 rows currSize is 20; with
									// total 20 the list is marked as ended and load-more stops.
									if (requestParamArr[currSelectRb].getBody()
											.getCurrSize() >= requestParamArr[currSelectRb]
											.getBody().getTotal()) {
										viewList.get(currSelectRb).setEnd();
									}
								}
							}
						}

						public void onFinish() {
							super.onFinish();

							loadOrRefreshFinished();
						}
					});
		}
	}

	/**
	 * 刷新数据
	 * 
	 * @param loadList
	 */
	private void refreshData(List<OnlineYardBean> loadList, int currSelectRb) {
		if (currSelectRb == 0) {
			// After the first response the list object is kept and refilled in place, so the
			// adapter that holds it shows the new rows after notifyDataSetChanged.
			if (timeYardList != null) {
				timeYardList.clear();
				timeYardList.addAll(loadList);
				// currSize becomes the number of rows just received, e.g. 10, since a refresh
				// replaces everything.
				requestParamArr[currSelectRb].getBody().setCurrSize(
						loadList.size());
				XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb),
						requestParamArr[currSelectRb].getBody().getCurrSize());
				timeYardAdapter.notifyDataSetChanged();
			} else {
				// On the first response the parsed list itself becomes the backing list and the
				// adapter is created around it; later responses mutate this same object.
				timeYardList = loadList;
				requestParamArr[currSelectRb].getBody().setCurrSize(
						loadList.size());
				XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb),
						requestParamArr[currSelectRb].getBody().getCurrSize());

				timeYardAdapter = new OnlineYardAdapter(inflater, timeYardList);
				viewList.get(0).setAdapter(timeYardAdapter);
			}
		} else {
			if (distanceYardList != null) {
				distanceYardList.clear();
				distanceYardList.addAll(loadList);
				requestParamArr[currSelectRb].getBody().setCurrSize(
						loadList.size());
				XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb),
						requestParamArr[currSelectRb].getBody().getCurrSize());

				distanceYardAdapter.notifyDataSetChanged();
			} else {
				distanceYardList = loadList;
				requestParamArr[currSelectRb].getBody().setCurrSize(
						loadList.size());
				XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb),
						requestParamArr[currSelectRb].getBody().getCurrSize());

				// The second page's adapter is attached to viewList index 1, matching currSelectRb
				// 1.
				distanceYardAdapter = new OnlineYardAdapter(inflater,
						distanceYardList);
				viewList.get(1).setAdapter(distanceYardAdapter);
			}
		}
	}

	/**
	 * 加载更多
	 * 
	 * @param loadList
	 */
	private void loadMoreData(List<OnlineYardBean> loadList, int currSelectRb) {
		if (currSelectRb == 0) {
			// A currSize of 0 means no rows are counted yet, so stale rows are cleared before
			// appending.
			if (timeYardList != null
					&& requestParamArr[currSelectRb].getBody().getCurrSize() == 0) {
				timeYardList.clear();
			}

			// 设置现在数据量
			requestParamArr[currSelectRb].getBody().setCurrSize(
					requestParamArr[currSelectRb].getBody().getCurrSize()
							+ loadList.size());

			// Rows are appended only after a refresh has created the list and its adapter.
			if (timeYardList != null) {
				timeYardList.addAll(loadList);
				XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb),
						requestParamArr[currSelectRb].getBody().getCurrSize());

				timeYardAdapter.notifyDataSetChanged();
			}
		} else {
			if (distanceYardList != null
					&& requestParamArr[currSelectRb].getBody().getCurrSize() == 0) {
				distanceYardList.clear();
			}

			// 设置现在数据量
			requestParamArr[currSelectRb].getBody().setCurrSize(
					requestParamArr[currSelectRb].getBody().getCurrSize()
							+ loadList.size());
			if (distanceYardList != null) {
				distanceYardList.addAll(loadList);
				XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb),
						requestParamArr[currSelectRb].getBody().getCurrSize());

				distanceYardAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 刷新结束，设置刷新时间
	 */
	private void loadOrRefreshFinished() {
		// Both pages are stopped because the finished request may belong to either one.
		for (int i = 0; i < viewList.size(); i++) {
			viewList.get(i).stopLoadMore();
			viewList.get(i).stopRefresh();
		}
		// Saved under the same key initView reads, so both pages and the next launch show this
		// time.
		SharedPreferenceUtil.save(currActivity, "online_last_refresh_time",
                StringUtil.dateToStrLong(new Date(System.currentTimeMillis())));
		// Uses the page showing now, not the page that sent the request.
		viewList.get(currSelectRb).setRefreshTime(
                StringUtil.dateToStrLong(new Date(System.currentTimeMillis())));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only a page whose list exists, so the first resume does not repeat initData's
		// request; returning from the filter or detail screen reloads the visible page.
		switch (currSelectRb) {
		case 0:
			if (timeYardList != null) {
				viewList.get(currSelectRb).showRefreshing();
				loadDataFromNet(true);
			}
			break;
		case 1:
			if (distanceYardList != null) {
				viewList.get(currSelectRb).showRefreshing();
				loadDataFromNet(true);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int checkedId) {
		// setCurrentItem triggers onPageSelected when the page changes, which checks the radio
		// button again; RadioGroup does not report a button that is already checked, so the two do
		// not loop.
		switch (checkedId) {
		case R.id.rb_time:
			vp_online_yard_order.setCurrentItem(0);
			break;
		case R.id.rb_distance:
			vp_online_yard_order.setCurrentItem(1);
			break;
		}
	}// onCheckedChanged end

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ope:
			// Opens the filter screen; no result is read here, and onResume reloads the visible
			// page on return.
			startActivity(new Intent(getApplicationContext(),
					SupplyFilterActivity.class));
			break;

		}
	}// onClick end

	@Override
	public void onLoadMore() {
		// Load-more and refresh both act on the page in currSelectRb.
		postRefresh(false);
	}

	@Override
	public void onRefresh() {
		postRefresh(true);
	}// onRefresh end

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Position 0 is treated as a non-data row, so position n maps to list index n - 1, e.g. 3
		// becomes 2.
		if (position != 0) {
			switch (this.currSelectRb) {
			case 0:
				OnlineYardBean onlineYardBean = timeYardList.get(position - 1);
				if (onlineYardBean != null) {
					// Reuses this activity's own intent, so the extras it was started with travel
					// to the detail screen together with the chosen row.
					Intent intent = getIntent();
					intent.setClass(currActivity, EmptyCarDetailActivity.class);
					intent.putExtra("onlineYardBean", onlineYardBean);
					startActivity(intent);
				}
				break;
			case 1:
				OnlineYardBean distanceYardBean = distanceYardList
						.get(position - 1);
				if (distanceYardBean != null) {
					Intent intent = getIntent();
					intent.setClass(currActivity, EmptyCarDetailActivity.class);
					intent.putExtra("onlineYardBean", distanceYardBean);
					startActivity(intent);
				}
				break;
			}
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Set first so the radio check and the load below act on the new page.
		this.currSelectRb = position;
		// While lastPage is still -2, the button for index 1 is checked whatever the position.
		if (lastPage == -2) {
			rg_onLine_yard.check(onlineRbId[1]);
		} else {
			rg_onLine_yard.check(onlineRbId[position]);
		}

		// Loads only on a real page change, and loadDataFromNet(false) sends a request only if
		// that page is still empty.
		if (lastPage != currSelectRb) {
			loadDataFromNet(false);
		}

		lastPage = currSelectRb;
	}

}
