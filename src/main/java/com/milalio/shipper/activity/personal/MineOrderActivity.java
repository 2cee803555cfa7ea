/*
 * Shows the user's orders in two swipeable tabs, incomplete and completed, each a pull-to-refresh
 * XListView filled from the order "list" endpoint. The radio buttons and the ViewPager drive each
 * other through onCheckedChanged and onPageSelected, and onPageSelected keeps currSelectRb on the
 * visible page. Requests come from postRefresh (first load, pull-to-refresh, load-more) and
 * loadDataFromNet (tab switch, resume). Each posts that tab's request body as JSON, accepts only
 * status code "100", and passes the rows to refreshData or loadMoreData, while
 * loadOrRefreshFinished stops the spinners. Tapping a row opens a detail screen; for incomplete
 * orders not of type "3", loadOrderDetail first reads the driver state, and initData must build
 * the request bodies before any request is sent.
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
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.activity.online.EmptyCarDetailSecondActivity;
import com.milalio.shipper.activity.online.EmptyCarDetailThirdActivity;
import com.milalio.shipper.activity.save.SaveDetailActivity;
import com.milalio.shipper.adapter.personal.OrderCompleteAdapter;
import com.milalio.shipper.adapter.personal.OrderNoCompleteAdapter;
import com.milalio.shipper.bean.OnlineYardBean;
import com.milalio.shipper.bean.OrderBean;
import com.milalio.shipper.bean.OrderListBean;
import com.milalio.shipper.bean.request.OrderRequest;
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
 * 我的下单
 */
