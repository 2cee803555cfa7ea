/*
 * Shows published empty-vehicle listings in two pull-to-refresh lists hosted by a ViewPager, one
 * page per radio button, each with its own request object, item list and adapter. The pager and
 * the radio group are kept in step: checking a button moves the pager, and selecting a page checks
 * a button, stores the index in currSelectRb and loads that page if it has no items. Each request
 * posts the page's request JSON to the list URL. On status "100" the returned publishList either
 * replaces or extends that page's list, and currSize and total are updated on the request body so
 * paging and the end marker know where they stand. Every request captures the page index when
 * sent, so its reply lands on that page, and loadOrRefreshFinished then stops all indicators.
 */
package com.milalio.shipper.activity.save;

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
 * 车源-发布的空车页面
 */
public class PubSaveListActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {

    /**
     * Text action in the title bar; it gets a click listener, but onClick does nothing.
     */
    private TextView tv_ope;
    private RadioGroup rg_onLine_yard;
    private RadioButton rb_time;
    private RadioButton rb_distance;
    private ViewPager vp_online_yard_order;
    private ArrayList<XListView> viewList;
    private OnlineYardAdapter timeYardAdapter;
    private OnlineYardAdapter distanceYardAdapter;
    // 请求参数
    private int currSelectRb = 0;
    /**
     * One request per page, indexed like viewList; the body also carries paging state (page,
     * currSize, total) that is reused across calls.
     */
    private RecordListRequest[] requestParamArr = new RecordListRequest[2];
    /**
     * Stays null until the first successful reply for page 0, which creates both this list and its
     * adapter in refreshData.
     */
    private List<OnlineYardBean> timeYardList;
    private List<OnlineYardBean> distanceYardList;

