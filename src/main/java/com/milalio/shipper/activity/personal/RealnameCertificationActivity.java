/*
 * Collects a real name, an ID-card number and a cropped ID photo, then posts them as a
 * verification request. Tapping the image closes both keyboards and opens a popup offering camera,
 * gallery or cancel. The camera and gallery results are sent on to a crop activity, and the crop
 * result yields a bitmap that is shown and Base64-encoded into idsBase64Str. The submit button
 * checks the fields, builds a VerificationBean from them and the session values in ConstantValues,
 * and posts it. On status "100" it saves the name and closes. tempFile carries the camera shot
 * from camera() to onActivityResult, and idsBase64Str carries the photo from the crop result to
 * submission.
 */
package com.milalio.shipper.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.bean.request.VerificationBean;
import com.milalio.shipper.bean.request.VerificationRequest;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.Base64Coder;
import com.milalio.shipper.util.DensityUtil;
import com.milalio.shipper.util.HttpClientUtil;
import com.milalio.shipper.util.JsonParseUtil;
import com.milalio.shipper.util.KeyBoardUtils;
import com.milalio.shipper.util.LogUtil;
import com.milalio.shipper.util.MyTextHttpResponseHandler;
import com.milalio.shipper.util.SharedPreferenceUtil;
import com.milalio.shipper.util.StringUtil;
import com.milalio.shipper.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

/**
 * 实名认证Activity
 */