public class MineOrderActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
    private RadioGroup rg_order_status;
    private RadioButton rb_no_complete, rb_complete;
    private ViewPager vp_order;

    /**
     * Two lists, one per ViewPager page. Index 0 holds incomplete orders and index 1 completed
     * ones. The same index is used for currSelectRb, requestParamArr and orderRbId, so their orders
     * must match.
     */
    private ArrayList<XListView> viewList;

    /**
     * Index of the page on screen. Both lists share this activity as listener. Each network request
     * keeps the index it was sent for, so its answer updates that page's list and request body even
     * after a page switch.
     */
    private int currSelectRb = 0;

    /**
     * One request body per tab, built in initData and null until then. Each holds the page,
     * currSize and total that the load methods read and write, so a tab's paging state lives here
     * rather than in its list.
     */
    private OrderRequest[] requestParamArr = new OrderRequest[2];

    /**
     * Null until the tab's first successful load, when refreshData adopts the response list;
     * onResume uses null to mean nothing has been shown yet.
     */
    private List<OrderBean> noCompleteOrderList;
    private List<OrderBean> completeOrderList;

    /**
     * Created only in refreshData together with the matching list, and notified after each later
     * change to that list.
     */
    private OrderNoCompleteAdapter orderNoCompleteAdapter;
    private OrderCompleteAdapter orderCompleteAdapter;

    /**
     * Maps a page index to its radio button id.
     */
    private int[] orderRbId = {R.id.rb_no_complete, R.id.rb_complete};
    /**
     * -2 means onPageSelected has not run yet; after that it holds the previous page, so selecting
     * the same page again loads nothing.
     */
    private int lastPage = -2;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_mine_order,null);
    }

    @Override
    protected void initView() {
        tv_title = getView(R.id.tv_title);

        rg_order_status = getView(R.id.rg_order_status);
        rb_no_complete = getView(R.id.rb_no_complete);
        rb_complete = getView(R.id.rb_complete);
        vp_order = getView(R.id.vp_order);

        // Each page gets its own inflated XListView, so the two tabs keep separate adapters,
        // headers and scroll positions.
        viewList = new ArrayList<>();
        viewList.add((XListView) inflater.inflate(R.layout.xlistview,null));
        viewList.add((XListView) inflater.inflate(R.layout.xlistview,null));

        for(XListView xlv_orderList:viewList){
            // Load-more starts off; later row counts are passed to
            // XListViewUtil.checkShowLoadMore.
            xlv_orderList.setPullLoadEnable(false);
            xlv_orderList.setPullRefreshEnable(true);
            // Shows the time loadOrRefreshFinished saved under the same key, or a placeholder text
            // if no refresh has happened yet.
            xlv_orderList.setRefreshTime((String) SharedPreferenceUtil.get(this, "mine_order_last_refresh_time", "您还没有刷新过呢"));
            xlv_orderList.setXListViewListener(this);
            xlv_orderList.setOnItemClickListener(this);
        }
    }

    @Override
    protected void addListener() {
        // Button changes move the pager, and page changes update currSelectRb, the checked button
        // and the data.
        rg_order_status.setOnCheckedChangeListener(this);
        vp_order.setOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText("我的下单");

        //vp_order 设置适配器
        vp_order.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The null check only matters before initView; after it there are always two
                // pages.
                return viewList==null?0:viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // The page's view itself is the key object, which is why isViewFromObject compares by
            // identity.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; it stays in viewList with its adapter, so reattaching it
                // shows the same rows without a new request.
                container.removeView(viewList.get(position));
            }
        });

        //post请求数据的实例
        requestParamArr[0] = new OrderRequest(new com.milalio.shipper.bean.request.OrderBean(ConstantValues.userId,ConstantValues.token,ConstantValues.account,1,10,"0"));
        // The two bodies differ only in the last argument, "0" for index 0 and "1" for index 1,
        // which ties each body to its page. The first load then goes through postRefresh(true) for
        // page 0, since currSelectRb starts at 0.
        requestParamArr[1] = new OrderRequest(new com.milalio.shipper.bean.request.OrderBean(ConstantValues.userId,ConstantValues.token,ConstantValues.account,1,10,"1"));

        //网络请求数据
        postRefresh(true);
    }

    /**
     * 网络加载数据
     */
    public void loadDataFromNet(boolean isNeedReLoad){
        // The local shadows the field, so every use below, including the callbacks, reads the
        // index captured when the request was sent.
        final int currSelectRb = this.currSelectRb; // the page this request is for
        String url;
        RequestParams pam;
        /**
         * 如果当前数据集合的内容是空的，发送网络请求获取数据；否则直接显示
         */
        if(currSelectRb == 0){
            // Nothing is sent when the tab already has rows and isNeedReLoad is false, so a tab
            // switch shows the cached list; onResume passes true to force a reload.
            if(noCompleteOrderList==null||noCompleteOrderList.size()<=0||isNeedReLoad){
                url = AppUtil.getOrderUrl("list");
                pam = new RequestParams();
                // Resetting to page 1 and currSize 0 makes the reply replace the list, because
                // refreshData then sets currSize to the reply's size.
                requestParamArr[currSelectRb].getBody().setPage(1);
                requestParamArr[currSelectRb].getBody().setCurrSize(0);
                pam.put("data", requestParamArr[currSelectRb].parseToJson());
                LogUtil.i(TAG,url);
                // The handler's second argument is true only when isNeedReLoad is false, which is
                // the tab-switch call from onPageSelected.
                HttpClientUtil.getInstance().post(url, pam, new MyTextHttpResponseHandler(MineOrderActivity.this,isNeedReLoad?false:true,false) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        LogUtil.i(TAG, responseString);
                        Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
                        // A status code other than "100", or a reply that does not parse, leaves
                        // the list and the paging state unchanged.
                        if (response != null && "100".equals(response.getMeta().getStatuscode())) {
                            OrderListBean orderListBean = JsonParseUtil.parseObject(currActivity, response.getData(), OrderListBean.class);
                            if(orderListBean!=null){
                                if(orderListBean.getOrderList()!=null){
                                    // Total is stored before the end check below, so that check
                                    // compares against the fresh count.
                                    requestParamArr[currSelectRb].getBody().setTotal(orderListBean.getTotal());
                                    refreshData(orderListBean.getOrderList(), currSelectRb);
                                }
                                // Marks the end once every row is loaded, e.g. currSize 10 with
                                // total 10; with a total of 25 the list stays open for load-more.
                                if(requestParamArr[currSelectRb].getBody().getCurrSize()>=requestParamArr[currSelectRb].getBody().getTotal()){
                                    viewList.get(currSelectRb).setEnd();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after success and failure alike, so the spinners stop
                        // either way.
                        loadOrRefreshFinished();
                    }
                });
            }
        }else{
            // Same steps as the branch above, applied to the completed tab and its list.
            if(completeOrderList==null||completeOrderList.size()<=0||isNeedReLoad){
                url = AppUtil.getOrderUrl("list");
                pam = new RequestParams();
                requestParamArr[currSelectRb].getBody().setPage(1);
                requestParamArr[currSelectRb].getBody().setCurrSize(0);
                pam.put("data", requestParamArr[currSelectRb].parseToJson());
                LogUtil.i(TAG,url);
                HttpClientUtil.getInstance().post(url, pam, new MyTextHttpResponseHandler(MineOrderActivity.this,isNeedReLoad?false:true,false) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        LogUtil.i(TAG, responseString);
                        Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
                        if (response != null && "100".equals(response.getMeta().getStatuscode())) {
                            OrderListBean orderListBean = JsonParseUtil.parseObject(currActivity, response.getData(), OrderListBean.class);
                            if(orderListBean!=null) {
                                if (orderListBean.getOrderList() != null) {
                                    requestParamArr[currSelectRb].getBody().setTotal(orderListBean.getTotal());
                                    refreshData(orderListBean.getOrderList(), currSelectRb);
                                }
                                if(requestParamArr[currSelectRb].getBody().getCurrSize()>=requestParamArr[currSelectRb].getBody().getTotal()){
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
    }

    /**
     * Pull-to-refresh (true) restarts at page 1 with currSize 0. Load-more (false) asks for the
     * next page and keeps currSize so loadMoreData can append. Does nothing before initData has
     * built the request bodies.
     */
    private void postRefresh(final boolean isRefresh) {
        final int currSelectRb = this.currSelectRb; // the page this request is for
        if(requestParamArr[currSelectRb]!=null) {
            String url = AppUtil.getOrderUrl("list");
            RequestParams pam = new RequestParams();
            if(isRefresh){
                requestParamArr[currSelectRb].getBody().setPage(1);
                requestParamArr[currSelectRb].getBody().setCurrSize(0);
            }else{
                // e.g. page 2 becomes 3 before the body is serialized, so the request asks for the
                // next batch.
                requestParamArr[currSelectRb].getBody().setPage(requestParamArr[currSelectRb].getBody().getPage()+1);
            }
            pam.put("data", requestParamArr[currSelectRb].parseToJson());
            LogUtil.i(TAG,url);
            // Unlike the handlers in loadDataFromNet, this one is given only the activity and no
            // extra flags.
            HttpClientUtil.getInstance().post(url, pam, new MyTextHttpResponseHandler(currActivity) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    LogUtil.i(TAG, responseString);
                    Response response = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
                    if (response != null && "100".equals(response.getMeta().getStatuscode())) {
                        OrderListBean orderListBean = JsonParseUtil.parseObject(currActivity, response.getData(), OrderListBean.class);
                        if(orderListBean!=null){
                            if(orderListBean.getOrderList()!=null){
                                requestParamArr[currSelectRb].getBody().setTotal(orderListBean.getTotal());
                                // isRefresh was captured with the request, so the reply is merged
                                // the same way it was requested.
                                if(isRefresh){
                                    refreshData(orderListBean.getOrderList(), currSelectRb);
                                }else{
                                    loadMoreData(orderListBean.getOrderList(), currSelectRb);
                                }
                            }
                            // Checked after either merge; e.g. when load-more takes currSize from
                            // 20 to 25 of a total of 25, the list is marked at its end.
                            if(requestParamArr[currSelectRb].getBody().getCurrSize()>=requestParamArr[currSelectRb].getBody().getTotal()){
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
     * Replaces the given tab's rows with one fresh page and sets currSize to its size. The first
     * call for a tab adopts loadList as the backing list and builds the adapter. Later calls clear
     * and refill that same list object and notify the existing adapter. A non-null list therefore
     * always has an adapter.
     */
    private void refreshData(List<OrderBean> loadList, int currSelectRb) {
        if(currSelectRb==0){
            if(noCompleteOrderList!=null){
                noCompleteOrderList.clear();
                noCompleteOrderList.addAll(loadList);
                requestParamArr[currSelectRb].getBody().setCurrSize(loadList.size());
                // Passes the new row count so the list's load-more state matches what is now
                // shown.
                XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb), requestParamArr[currSelectRb].getBody().getCurrSize());
                orderNoCompleteAdapter.notifyDataSetChanged();
            }else{
                noCompleteOrderList = loadList;
                requestParamArr[currSelectRb].getBody().setCurrSize(loadList.size());
                XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb), requestParamArr[currSelectRb].getBody().getCurrSize());
                orderNoCompleteAdapter = new OrderNoCompleteAdapter(inflater,noCompleteOrderList);
                viewList.get(0).setAdapter(orderNoCompleteAdapter);
            }
        }else{
            if(completeOrderList!=null){
                completeOrderList.clear();
                completeOrderList.addAll(loadList);
                requestParamArr[currSelectRb].getBody().setCurrSize(loadList.size());
                XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb), requestParamArr[currSelectRb].getBody().getCurrSize());
                orderCompleteAdapter.notifyDataSetChanged();
            }else{
                completeOrderList = loadList;
                requestParamArr[currSelectRb].getBody().setCurrSize(loadList.size());
                XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb), requestParamArr[currSelectRb].getBody().getCurrSize());
                orderCompleteAdapter = new OrderCompleteAdapter(inflater,completeOrderList);
                viewList.get(1).setAdapter(orderCompleteAdapter);
            }
        }
    }

    /**
     * Appends one more page to the given tab. A currSize of 0 means a refresh has reset the
     * count, so old rows are cleared before the new ones are added. currSize grows by the batch
     * size, e.g. 20 + 5 = 25. If the tab's list was never created, only the count advances and
     * nothing is shown.
     */
    private void loadMoreData(List<OrderBean> loadList, int currSelectRb) {
        if(currSelectRb==0){
            if(noCompleteOrderList!=null && requestParamArr[currSelectRb].getBody().getCurrSize() == 0){
                noCompleteOrderList.clear();
            }
            requestParamArr[currSelectRb].getBody().setCurrSize(requestParamArr[currSelectRb].getBody().getCurrSize()+loadList.size());
            if(noCompleteOrderList!=null){
                noCompleteOrderList.addAll(loadList);
                XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb), requestParamArr[currSelectRb].getBody().getCurrSize());
                orderNoCompleteAdapter.notifyDataSetChanged();
            }
        }else{
            if(completeOrderList!=null && requestParamArr[currSelectRb].getBody().getCurrSize() == 0){
                completeOrderList.clear();
            }
            requestParamArr[currSelectRb].getBody().setCurrSize(requestParamArr[currSelectRb].getBody().getCurrSize()+loadList.size());
            if(completeOrderList!=null){
                completeOrderList.addAll(loadList);
                XListViewUtil.checkShowLoadMore(viewList.get(currSelectRb), requestParamArr[currSelectRb].getBody().getCurrSize());
                orderCompleteAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stops both lists because the callbacks that call this do not track which list is spinning.
     */
    private void loadOrRefreshFinished() {
        //停止所有列表的加载与刷新状态
        for (int i=0;i<viewList.size();i++){
            viewList.get(i).stopLoadMore();
            viewList.get(i).stopRefresh();
        }
        // The saved time is read by initView on a later screen. Only the label of the page visible
        // now is updated, read from the field, and that page may differ from the one the request
        // was for.
        SharedPreferenceUtil.save(currActivity, "mine_order_last_refresh_time", StringUtil.dateToStrLong(new Date(System.currentTimeMillis())));
        viewList.get(currSelectRb).setRefreshTime(StringUtil.dateToStrLong(new Date(System.currentTimeMillis())));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only the visible tab, and only once it has a list. A null list means no load has
        // succeeded yet, so the first load is left to initData's postRefresh or to onPageSelected.
        // Returning from a detail screen therefore refetches the visible tab.
        switch (currSelectRb){
            case 0:
                if(noCompleteOrderList!=null){
                    /****下拉刷新实现****/
                    viewList.get(currSelectRb).showRefreshing();
                    loadDataFromNet(true);
                }
                break;
            case 1:
                if(completeOrderList!=null){
                    /****下拉刷新实现****/
                    viewList.get(currSelectRb).showRefreshing();
                    loadDataFromNet(true);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // setCurrentItem leads to onPageSelected, which checks the button back; RadioGroup.check
        // with the already checked id does nothing, so the two listeners do not loop.
        switch (checkedId){
            case R.id.rb_no_complete:
                vp_order.setCurrentItem(0);
                break;
            case R.id.rb_complete:
                vp_order.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Both lists share this listener, and postRefresh works on currSelectRb, so a pull acts on
        // the visible tab.
        postRefresh(true);
    }

    @Override
    public void onLoadMore() {
        // Load-more is routed the same way and requests the next page of the visible tab.
        postRefresh(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 位置0是列表头部
        if(position!=0){
            // currSelectRb picks the list, since the list being tapped is the one on screen.
            switch (currSelectRb){
            case 0:
                // The -1 skips the header row, e.g. position 3 is list index 2.
                OrderBean orderBean = noCompleteOrderList.get(position - 1);
                if(orderBean!=null){
                    // Type "3" rows open SaveDetailActivity by their publish id; other incomplete
                    // orders fetch the order first to choose a screen.
                    if("3".equals(orderBean.getType())){
                        startActivity(new Intent(currActivity, SaveDetailActivity.class).putExtra("saveId", orderBean.getPublishId()));
                    }else{
                        loadOrderDetail(orderBean.getId());
                    }
                }
                break;
            case 1:
                OrderBean completeOrderBean = completeOrderList.get(position -1);
                if(completeOrderBean!=null){
                    if("3".equals(completeOrderBean.getType())){
                        startActivity(new Intent(currActivity, SaveDetailActivity.class).putExtra("saveId",completeOrderBean.getPublishId()));
                    }else {
                        // Completed orders skip that lookup and go straight to the third detail
                        // screen, marked with the OrderIsComplete action.
                        Intent intent = new Intent();
                        intent.setClass(currActivity, EmptyCarDetailThirdActivity.class);
                        intent.putExtra("orderId", completeOrderBean.getId());
                        intent.setAction("OrderIsComplete");
                        startActivity(intent);
                    }
                }
                break;
            }
        }
    }

    /**
     * Fetches one order by id and opens a detail screen by its driver state. "0" and "1" open the
     * second screen, with "1" also passing drivetState "1", and "2" opens the third screen. Any
     * other state, or a status code other than "100", opens nothing.
     */
    private void loadOrderDetail(final String orderId) {
        String urlOrderDetail = AppUtil.getOrderUrl("getOrderById");
        // The order id goes into UserBodyBean's first slot, followed by account and token.
        UserInfoRequest userInfoRequest = new UserInfoRequest(new UserBodyBean(orderId,ConstantValues.account,ConstantValues.token));
        RequestParams pamOrderDetail = new RequestParams();
        pamOrderDetail.put("data", userInfoRequest.parseToJson());
        LogUtil.i(TAG,urlOrderDetail);
        HttpClientUtil.getInstance().post(urlOrderDetail, pamOrderDetail, new MyTextHttpResponseHandler(currActivity,true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                final Response response = JsonParseUtil.parseObject(currActivity,responseString,Response.class);
                LogUtil.i(TAG, responseString);
                if(response!=null&& "100".equals(response.getMeta().getStatuscode())){
                    OnlineYardBean bean = JsonParseUtil.parseObject(currActivity,response.getData(),OnlineYardBean.class);
                    if("0".equals(bean.getDriverState())){
                        Intent intent = new Intent();
                        intent.setClass(currActivity, EmptyCarDetailSecondActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                    }else if("1".equals(bean.getDriverState())){
                        Intent intent = new Intent();
                        intent.setClass(currActivity,EmptyCarDetailSecondActivity.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("drivetState","1");
                        startActivity(intent);
                    }else if("2".equals(bean.getDriverState())){
                        Intent intent = new Intent();
                        intent.setClass(currActivity,EmptyCarDetailThirdActivity.class);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                    }
                }
           }
         });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Set before loadDataFromNet, which captures it as the page its request is for.
        currSelectRb = position;
        if(lastPage == -2){
            rg_order_status.check(orderRbId[1]);
        }else{
            rg_order_status.check(orderRbId[position]);
        }
        // Loads only when the page really changed, and with isNeedReLoad false, so swiping from 0
        // to 1 fetches tab 1 only if it has no rows yet.
        if(lastPage!=currSelectRb) {
            loadDataFromNet(false);
        }
        lastPage = currSelectRb;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