    /**
     * Indexed by page position, so saveRbId[i] is the button for viewList.get(i).
     */
    private int[] saveRbId = new int[]{R.id.rb_time, R.id.rb_distance};
    /**
     * -2 means no page has been selected yet, which onPageSelected treats specially.
     */
    private int lastPage = -2;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_online_yard, null);
    }

    @Override
    protected void initView() {
        tv_title = getView(R.id.tv_title);
        tv_ope = getView(R.id.tv_ope);
        rg_onLine_yard = getView(R.id.rg_onLine_yard);
        rb_time = getView(R.id.rb_time);
        rb_distance = getView(R.id.rb_distance);
        vp_online_yard_order = getView(R.id.vp_online_yard_order);

        // The two pages, by index: 0 shares its index with requestParamArr[0] and timeYardList, 1
        // with requestParamArr[1] and distanceYardList.
        viewList = new ArrayList<XListView>();
        viewList.add((XListView) inflater.inflate(R.layout.xlistview, null));
        viewList.add((XListView) inflater.inflate(R.layout.xlistview, null));
        for (XListView xListView : viewList) {
            // Load-more starts disabled; XListViewUtil.checkShowLoadMore is called with the loaded
            // count after each reply.
            xListView.setPullLoadEnable(false);
            xListView.setPullRefreshEnable(true);
            // Reads the time saved by loadOrRefreshFinished, falling back to a placeholder text
            // when nothing has been saved yet.
            xListView.setRefreshTime((String) SharedPreferenceUtil.get(PubSaveListActivity.this, "online_last_refresh_time", "您还没有刷新过呢"));
            xListView.setXListViewListener(this);
            xListView.setOnItemClickListener(this);
        }
    }

    @Override
    protected void addListener() {
        rg_onLine_yard.setOnCheckedChangeListener(this);
        tv_ope.setOnClickListener(this);
        vp_online_yard_order.setOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText("网上车场");
        tv_ope.setText("筛选");

        // The pages are prebuilt, so the adapter only attaches and detaches them; isViewFromObject
        // can compare by identity because instantiateItem returns the view itself.
        vp_online_yard_order.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return viewList == null ? 0 : viewList.size();

            }

            //将当前视图添加到ViewGroup容器中并返回视图
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                //当前视图添加到container中
                container.addView(viewList.get(position));
                //返回当前View
                return viewList.get(position);
            }

            //PagerAdapter只缓存三张要显示的图片,如果滑动的图片超出了缓存的范围,就会调用这个方法,将图片销毁
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view stays in viewList, so a later instantiateItem re-adds the same instance
                // with its adapter and scroll state.
                container.removeView(viewList.get(position));
            }
        });
        // The two requests differ only in the last argument, "0" for page 0 and "1" for page 1;
        // both start at page 1 with size 10.
        requestParamArr[0] = new RecordListRequest(new RecordListBean("", ConstantValues.token, ConstantValues.account, 1, 10, "0"));
        requestParamArr[1] = new RecordListRequest(new RecordListBean("", ConstantValues.token, ConstantValues.account, 1, 10, "1"));

        //默认显示时间排序--刷新页面
        postRefresh(true);
    }

    /**
     * Always fetches the first page and always routes the result through refreshData;
     * onPageSelected calls it with false and onResume calls it with true.
     */
    public void loadDataFromNet(boolean isNeedReLoad) {
        // The page this load is for; its answer goes there even if the tab changes meanwhile.
        final int currSelectRb = this.currSelectRb;
        // 如果数据为空或者需要强制刷新，则从服务器重新获取数据；
        if (currSelectRb == 0 ? ((timeYardList == null || timeYardList.size() <= 0) || isNeedReLoad) : ((distanceYardList == null || distanceYardList.size() <= 0) || isNeedReLoad)) {
            String url = AppUtil.getCarPublishUrl("list");
            RequestParams params = new RequestParams();
            // Resetting page and currSize makes the reply a fresh first page, the same as a
            // pull-to-refresh.
            requestParamArr[currSelectRb].getBody().setPage(1);
            requestParamArr[currSelectRb].getBody().setCurrSize(0);
            params.put("data", requestParamArr[currSelectRb].parseToJson());
            LogUtil.i(TAG, url);
            LogUtil.i(TAG, params.toString());
            HttpClientUtil.getInstance().post(url, params, new MyTextHttpResponseHandler(PubSaveListActivity.this, !isNeedReLoad, false) {
                @Override
                public void onSuccess(int paramInt, Header[] headers, String response) {
                    LogUtil.i(TAG, response);
                    Response responseBean = JsonParseUtil.parseObject(currActivity, response, Response.class);
                    // Any other status, or an unparsable reply, changes no data, but onFinish
                    // still stops the indicators.
                    if (responseBean != null && "100".equals(responseBean.getMeta().getStatuscode())) {//数据获取成功
                        EmptyCarsBean baseCarEntity = JsonParseUtil.parseObject(currActivity, responseBean.getData(), EmptyCarsBean.class);
                        if (baseCarEntity != null) {
                            // 解析json，获取服务端数据.
                            if (baseCarEntity.getPublishList() != null) {
                                // The total is stored before refreshData so that the end check
                                // below compares the new count with the new total.
                                requestParamArr[currSelectRb].getBody().setTotal(baseCarEntity.getTotal());
                                refreshData(baseCarEntity.getPublishList(), currSelectRb);
                            }
                            // Example: total 25 with 10 items loaded does not mark the end; after
                            // two load-mores currSize is 25, so setEnd is called.
                            if (requestParamArr[currSelectRb].getBody().getCurrSize() >= requestParamArr[currSelectRb].getBody().getTotal()) {
                                viewList.get(currSelectRb).setEnd();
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
    }

    /**
     * Serves the initial load, pull-to-refresh (isRefresh true) and load-more (false), all on the
     * page selected when it is called.
     */
    private void postRefresh(final boolean isRefresh) {
        // The page this request is for; its answer goes there even if the tab changes meanwhile.
        final int currSelectRb = this.currSelectRb;
        // Returns when initData has not yet built the request for this page.
        if (requestParamArr[currSelectRb] == null) {
            return;
        }
        String url = AppUtil.getCarPublishUrl("list");
        RequestParams params = new RequestParams();
        // A refresh restarts at page 1 with nothing counted. A load-more only advances the page
        // number, e.g. from 1 to 2, and keeps currSize so the new items are added to it.
        if (isRefresh) {
            requestParamArr[currSelectRb].getBody().setPage(1);
            requestParamArr[currSelectRb].getBody().setCurrSize(0);
        } else {
            requestParamArr[currSelectRb].getBody().setPage(requestParamArr[currSelectRb].getBody().getPage() + 1);
        }
        params.put("data", requestParamArr[currSelectRb].parseToJson());
        LogUtil.i(TAG, url);
        LogUtil.i(TAG, params.toString());
        // Unlike loadDataFromNet, this handler is built with the activity alone.
        HttpClientUtil.getInstance().post(url, params, new MyTextHttpResponseHandler(currActivity) {
            @Override
            public void onSuccess(int paramInt, Header[] headers, String response) {
                LogUtil.i(TAG, response);
                Response responseBean = JsonParseUtil.parseObject(currActivity, response, Response.class);
                if (responseBean != null && "100".equals(responseBean.getMeta().getStatuscode())) {//获取数据成功
                    EmptyCarsBean cars = JsonParseUtil.parseObject(currActivity, responseBean.getData(), EmptyCarsBean.class);
                    if (cars != null) {
                        // 解析json，获取服务端数据.
                        if (cars.getPublishList() != null) {
                            requestParamArr[currSelectRb].getBody().setTotal(cars.getTotal());
                            // The isRefresh captured at send time decides whether the items
                            // replace the list or are appended to it.
                            if (isRefresh) {
                                refreshData(cars.getPublishList(), currSelectRb);
                            } else {
                                loadMoreData(cars.getPublishList(), currSelectRb);
                            }
                        }
                        if (requestParamArr[currSelectRb].getBody().getCurrSize() >= requestParamArr[currSelectRb].getBody().getTotal()) {
                            viewList.get(currSelectRb).setEnd();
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
     * Replaces the contents of page currSelectRb (the page the request was sent for) and sets the
     * loaded count to the number of items returned.
     */
    private void refreshData(List<OnlineYardBean> loadList, int currSelectRb) {
        // On the first reply the returned list itself becomes the page's list and gets a new
        // adapter. On later replies the existing list is cleared, refilled and the adapter
        // notified.
        if (currSelectRb == 0) {
            if (timeYardList != null) {
                timeYardList.clear();
                timeYardList.addAll(loadList);
                requestParamArr[currSelectRb].getBody().setCurrSize(loadList.size());
                XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb), requestParamArr[currSelectRb].getBody().getCurrSize());
                timeYardAdapter.notifyDataSetChanged();
            } else {
                timeYardList = loadList;
                requestParamArr[currSelectRb].getBody().setCurrSize(loadList.size());
                XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb), requestParamArr[currSelectRb].getBody().getCurrSize());
                timeYardAdapter = new OnlineYardAdapter(inflater, timeYardList);
                viewList.get(0).setAdapter(timeYardAdapter);
            }

        } else {
            if (distanceYardList != null) {
                distanceYardList.clear();
                distanceYardList.addAll(loadList);
                requestParamArr[currSelectRb].getBody().setCurrSize(loadList.size());
                XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb), requestParamArr[currSelectRb].getBody().getCurrSize());
                distanceYardAdapter.notifyDataSetChanged();
            } else {
                distanceYardList = loadList;
                requestParamArr[currSelectRb].getBody().setCurrSize(loadList.size());
                XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb), requestParamArr[currSelectRb].getBody().getCurrSize());
                distanceYardAdapter = new OnlineYardAdapter(inflater, distanceYardList);
                viewList.get(1).setAdapter(distanceYardAdapter);
            }

        }
    }

    /** Adds the items to page currSelectRb, the page the request was sent for. */
    private void loadMoreData(List<OnlineYardBean> loadList, int currSelectRb) {
        if (currSelectRb == 0) {
            // currSize is 0 here when a refresh has reset it after this load-more was sent, so the
            // old items are dropped before the new ones are added.
            if (timeYardList != null && requestParamArr[currSelectRb].getBody().getCurrSize() == 0) {
                timeYardList.clear();
            }
            // The count grows even when the page's list is still null; that list is created only
            // by refreshData, so in that case the items are counted but not shown.
            requestParamArr[currSelectRb].getBody().setCurrSize(requestParamArr[currSelectRb].getBody().getCurrSize() + loadList.size());
            if (timeYardList != null) {
                timeYardList.addAll(loadList);
                XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb), requestParamArr[currSelectRb].getBody().getCurrSize());
                timeYardAdapter.notifyDataSetChanged();
            }
        } else {
            if (distanceYardList != null && requestParamArr[currSelectRb].getBody().getCurrSize() == 0) {
                distanceYardList.clear();
            }
            requestParamArr[currSelectRb].getBody().setCurrSize(requestParamArr[currSelectRb].getBody().getCurrSize() + loadList.size());
            if (distanceYardList != null) {
                distanceYardList.addAll(loadList);
                XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb), requestParamArr[currSelectRb].getBody().getCurrSize());
                distanceYardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs after every request to either page and stops the refresh and load-more indicators on
     * both lists, whichever one was loading.
     */
    private void loadOrRefreshFinished() {
        for (int i = 0; i < viewList.size(); i++) {
            viewList.get(i).stopLoadMore();
            viewList.get(i).stopRefresh();
        }
        // Stores the time under the key that initView reads, so the label survives a restart.
        SharedPreferenceUtil.save(currActivity, "online_last_refresh_time", StringUtil.dateToStrLong(new Date(System.currentTimeMillis())));
        // Reads the field, not the page captured by the request, so the label goes to the page
        // shown when the reply finishes.
        viewList.get(currSelectRb).setRefreshTime(StringUtil.dateToStrLong(new Date(System.currentTimeMillis())));
    }

    @Override
    protected void onResume() {
        super.onResume();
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
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Moving the pager makes it report the selection to onPageSelected, which then updates
        // currSelectRb and loads the page if needed.
        switch (checkedId) {
            case R.id.rb_time:    //按时间排序
                vp_online_yard_order.setCurrentItem(0);
                break;
            case R.id.rb_distance:    //按距离排序
                vp_online_yard_order.setCurrentItem(1);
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
        // One listener serves both lists, so the refresh acts on the page currently recorded in
        // currSelectRb.
        postRefresh(true);
    }

    @Override
    public void onLoadMore() {
        postRefresh(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen without passing the tapped item or its position.
        startActivity(new Intent(currActivity, SaveDetailActivity.class));
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // currSelectRb is updated before anything else, because the load below reads it to choose
        // the page, its list and its request.
        currSelectRb = position;
        // On the first selection, while lastPage is still -2, the button at index 1 is checked
        // whatever the position; after that the button for the position is checked.
        if (lastPage == -2) {
            rg_onLine_yard.check(saveRbId[1]);
        } else {
            rg_onLine_yard.check(saveRbId[position]);
        }
        // Loads only when the page actually changed, and loadDataFromNet(false) then contacts the
        // server only if that page has no items.
        if (lastPage != currSelectRb) {
            loadDataFromNet(false);
        }
        // Recording the page makes a repeated selection of the same page skip the load.
        lastPage = currSelectRb;
    }
}