public class RealnameCertificationActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request codes tell the three startActivityForResult calls apart in onActivityResult, so they
	 * must stay distinct.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CAREMA = 3;// 从相机中选择
	private static final int PHOTO_REQUEST_CUT = 4;// 结果
	/* ------------------Tiele Bar-------------------- */
	private TextView tv_ope;
	/* ------------------pic PopupWindow-------------------- */
	private Button bt_camera, bt_pic, bt_quit;

	/**
	 * Rebuilt on every showDialog call; camera(), gallery() and the cancel button dismiss it only
	 * if it is showing.
	 */
	private PopupWindow addPicPop;
	/**
	 * Root view used as the anchor for showAtLocation; it is set in setConvertView.
	 */
	private View parent;

	private EditText et_user_real_name, et_user_ids_num;
	private ImageView iv_ids_phone;
	/**
	 * Set by camera() only when AppUtil.hasSdcard() is true; read to build the crop URI after the
	 * camera returns.
	 */
	private File tempFile;
	/**
	 * The same name is used for the camera file and sent as imageName in the verification request.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * base64编码后的身份证
	 */
	private String idsBase64Str;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.activity_real_name_certification, null);
		parent = view;
	}

	@Override
	protected void initView() {
		tv_title = getView(R.id.tv_title);
		tv_ope = getView(R.id.tv_ope);
		et_user_real_name = getView(R.id.et_user_real_name);
		et_user_ids_num = getView(R.id.et_user_ids_num);
		iv_ids_phone = getView(R.id.iv_ids_phone);
		tv_ope.setOnClickListener(this);
	}

	@Override
	protected void addListener() {
		iv_ids_phone.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tv_title.setText("实名认证");
		tv_ope.setText("提交");
		tv_ope.setVisibility(View.VISIBLE);

	}

	/**
	 * Checks run in order: name, ID present, ID format via StringUtil.isIDNum, then photo. The
	 * first failure shows its toast and stops, so a request goes out only when all four pass.
	 */
	private void verificationProcess() {
		if (StringUtil.isEmpty(et_user_real_name.getText().toString())) {
			ToastUtil.showLengthShort(currActivity, "用户姓名不能为空!");
		} else if (StringUtil.isEmpty(et_user_ids_num.getText().toString())) {
			ToastUtil.showLengthShort(currActivity, "身份证号不能为空!");
		} else if (!StringUtil.isIDNum(et_user_ids_num.getText().toString())) {
			ToastUtil.showLengthShort(currActivity, "身份证号格式不正确!");
		} else if (StringUtil.isEmpty(idsBase64Str)) {
			ToastUtil.showLengthShort(currActivity, "请添加身份证图片!");
		} else {
			VerificationBean verificationBean = new VerificationBean();
			// Account, device token, user id and token are static session values, so they must be
			// filled before this screen submits.
			verificationBean.setAccount(ConstantValues.account);
			verificationBean.setDevicetoken(ConstantValues.deviceToken);
			verificationBean.setId(ConstantValues.userId);
			verificationBean
					.setIdcard(et_user_ids_num.getText().toString());
			verificationBean.setIdcardImage(idsBase64Str);
			verificationBean.setRealname(et_user_real_name.getText().toString());
			verificationBean.setToken(ConstantValues.token);
			verificationBean.setImageName(PHOTO_FILE_NAME);

			verificaitonRealname(verificationBean);
		}
	}

	/**
	 * The bean is wrapped in a VerificationRequest, turned into JSON and sent as the single form
	 * field "data".
	 */
	private void verificaitonRealname(VerificationBean verification) {
		String url = AppUtil.getUserUrl("verification");
		VerificationRequest request = new VerificationRequest(verification);
		// 请求参数
		RequestParams params = new RequestParams();
		params.put("data", request.parseToJson());
		LogUtil.i(TAG, url);

		HttpClientUtil.getInstance().post(url, params,
				new MyTextHttpResponseHandler(currActivity, true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtil.i(TAG, responseString);

						com.milalio.shipper.bean.response.Response response = JsonParseUtil
								.parseObject(currActivity, responseString,
										com.milalio.shipper.bean.response.Response.class);

						// A null parse result shows nothing; only status code "100" counts as
						// success, and any other code shows the server's message.
						if (response != null) {
							if ("100"
									.equals(response.getMeta().getStatuscode())) {
								// The name is read from the field again when the response arrives,
								// so that text is what gets saved.
								SharedPreferenceUtil.save(currActivity,
										"realName", et_user_real_name.getText()
												.toString());
								ToastUtil.showLengthShort(currActivity,
										"认证信息提交成功!");
								finish();
							} else {
								ToastUtil.showLengthShort(currActivity,
										response.getMeta().getMsg());
							}
						}

					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery and camera results both go through crop(); only the crop result sets the image
		// and idsBase64Str. Once the crop has answered, the camera's shot is no longer needed.
		if (requestCode == PHOTO_REQUEST_CUT && tempFile != null) {
			tempFile.delete();
		}
		if (requestCode == PHOTO_REQUEST_GALLERY
				&& resultCode == Activity.RESULT_OK) {
			// 从相册返回的数据
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				// The gallery URI goes straight to the cropper; no copy is made.
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA
				&& resultCode == Activity.RESULT_OK) {
			// 从相机返回的数据
			if (AppUtil.hasSdcard()) {
				// The camera's result Intent is not read; the photo is taken from tempFile, which
				// camera() passed as EXTRA_OUTPUT.
				crop(Uri.fromFile(tempFile));
			} else {
				ToastUtil.showLengthShort(RealnameCertificationActivity.this,
						"未找到存储卡，无法存储照片！");
			}
		} else if (requestCode == PHOTO_REQUEST_CUT
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// Because crop() asked for return-data, the cropped bitmap (250x250) arrives in
				// the "data" extra rather than as a file.
				Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap != null) {
					iv_ids_phone.setImageBitmap(bitmap);
					
					// 将Bitmap转成base64字符串
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// PNG is lossless, so the quality value 100 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					idsBase64Str = Base64Coder.encodeLines(baos.toByteArray());
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ids_phone:
			// Both fields are closed because either one may hold the keyboard.
			KeyBoardUtils.closeKeybord(et_user_ids_num, currActivity);
			KeyBoardUtils.closeKeybord(et_user_real_name, currActivity);
			showDialog();
			break;
		case R.id.bt_camera:
			camera();
			break;
		case R.id.bt_pic:
			gallery();
			break;
		case R.id.bt_quit:
			if (null != addPicPop && addPicPop.isShowing()) {
				addPicPop.setAnimationStyle(R.anim.push_camera_out);
				addPicPop.dismiss();
			}
			break;
		case R.id.tv_ope:
			verificationProcess();
			break;
		default:
			break;
		}

	}

	/**
	 * Camera
	 */
	private void camera() {
		if (addPicPop != null && addPicPop.isShowing()) {
			addPicPop.setAnimationStyle(R.anim.push_camera_out);
			addPicPop.dismiss();
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (AppUtil.hasSdcard()) {
			// The fixed name means every shot overwrites the previous file in the external cache
			// directory.
			tempFile = new File(getExternalCacheDir(),
					PHOTO_FILE_NAME);
			// 从文件中创建uri
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		// Launched even without storage; the camera branch of onActivityResult then shows the
		// no-storage toast.
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}

	/**
	 * Pic
	 * */
	private void gallery() {
		if (addPicPop != null && addPicPop.isShowing()) {
			addPicPop.setAnimationStyle(R.anim.push_camera_out);
			addPicPop.dismiss();
		}
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// 开启一个带有返回值的Activity
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * Show Dialog
	 **/
	protected void showDialog() {
		View view = View.inflate(this, R.layout.camera_pic_popwindow, null);
		bt_camera = (Button) view.findViewById(R.id.bt_camera);
		bt_pic = (Button) view.findViewById(R.id.bt_pic);
		bt_quit = (Button) view.findViewById(R.id.bt_quit);

		bt_camera.setOnClickListener(this);
		bt_pic.setOnClickListener(this);
		bt_quit.setOnClickListener(this);

		// Each call makes a new popup and new buttons, replacing the reference to any earlier
		// popup.
		addPicPop = new PopupWindow(view);
		addPicPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		addPicPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// An empty background combined with setFocusable(true) lets an outside touch or the back
		// key dismiss the popup.
		addPicPop.setBackgroundDrawable(new BitmapDrawable());
		addPicPop.setFocusable(true);
		addPicPop.setAnimationStyle(R.anim.push_camera_in);

		addPicPop.showAtLocation(parent, Gravity.CENTER, 0,
				DensityUtil.getScreenHeight(getWindowManager()));
	}

	private void crop(Uri uri) {
		// The result comes back under PHOTO_REQUEST_CUT and works only if an installed app answers
		// this action.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		// Makes the cropper put the bitmap into the result extras, which onActivityResult reads.
		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
}
