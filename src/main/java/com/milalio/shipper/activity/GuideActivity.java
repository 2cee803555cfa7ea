/*
 * Shows the first-launch guide as a ViewPager of GuideFragment pages: one page per drawable in
 * guideResIds, plus one trailing page flagged with an "end" argument instead of an image.
 */
package com.milalio.shipper.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.milalio.shipper.R;
import com.milalio.shipper.fragment.GuideFragment;

/**
 * 首次安装的引导页：两张图片页，最后一页进入程序
 */
public class GuideActivity extends FragmentActivity {

	private int[] guideResIds = { R.drawable.guide_1, R.drawable.guide_2 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewPager vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		vp_guide.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				Bundle args = new Bundle();
				// With two images, positions 0 and 1 carry "guideResId", and position 2 (the extra
				// page from getCount) gets only "end".
				if (position < guideResIds.length) {
					args.putInt("guideResId", guideResIds[position]);
				} else {
					args.putString("end", "end");
				}
				GuideFragment fragment = new GuideFragment();
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				// One more than the image count, to make room for the closing page.
				return guideResIds.length + 1;
			}
		});
	}
}
