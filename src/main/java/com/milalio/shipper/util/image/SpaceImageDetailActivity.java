/*
 * Shows the image named by the intent's "path" extra full screen through the shared ImageLoader
 * and closes on a tap.
 */
package com.milalio.shipper.util.image;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.milalio.shipper.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全屏查看图片，点击关闭
 */
public class SpaceImageDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_space_image_detail);
		ImageView iv_space_image = (ImageView) findViewById(R.id.iv_space_image);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("path"), iv_space_image);
		iv_space_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called after finish so the screen closes with no transition animation.
				overridePendingTransition(0, 0);
			}
		});
	}
}
