/*
 * Runs the screen for publishing a help request. The user picks an address on a search screen,
 * enters a phone number and a message, and attaches up to two pictures. Each picture comes from
 * the camera or the gallery, is cropped, saved to external storage and uploaded; the path the
 * server returns is kept in pic1 or pic2. Submitting checks the fields, then builds a SaveBean
 * from the inputs and the global ConstantValues (token, account, coordinates, user id) and posts
 * it. The shared field type remembers which picture slot the pending pick is for, from the slot
 * click until the upload succeeds.
 */
package com.milalio.shipper.activity.save;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.activity.personal.ReleaseRecordActivity;
import com.milalio.shipper.adapter.depart.CarTypeAdapter;
import com.milalio.shipper.application.MyApplication;
import com.milalio.shipper.bean.CarTypeBean;
import com.milalio.shipper.bean.request.CommonRequest;
import com.milalio.shipper.bean.request.SaveBean;
import com.milalio.shipper.bean.response.Response;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.DensityUtil;
import com.milalio.shipper.util.HttpClientUtil;
import com.milalio.shipper.util.JsonParseUtil;
import com.milalio.shipper.util.LogUtil;
import com.milalio.shipper.util.MyTextHttpResponseHandler;
import com.milalio.shipper.util.StringUtil;
import com.milalio.shipper.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 发布求助
 */
public class PubSaveActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BDLocationListener {

    public MyApplication.MyLocationListener mMyLocationListener;
    private Button btn_resure_rescue;
    private Button bt_camera;
    private Button bt_pic;
    private Button bt_quit;
    private EditText tv_my_location;
    private EditText et_start_location;
    private EditText et_end_location;
    private EditText et_contact_type;
    private EditText et_remark;
    /**
     * The two picture slots; clicking one sets type before the picker popup opens, and the
     * uploaded image is later shown in the matching view.
     */
    private ImageView save_img1,save_img2;

    private PopupWindow popWindowCarType;
    /**
     * Picker popup, rebuilt on every showDialog call, so this always points at the most recently
     * shown one.
     */
    private PopupWindow addPicPop;

    private RadioGroup rg_is_slef;
    private ListView lv_car_type;
    private List<CarTypeBean> carTypeList;
    private CarTypeAdapter carTypeAdapter;
    private ScrollView sv_parent;

    // 区域数据
    private List<String> proNameList;
    private ArrayList<ArrayList<String>> cityNameList;

    private LinearLayout ll_other_title_normal;

    private double distanceKilos;

    private GeoCoder geoCoder;
    private LocationClient locationClient;
    public LocationClient mLocationClient;

