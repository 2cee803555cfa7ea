/*
 * Shows one help request loaded from the server by the "saveId" intent extra, and lets the current
 * user act on it. The detail response is stored in sdb, and it also decides which controls appear.
 * The publisher can cancel through tv_ope while the grab status is 0 or 1, and can finish it at
 * status 3 through btn_resure_rescue. Any other user who has not yet offered gets the same button
 * to offer help. Each action posts a CommonRequest as JSON under "data"; on status code "100" it
 * opens another screen and closes this one. Location fixes are written into the shared
 * ConstantValues fields, and robInfo later reads them from there.
 */
package com.milalio.shipper.activity.save;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.utils.DistanceUtil;
import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.activity.personal.MineOrderActivity;
import com.milalio.shipper.activity.personal.ReleaseRecordActivity;
import com.milalio.shipper.adapter.depart.CarTypeAdapter;
import com.milalio.shipper.adapter.save.UserSelectAdapter;
import com.milalio.shipper.bean.CarTypeBean;
import com.milalio.shipper.bean.SaveDetailBean;
import com.milalio.shipper.bean.request.CommonRequest;
import com.milalio.shipper.bean.request.RobBean;
import com.milalio.shipper.bean.request.SaveBean;
import com.milalio.shipper.bean.request.SelectUserBean;
import com.milalio.shipper.bean.request.UserSelectBean;
import com.milalio.shipper.bean.response.Response;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.HttpClientUtil;
import com.milalio.shipper.util.JsonParseUtil;
import com.milalio.shipper.util.LogUtil;
import com.milalio.shipper.util.MyTextHttpResponseHandler;
import com.milalio.shipper.util.ToastUtil;
import com.milalio.shipper.util.image.SpaceImageDetailActivity;
import com.milalio.shipper.view.MyExpandListView;
import com.milalio.shipper.view.RoundImageViewByXfermode;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SaveDetailActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,BDLocationListener {

    private ScrollView sv_parent;
    private LinearLayout ll_other_title_normal;
    private RadioGroup rg_is_slef;
    /**
     * Not read by any method here.
     */
    private int currSelect;
    private TextView tv_my_location;
    private EditText et_start_location;
    private EditText et_end_location;
    private TextView tv_car_type;
    private EditText et_contact_type;
    private EditText et_remark;
    private Button btn_resure_rescue;
    RoundImageViewByXfermode iv_car_user_header;
    TextView tv_name;
    TextView tv_asnot;
    TextView tv_start_date,tv_notehelp;
    TextView iv_state;
    TextView tv_address;
    /**
     * Car type picker; it is built in initOrderPopWindow and closed either by its empty area or by
     * an item click.
     */
    private PopupWindow popWindowCarType;
    /**
     * onItemClick uses the clicked row position as the index into this list.
     */
    private List<CarTypeBean> carTypeList;
    private LocationClient locationClient;
    private LatLng latlngStart;
    private LatLng latlngEnd;
    private double distanceKilos;
    private GeoCoder geoCoder;
    private CarTypeAdapter carTypeAdapter;
    private ListView lv_car_type;
    MyExpandListView rob_list;
    UserSelectAdapter usAdapter;
    ImageView show_img1,show_img2;
    /**
     * Main-thread handler; no method here posts to it.
     */
    private Handler handler = new Handler();
    private ArrayList<ArrayList<String>> cityNameList;
    private List<String> proNameList;
    /**
     * Parsed request detail; it stays null until initSaveData gets a "100" response. The image
     * click cases check it for null, but the button and cancel paths dereference it directly.
     */
    private SaveDetailBean sdb;
    /**
     * Set to false when the help button is offered to a non-publisher; no method here reads it.
     */
    private boolean isOwn;

    /**
     * Inflates the detail layout into the inherited view field, and the getView lookups in
     * initView read from it. showBigImage also reads this same view's screen position.
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_pub_detail,null);
    }

    /**
     * Builds the car type popup partway through the lookups. The popup inflates its own layout, so
     * it does not depend on the views fetched around it.
     */
    @Override
    protected void initView() {
        sv_parent = getView(R.id.sv_parent);
        ll_other_title_normal = getView(R.id.ll_other_title_normal);
        tv_title = getView(R.id.tv_title);
        rg_is_slef = getView(R.id.rg_is_slef);
        initOrderPopWindow();
        tv_my_location = getView(R.id.tv_my_location);
        et_start_location = getView(R.id.et_start_location);
        et_end_location = getView(R.id.et_end_location);
        tv_car_type = getView(R.id.tv_car_type);
        et_contact_type = getView(R.id.et_contact_type);
        et_remark = getView(R.id.et_remark);
        btn_resure_rescue = getView(R.id.btn_resure_rescue);
        iv_car_user_header=getView(R.id.iv_car_user_header);
        tv_name=getView(R.id.tv_name);
        tv_address=getView(R.id.tv_address);
        tv_asnot=getView(R.id.tv_asnot);
        tv_start_date=getView(R.id.tv_start_date);
        tv_notehelp=getView(R.id.tv_notehelp);
        show_img1=getView(R.id.show_img1);
        show_img2=getView(R.id.show_img2);
        rob_list=getView(R.id.rob_list);
        iv_state=getView(R.id.iv_state);
        tv_ope=getView(R.id.tv_ope);
    }

    /**
     * Only these four views feed onClick; the popup's list registers its item listener separately
     * in initOrderPopWindow.
     */
    @Override
    protected void addListener() {
        btn_resure_rescue.setOnClickListener(this);
        tv_ope.setOnClickListener(this);
        show_img1.setOnClickListener(this);
        show_img2.setOnClickListener(this);
    }

    /**
     * The title starts as "发布求助". The request is asynchronous, so that title stays until
     * initSaveData replaces it with "求助详情" for completed requests or for viewers who can still
     * offer help.
     */
    @Override
    protected void initData() {
        tv_title.setText("发布求助");
        initSaveData(getIntent().getStringExtra("saveId"));
    }


    /**
     * The popup gets a full-width layout, a non-null background and focus, so it takes input while
     * shown. The list's item clicks go to onItemClick.
     */
    private void initOrderPopWindow() {
        View msgView = inflater.inflate(R.layout.layout_pop_car_type, null);
        lv_car_type = (ListView) msgView.findViewById(R.id.lv_car_type);
        LinearLayout ll_empty = (LinearLayout) msgView.findViewById(R.id.ll_empty);
        // Tapping the empty part of the popup layout closes the popup, but only if it is showing.
        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindowCarType != null) {
                    if (popWindowCarType.isShowing()) {
                        popWindowCarType.dismiss();
                    }
                }
            }
        });
        popWindowCarType = new PopupWindow(msgView);
        popWindowCarType.setAnimationStyle(R.anim.abc_slide_in_top);
        popWindowCarType.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindowCarType.setBackgroundDrawable(new BitmapDrawable());
        popWindowCarType.setFocusable(true);
        popWindowCarType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        lv_car_type.setOnItemClickListener(this);
    }


    /**
     * Posts the request id to "getShipperByIdForSave" and fills every detail view from the
     * response. The same response sets the visible buttons, the title, the state text and the grab
     * list adapter.
     */
    private void initSaveData(String saveId) {
        String url= AppUtil.getShipperPublishUrl("getShipperByIdForSave");
        SaveBean sb=new SaveBean();
        sb.setId(saveId);
        CommonRequest<SaveBean> cr=new CommonRequest<SaveBean>(sb);
        RequestParams rp=new RequestParams();
        rp.put("data",cr.parseToJson());
        LogUtil.i(TAG,url+","+rp.toString());
        HttpClientUtil.getInstance().post(url, rp, new MyTextHttpResponseHandler(currActivity, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Response res = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
                LogUtil.i(TAG,responseString);
                // A null parse or any status code other than "100" returns silently, so the layout
                // keeps its default texts and hidden buttons.
                if (res == null || !"100".equals(res.getMeta().getStatuscode()))
                    return;
                sdb = JsonParseUtil.parseObject(currActivity, res.getData(), SaveDetailBean.class);
                // The avatar path goes through AppUtil.getImageUrl, but the two show images
                // further down are passed to the loader exactly as received.
                ImageLoader.getInstance().displayImage(AppUtil.getImageUrl(sdb.getPublish().getAvatarImage()), iv_car_user_header, ConstantValues.user_header_options);
                SaveDetailActivity.this.tv_name.setText(sdb.getPublish().getUsername());
                tv_address.setText(sdb.getPublish().getStartAddress());
                tv_asnot.setText("求助信息： "+sdb.getPublish().getNote());
                tv_start_date.setText(sdb.getPublish().getCreatetime());
                tv_notehelp.setText(sdb.getPublish().getNote());
                // The publisher test compares the request's shipperId with the logged-in
                // ConstantValues.userId, and later branches reuse this same comparison.
                boolean isPublisher=sdb.getPublish().getShipperId().equals(ConstantValues.userId);
                // The cancel link appears only for the publisher while the grab status is 0 or 1.
                // A status of 2 or 3 leaves it hidden.
                if(isPublisher&&(sdb.getPublish().getGrabStatus()==1||sdb.getPublish().getGrabStatus()==0)){
                    tv_ope.setText("取消求助");
                    tv_ope.setVisibility(View.VISIBLE);
                }
                /********设置状态**********/
                if(sdb.getPublish().getGrabStatus()==2){
                    iv_state.setText("求助已完成");
                    tv_title.setText("求助详情");
                }else{
                    // Scans the grab list for an entry with the current user's id. For example, if
                    // the user already appears as a grabber, hasOffered becomes true and the
                    // "我来救助" button stays hidden.
                    if(!isPublisher){
                        boolean hasOffered=false;
                        if(sdb.getGrabOrderList()!=null&&sdb.getGrabOrderList().size()>0){
                            for(UserSelectBean usb:sdb.getGrabOrderList()){
                                if(usb.getShipperId().equals(ConstantValues.userId)){
                                    hasOffered=true;
                                }
                            }
                        }
                        if((!hasOffered)&&(!sdb.getPublish().getShipperId().equals(ConstantValues.userId))){
                            isOwn=false;
                            btn_resure_rescue.setVisibility(View.VISIBLE);
                            btn_resure_rescue.setText("我来救助");
                            tv_title.setText("求助详情");
                            iv_state.setText("求助进行时");
                        }
                    }
                }
                // For the publisher at status 3, the same button becomes "完成", and onClick routes
                // it to finishInfo because the ids match.
                if(sdb.getPublish().getShipperId().equals(ConstantValues.userId)&&sdb.getPublish().getGrabStatus()==3){
                    btn_resure_rescue.setText("完成");
                    btn_resure_rescue.setVisibility(View.VISIBLE);
                }
                /********end设置状态**********/
                if(!StringUtils.isEmpty(sdb.getPublish().getShowImg1())){
                    ImageLoader.getInstance().displayImage(sdb.getPublish().getShowImg1(),show_img1);
                }
                if(!StringUtils.isEmpty(sdb.getPublish().getShowImg2())){
                    ImageLoader.getInstance().displayImage(sdb.getPublish().getShowImg2(),show_img2);
                }
                // If there are no grab orders, nothing is built and rob_list keeps no adapter.
                if(sdb.getGrabOrderList()==null||sdb.getGrabOrderList().size()<=0)
                    return;
                // For a completed request, the list is shown only to users who are not grabbers.
                // This match ignores case, while the earlier id checks use equals, which is
                // case-sensitive.
                if(sdb.getPublish().getGrabStatus()==2){//已选
                    boolean isSelect=false;
                    for(UserSelectBean usb:sdb.getGrabOrderList()){
                        if(ConstantValues.userId.equalsIgnoreCase(usb.getShipperId())){
                            isSelect=true;
                            break;
                        }
                    }
                    if(!isSelect) {
                        usAdapter = new UserSelectAdapter(inflater, sdb.getPublish().getGrabStatus(), btn_resure_rescue, sdb.getPublish().getId(), sdb.getPublish().getShipperId());
                        usAdapter.setGrabOrderList(sdb.getGrabOrderList());
                        rob_list.setAdapter(usAdapter);
                    }
                }else{//抢单中
                    // While grabbing is still open, only the publisher sees the grabber list. The
                    // adapter receives the shared button along with the publish and shipper ids.
                    if(ConstantValues.userId.equalsIgnoreCase(sdb.getPublish().getShipperId())){
                        usAdapter=new UserSelectAdapter(inflater,sdb.getPublish().getGrabStatus(),btn_resure_rescue,sdb.getPublish().getId(),sdb.getPublish().getShipperId());
                        usAdapter.setGrabOrderList(sdb.getGrabOrderList());
                        rob_list.setAdapter(usAdapter);
                    }
                }
            }
        });
    }


    /**
     * The clicked position indexes carTypeList. The method does nothing unless both the entry and
     * carTypeAdapter are non-null, and otherwise it closes the popup, marks the row as checked and
     * shows the type name.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CarTypeBean carTypeBean = carTypeList.get(position);
        if (carTypeBean != null && carTypeAdapter != null) {
            if (popWindowCarType != null) {
                if (popWindowCarType.isShowing()) {
                    popWindowCarType.dismiss();
                }
            }
            carTypeAdapter.setCheckId(position);
            tv_car_type.setText(String.valueOf(carTypeBean.getCartTypeName()));
        }
    }

    /**
     * The rescue button's action depends on who is viewing. A non-publisher sends an offer through
     * robInfo, and the publisher completes the request through finishInfo, which matches the label
     * that initSaveData gave the button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_resure_rescue:
                if(!sdb.getPublish().getShipperId().equals(ConstantValues.userId)) {
                    robInfo();
                }else{
                    finishInfo();
                }
                break;
            case R.id.show_img1:
                if(sdb!=null&&!StringUtils.isEmpty(sdb.getPublish().getShowImg1())) {
                    showBigImage(sdb.getPublish().getShowImg1());
                }
                break;
            case R.id.show_img2:
                if(sdb!=null&&!StringUtils.isEmpty(sdb.getPublish().getShowImg2())){
                    showBigImage(sdb.getPublish().getShowImg2());
                }
                break;
            case R.id.tv_ope:
                cancelInfo();
                break;
        }
    }

    /**
     * Opens the full-screen image viewer with the URL in the "path" extra. The (0, 0) transition
     * turns off the activity switch animation.
     */
    private void showBigImage(String path){
        Intent intent = new Intent(currActivity, SpaceImageDetailActivity.class);
        intent.putExtra("path", path);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Sends the publish id in the shipperId field, together with account and token, to
     * "delShipperById". On "100" it shows a toast, opens MySaveListActivity and finishes; any
     * other result is ignored without feedback.
     */
    private void cancelInfo(){
        String url= AppUtil.getShipperPublishUrl("delShipperById");
        SelectUserBean sub=new SelectUserBean();
        sub.setAccount(ConstantValues.account);
        sub.setToken(ConstantValues.token);
        sub.setShipperId(sdb.getPublish().getId());
        CommonRequest<SelectUserBean> cr=new CommonRequest<SelectUserBean>(sub);
        RequestParams rp=new RequestParams();
        rp.put("data",cr.parseToJson());
        HttpClientUtil.getInstance().post(url, rp, new MyTextHttpResponseHandler(inflater.getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Response res = JsonParseUtil.parseObject(inflater.getContext(), responseString, Response.class);
                if(res==null||!"100".equals(res.getMeta().getStatuscode()))
                    return;
                ToastUtil.showLengthShort(currActivity,"取消成功!");
                startActivity(new Intent(currActivity,MySaveListActivity.class));
                SaveDetailActivity.this.finish();
            }
        });
    }


    /**
     * Completes the request using the first grab order's id together with the publish id, so sdb
     * must hold a non-empty grab list. A non-"100" reply shows the server's message, and success
     * moves to ReleaseRecordActivity.
     */
    private void finishInfo(){
        String url= AppUtil.getOrderUrl("finishSave");
        SelectUserBean sub=new SelectUserBean();
        sub.setAccount(ConstantValues.account);
        sub.setToken(ConstantValues.token);
        sub.setOrderId(sdb.getGrabOrderList().get(0).getId());
        sub.setPublishId(sdb.getPublish().getId());
        CommonRequest<SelectUserBean> cr=new CommonRequest<SelectUserBean>(sub);
        RequestParams rp=new RequestParams();
        rp.put("data",cr.parseToJson());
        HttpClientUtil.getInstance().post(url, rp, new MyTextHttpResponseHandler(inflater.getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Response res = JsonParseUtil.parseObject(inflater.getContext(), responseString, Response.class);
                if(res==null)
                    return;
                if(!"100".equals(res.getMeta().getStatuscode())){
                    ToastUtil.showLengthShort(currActivity,res.getMeta().getMsg());
                    return;
                }
                startActivity(new Intent(currActivity,ReleaseRecordActivity.class));
                SaveDetailActivity.this.finish();
            }
        });
    }

    /**
     * 立即援助
     */
    private void robInfo() {
        // Builds the offer from the user's account, token and last stored coordinates, plus the
        // request's id and start address.
        String url= AppUtil.getOrderUrl("createSaveOrder");
        RobBean rb=new RobBean();
        rb.setAccount(ConstantValues.account);
        rb.setToken(ConstantValues.token);
        rb.setLat(ConstantValues.userLatitude);
        rb.setLng(ConstantValues.userLongitude);
        rb.setPublishId(sdb.getPublish().getId());
        rb.setShipperId(ConstantValues.userId);
        rb.setStartAddress(sdb.getPublish().getStartAddress());
        LatLng start=new LatLng(sdb.getPublish().getStartLat(),sdb.getPublish().getStartLng());
        // The emptiness check has to run before Double.parseDouble. For example, if userLatitude
        // is "" because no fix has arrived, the user sees the location toast and no request is
        // sent.
        if(StringUtils.isEmpty(ConstantValues.userLatitude)||StringUtils.isEmpty(ConstantValues.userLongitude)){
            ToastUtil.showLengthShort(currActivity,"定位不成功，暂时不能救援!");
            return;
        }
        LatLng end=new LatLng(Double.parseDouble(ConstantValues.userLatitude),Double.parseDouble(ConstantValues.userLongitude));
        // The distance is measured from the request's start coordinates to the user's last fix and
        // sent as a decimal string.
        rb.setDistance(""+DistanceUtil.getDistance(start, end));
        CommonRequest<RobBean> cr= new CommonRequest<RobBean>(rb);
        RequestParams rp=new RequestParams();
        rp.put("data",cr.parseToJson());
        LogUtil.i(TAG,url);
        HttpClientUtil.getInstance().post(url, rp, new MyTextHttpResponseHandler(currActivity, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Response res = JsonParseUtil.parseObject(currActivity, responseString, Response.class);
                LogUtil.i(TAG,responseString);
                // There are three outcomes: "100" opens MineOrderActivity and finishes, any other
                // code shows the server message, and an unparsable reply shows a generic failure
                // toast.
                if(res!=null){
                    if("100".equals(res.getMeta().getStatuscode())){
                        ToastUtil.showLengthShort(currActivity,"发送援助成功!");
                        startActivity(new Intent(currActivity,MineOrderActivity.class));
                        SaveDetailActivity.this.finish();
                    }else{
                        ToastUtil.showLengthShort(currActivity,res.getMeta().getMsg());
                    }

                }else{
                    ToastUtil.showLengthShort(currActivity,"发送援助失败!");
                }
            }
        });
    }

    /**
     * Stores the fix in the shared ConstantValues fields as strings, which robInfo parses back
     * into doubles. The address goes into both location views. The client is stopped after every
     * callback, even when location is null, so each start gives at most one update.
     */
    @Override
    public void onReceiveLocation(final BDLocation location) {
        if (location != null) {
            ConstantValues.address_detail = location.getAddrStr();
            ConstantValues.userLongitude = String.valueOf(location.getLongitude());
            ConstantValues.userLatitude = String.valueOf(location.getLatitude());
            ConstantValues.location_city = location.getCity();
            LogUtil.i(TAG, "location");
            tv_my_location.setText(ConstantValues.address_detail);
            et_start_location.setText(ConstantValues.address_detail);
            latlngStart = new LatLng(location.getLatitude(), location.getLongitude());
        }
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
    }

}
