/*
 * createDialog applies the dialog theme and the layout; initData and setMessage look up views of
 * that layout, so they need a dialog built by createDialog.
 */
package com.milalio.shipper.view;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalio.shipper.R;

/**
 * 加载进度框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.custom_progress_dialog);
		return dialog;
	}

	/**
	 * 开始旋转动画
	 */
	public void initData() {
		ImageView loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
		// Pivot at the image centre; one turn per second, repeated forever, with a linear
		// interpolator so the speed never changes.
		RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(1000);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setInterpolator(new LinearInterpolator());
		loadingImageView.startAnimation(anim);
	}

	public void setMessage(String msg) {
		TextView id_tv_loadingmsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		id_tv_loadingmsg.setText(msg);
	}
}