    private int currSelect;
    private Handler handler = new Handler();
    /**
     * Root view of the inflated layout, used as the anchor when the picker popup is shown.
     */
    private View parent;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflated with no parent; the base class keeps it in view, and the same object is copied
        // to parent for the popup anchor.
        view = inflater.inflate(R.layout.activity_pub_save, null);
        parent = view;
    }

    @Override
    protected void initView() {
        sv_parent = getView(R.id.sv_parent);
        ll_other_title_normal = getView(R.id.ll_other_title_normal);
        tv_title = getView(R.id.tv_title);
        rg_is_slef = getView(R.id.rg_is_slef);

        tv_my_location = getView(R.id.tv_my_location);
        et_start_location = getView(R.id.et_start_location);
        et_end_location = getView(R.id.et_end_location);
        et_contact_type = getView(R.id.et_contact_type);
        et_remark = getView(R.id.et_remark);
        save_img1 = getView(R.id.save_img1);
        save_img2 = getView(R.id.save_img2);

        btn_resure_rescue = getView(R.id.btn_resure_rescue);
    }


    @Override
    protected void addListener() {
        // Only the on-screen views are wired here; the popup's camera, gallery and quit buttons
        // are wired in showDialog each time the popup is built.
        tv_my_location.setOnClickListener(this);
        save_img1.setOnClickListener(this);
        save_img2.setOnClickListener(this);
        btn_resure_rescue.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText("发布求助");
        // Prefills the address with the last one written into the globals by onReceiveLocation, so
        // the user can submit without searching again.
        if (!TextUtils.isEmpty(ConstantValues.address_detail)){
            tv_my_location.setText(ConstantValues.address_detail);
        }
    }

    /**
     * 发布救援业务处理
     */
    private void publishRescueProcess() {
        // The checks run in screen order and stop at the first empty field with its own toast; for
        // example, an address with an empty phone field only reports the phone.
        if (StringUtil.isEmpty(tv_my_location.getText().toString())) {
            ToastUtil.showLengthShort(currActivity, "请手动选择地点");
            return;
        }
        // Although named as a start location, this field supplies the mobile number, and
        // et_end_location supplies the note text.
        if (StringUtil.isEmpty(et_start_location.getText().toString())) {
            ToastUtil.showLengthShort(currActivity, "请输入联系电话");
            return;
        }
        if (StringUtil.isEmpty(et_end_location.getText().toString())) {
            ToastUtil.showLengthShort(currActivity, "请输入求助信息");
            return;
        }

        // pic1 and pic2 are set only by a successful upload, so a picture that is still uploading
        // or whose upload failed does not count here.
        if (StringUtil.isEmpty(pic1) && StringUtil.isEmpty(pic2)){
            ToastUtil.showLengthShort(currActivity, "请至少上传一张求助图片");
            return;
        }

        SaveBean saveBean = new SaveBean();

        saveBean.setToken(ConstantValues.token);
        saveBean.setAccount(ConstantValues.account);
        saveBean.setStartAddress(tv_my_location.getText().toString());
        saveBean.setMobile(et_start_location.getText().toString());
        saveBean.setNote(et_end_location.getText().toString());
        // The request type is always sent as the fixed string 3.
        saveBean.setType("3");
        // Each image path is set only when present, so an unused slot stays unset on the bean
        // instead of being sent empty.
        if (!StringUtil.isEmpty(pic1)){
            saveBean.setShowImg1(pic1);
        }
        if (!StringUtil.isEmpty(pic2)){
            saveBean.setShowImg2(pic2);
        }

        LogUtil.i(TAG,"------------------------" + ConstantValues.userLatitude + "," + ConstantValues.userLongitude);
        // The coordinates come from the globals filled by the location callback, not from the
        // address chosen on the search screen, so the two can describe different places.
        saveBean.setStartLat(ConstantValues.userLatitude);
        saveBean.setStartLng(ConstantValues.userLongitude);
        saveBean.setShipperId(ConstantValues.userId);

        publishRescueInfo(saveBean);
    }

    /**
     * 发布救援信息
     *
     * @param saveBean
     */
    private void publishRescueInfo(final SaveBean saveBean) {
        String url = AppUtil.getShipperPublishUrl("addSave");
        CommonRequest<SaveBean> releaseRequest = new CommonRequest<SaveBean>(saveBean);
        RequestParams params = new RequestParams();
        // The whole bean is wrapped in a CommonRequest and sent as JSON in the single form field
        // data.
        params.put("data", releaseRequest.parseToJson());
        LogUtil.i(TAG, url);
        HttpClientUtil.getInstance().post(url, params, new MyTextHttpResponseHandler(currActivity, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Response saveResponse = JsonParseUtil.parseObject(currActivity,responseString, Response.class);
                LogUtil.i(TAG, responseString);
                if (saveResponse != null) {
                    // Status code 100 is treated as success: the release record screen opens and
                    // this screen closes. Any other code shows the server message, and an
                    // unparseable body shows a generic failure toast.
                    if ("100".equals(saveResponse.getMeta().getStatuscode())) {
                        ToastUtil.showLengthShort(currActivity, "救援信息发布成功!");
                        startActivity(new Intent(currActivity, ReleaseRecordActivity.class));
                        PubSaveActivity.this.finish();
                    } else {
                        ToastUtil.showLengthShort(currActivity, saveResponse.getMeta().getMsg());
                    }
                } else {
                    ToastUtil.showLengthShort(currActivity, "发布援助失败!");
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking a row closes the car type popup if it is open and marks that position as checked
        // in the adapter; a null bean or a missing adapter leaves both untouched.
        CarTypeBean typeBean = carTypeList.get(position);
        if (typeBean != null && carTypeAdapter != null) {
            if (popWindowCarType != null && popWindowCarType.isShowing()) {
                popWindowCarType.dismiss();
            }

            carTypeAdapter.setCheckId(position);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves both the screen views and the popup buttons, because this activity is
        // registered as the listener for all of them.
        switch (v.getId()) {
            case R.id.tv_my_location:// 搜索详细地址
                // Request code 1000 must match the address branch in onActivityResult.
                startActivityForResult(new Intent(PubSaveActivity.this, PoiSearchActivity.class), 1000);
                break;
            case R.id.btn_resure_rescue:
                publishRescueProcess();
                break;
            case R.id.save_img1:
                // For example, tapping the first slot sets type to 1, so the path from the next
                // successful upload goes into pic1 and is shown in save_img1.
                type = 1;
                showDialog();
                break;
            case R.id.save_img2:
                type = 2;
                showDialog();
                break;
            case R.id.bt_camera:
                camera();
                break;
            case R.id.bt_pic:
                gallery();
                break;
            case R.id.bt_quit:
                if (addPicPop != null && addPicPop.isShowing()) {
                    // The exit animation is set just before dismissing, replacing the entry
                    // animation set in showDialog.
                    addPicPop.setAnimationStyle(R.anim.push_camera_out);
                    addPicPop.dismiss();
                }
                break;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null location leaves the globals unchanged, but the client is still stopped below, so
        // only the first fix is used.
        if (location != null) {
            ConstantValues.address_detail = location.getAddrStr();
            ConstantValues.userLongitude = String.valueOf(location.getLongitude());
            ConstantValues.userLatitude = String.valueOf(location.getLatitude());
            ConstantValues.location_city = location.getCity();
            LogUtil.i(TAG, "location");
        }
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * These request codes must differ from each other and from 1000, which onActivityResult uses
     * for the address search.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CAREMA = 3;// 从相机中选择
    private static final int PHOTO_REQUEST_CUT = 4;// 裁剪
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Camera output file. It is set by camera() only when storage is available and read back when
     * the capture returns.
     */
    private File tempFile;
    /**
     * 1 routes the next upload to the first slot; any other value routes it to the second.
     */
    int type = 1;
    /**
     * Server paths of uploaded pictures; null until an upload succeeds.
     */
    String pic1 = null;
    String pic2 = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the address result is handled in this block; the picture results are matched
        // separately below. Results that are not RESULT_OK are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:// 获取详细地点
                    try {
                        // Missing extras throw and are swallowed, leaving the address unchanged; a
                        // null result value clears the field instead.
                        Bundle b = data.getExtras();
                        String address = b.get("result") == null ? "" : b.get("result").toString();
                        tv_my_location.setText(address);
                    } catch (Exception e) {

                    }
            }
        }
        // 来自相册
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The gallery returns a content URI, which goes straight to the cropper.
                crop(data.getData());
            }
            // 来自相机
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == Activity.RESULT_OK) {
            // The picture is read from tempFile, where camera() pointed the capture. With no
            // storage available, only a toast is shown.
            if (AppUtil.hasSdcard()) {
                crop(Uri.fromFile(tempFile));
            } else {
                ToastUtil.showLengthShort(this, "未找到存储卡，无法存储照片！");
            }

        } else if (requestCode == PHOTO_REQUEST_CUT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The cropper returns the bitmap inline because crop() asks for return-data. The
                // bitmap is written to a new file and uploaded by its path.
                Bitmap bitmap = data.getParcelableExtra("data");
                if (bitmap != null) {
                    File file = saveBitmapFile(bitmap);
                    uploadFile(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * 保存
     *
     * @param bitmap
     * @return
     */
    public File saveBitmapFile(Bitmap bitmap) {
        // The name comes from the current time in milliseconds, so each cropped picture gets its
        // own file instead of overwriting the last one.
        File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        BufferedOutputStream bos = null;
        {
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                // JPEG at quality 100, the highest setting for the format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();// 写入失败的残缺文件不上传，uploadFile 会报告找不到文件
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    // If close fails, the file is removed but the File object is still returned,
                    // so the caller goes on to upload a path that no longer exists.
                    file.delete();
                    return file;
                }
            }

        }
        return file;
    }

    protected void showDialog() {
        // A fresh layout is inflated on each call, and the button fields are pointed at the new
        // popup's views.
        View contentView = View.inflate(this, R.layout.camera_pic_popwindow, null);
        bt_camera = (Button) contentView.findViewById(R.id.bt_camera);
        bt_pic = (Button) contentView.findViewById(R.id.bt_pic);
        bt_quit = (Button) contentView.findViewById(R.id.bt_quit);
        bt_camera.setOnClickListener(this);
        bt_pic.setOnClickListener(this);
        bt_quit.setOnClickListener(this);
        addPicPop = new PopupWindow(contentView);
        addPicPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        addPicPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable together with focusable lets a touch outside the popup or the back
        // key close it.
        addPicPop.setBackgroundDrawable(new BitmapDrawable());
        addPicPop.setFocusable(true);
        addPicPop.setAnimationStyle(R.anim.push_camera_in);
        // Shown over the activity's root view, centred, with a vertical offset equal to the screen
        // height.
        addPicPop.showAtLocation(parent, Gravity.CENTER, 0, DensityUtil.getScreenHeight(getWindowManager()));
    }


    private void crop(Uri uri) {
        // Asks a system crop activity for a square picture, scaled to 250 by 250 pixels.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        // Makes the cropped bitmap come back in the data extra, which the PHOTO_REQUEST_CUT branch
        // reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    private void uploadFile(String path) {
        RequestParams params = new RequestParams();
        File file = new File(path);
        try {
            // The picture is sent as a multipart field named file with a generic binary type.
            params.put("file", file, "application/octet-stream");
            HttpClientUtil.getInstance().post(AppUtil.getShipperPublishUrl("imageUpload"), params, new MyTextHttpResponseHandler(this,false,false) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    LogUtil.i(TAG,responseString);
                    Response response = JsonParseUtil.parseObject(currActivity,responseString,Response.class);
                    if (response != null){
                        // Only status 100 with a non-empty path stores and shows the image;
                        // another status or a null parse only logs the body. type is read here,
                        // when the upload finishes, so it reflects the slot most recently tapped.
                        if ("100".equals(response.getMeta().getStatuscode())){
                            String newPath = response.getData();
                            if (TextUtils.isEmpty(newPath)){
                                ToastUtil.showLengthShort(currActivity,"系统错误!");
                            }else{
                                if (type == 1) {
                                    pic1 = newPath;
                                    ImageLoader.getInstance().displayImage(newPath, save_img1);
                                } else {
                                    pic2 = newPath;
                                    ImageLoader.getInstance().displayImage(newPath, save_img2);
                                }
                                ToastUtil.showLengthShort(currActivity,"上传成功");
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when the file cannot be attached or the request cannot be set up, for
            // example after saveBitmapFile has removed the file.
            ToastUtil.showLengthShort(currActivity, "图片读取失败，请重新选择!");
        }
    }

    /**
     * 从相机获取
     */
    private void camera() {
        // The popup is closed before leaving for the camera so it is not still open when the user
        // returns.
        if (addPicPop != null && addPicPop.isShowing()) {
            addPicPop.setAnimationStyle(R.anim.push_camera_out);
            addPicPop.dismiss();
        }
        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (AppUtil.hasSdcard()) {
            // 这样就将文件的存储方式和uri指定到了Camera应用中
            tempFile = new File(
                    Environment.getExternalStorageDirectory(),
                    PHOTO_FILE_NAME);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 从相册中获取
     */
    private void gallery() {
        if (addPicPop != null && addPicPop.isShowing()) {
            addPicPop.setAnimationStyle(R.anim.push_camera_out);
            addPicPop.dismiss();
        }
        // Opens a picker limited to images; the chosen picture comes back under
        // PHOTO_REQUEST_GALLERY and is sent to the cropper.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }
}
