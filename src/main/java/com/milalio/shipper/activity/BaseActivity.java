/*
 * Base for the app's screens. onCreate calls the subclass's setConvertView to build the root view
 * and sets it as content if it is non-null. It then calls initView, addListener and initData in
 * that order, so views can be looked up and wired before data is loaded. onResume and onPause
 * report page start and end, plus session resume and pause, to the Umeng analytics agent under a
 * name derived from TAG.
 */
package com.milalio.shipper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.milalio.shipper.util.UmengStringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 界面基类：先 setConvertView 生成 view，再 initView、addListener、initData
 */
public abstract class BaseActivity extends Activity {

	protected View view;
	protected LayoutInflater inflater;
	protected Activity currActivity;
	protected String TAG;
	protected TextView tv_title;
	protected TextView tv_ope;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currActivity = this;
		inflater = LayoutInflater.from(this);
		// TAG holds the runtime subclass's simple name, e.g. "LoginActivity", and is used for
		// logging and the analytics page name.
		TAG = getClass().getSimpleName();
		setConvertView(savedInstanceState);
		if (view != null) {
			// A subclass that leaves view null gets no content view here.
			setContentView(view);
		}
		initView();
		addListener();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(UmengStringUtil.getCNName(TAG));
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(UmengStringUtil.getCNName(TAG));
		MobclickAgent.onPause(this);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T getView(int id) {
		// Searches the view built in setConvertView, so it throws NullPointerException if view is
		// still null. The unchecked cast fails at the caller's assignment if the found view has
		// another type.
		return (T) view.findViewById(id);
	}

	protected abstract void setConvertView(Bundle savedInstanceState);

	protected abstract void initView();

	protected abstract void addListener();

	protected abstract void initData();
}
