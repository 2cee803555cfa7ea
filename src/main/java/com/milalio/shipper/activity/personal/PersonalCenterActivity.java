/*
 * Personal centre screen. It shows the avatar, display name and phone read from SharedPreferences
 * each time the screen resumes, and opens one of seven feature screens from its entry rows.
 * entryIds and entryActivities are parallel arrays: the row at index i launches the activity at
 * index i, so both must keep the same length and order.
 */
package com.milalio.shipper.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.activity.BaseActivity;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.SharedPreferenceUtil;
import com.milalio.shipper.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人中心：个人信息与各个个人功能的入口
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_user_header;
	private TextView tv_user_name, tv_user_phone;
	private int[] entryIds = { R.id.tv_mine_order, R.id.tv_release_record, R.id.tv_mine_integral,
			R.id.tv_realname, R.id.tv_bind_phone, R.id.tv_complain, R.id.tv_share };
	private Class<?>[] entryActivities = { MineOrderActivity.class, ReleaseRecordActivity.class,
			MineIntegralActivity.class, RealnameCertificationActivity.class, BindPhoneActivity.class,
			ComplainActivity.class, MenuShareActivity.class };

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_personal_center, null);
	}

	@Override
	protected void initView() {
		tv_title = getView(R.id.tv_title);
		iv_user_header = getView(R.id.iv_user_header);
		tv_user_name = getView(R.id.tv_user_name);
		tv_user_phone = getView(R.id.tv_user_phone);
	}

	@Override
	protected void addListener() {
		for (int id : entryIds) {
			// A listed id that is missing from the layout makes getView return null and throws
			// here during onCreate.
			getView(id).setOnClickListener(this);
		}
	}

	@Override
	protected void initData() {
		tv_title.setText("个人中心");
	}

	/**
	 * 返回时重新读取，积分页会更新个人信息
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// This is read in onResume rather than initData, so changes saved by other screens show
		// when the user comes back.
		ImageLoader.getInstance().displayImage(
				AppUtil.getImageUrl((String) SharedPreferenceUtil.get(currActivity, "userHeadImg", "")),
				iv_user_header, ConstantValues.user_header_options);
		String nickName = (String) SharedPreferenceUtil.get(currActivity, "nickName", "");
		String telephone = (String) SharedPreferenceUtil.get(currActivity, "telephone", "");
		// Falls back to the phone number when no nickname is stored; an empty "nickName" shows the
		// phone in both fields.
		tv_user_name.setText(StringUtil.isEmpty(nickName) ? telephone : nickName);
		tv_user_phone.setText(telephone);
	}

	@Override
	public void onClick(View v) {
		// Matches the clicked view's id to its index in entryIds; with distinct ids exactly one
		// activity starts.
		for (int i = 0; i < entryIds.length; i++) {
			if (v.getId() == entryIds[i]) {
				startActivity(new Intent(currActivity, entryActivities[i]));
			}
		}
	}
}
