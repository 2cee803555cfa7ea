/*
 * Base class for async-http text callbacks that ties a request's lifetime to the shared progress
 * dialog in PromptManager. onStart shows the dialog when a context is present and isShowProcess is
 * set; onFailure, onCancel and onFinish dismiss it; subclasses supply onSuccess. Because
 * PromptManager keeps a single dialog, a second request that shows one replaces the first's, and
 * whichever request ends first closes it.
 */
package com.milalio.shipper.util;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 网络请求监听基类
 */
public abstract class MyTextHttpResponseHandler extends TextHttpResponseHandler {

	private String progressDialogMsg;// 进度条的显示文字
	private Context context;// 界面上下文
	private boolean isShowProcess;// 是否显示进度条
	/**
	 * Defaults to true, so constructors that omit it yield a dialog the user can cancel;
	 * isShowProcess defaults to false.
	 */
	private boolean isCanCancle = true; // 是否能取消进度条

	public MyTextHttpResponseHandler(Context context) {
		super();
		this.context = context;
	}

	public MyTextHttpResponseHandler(Context context, boolean isShowProcess) {
		super();
		this.context = context;
		this.isShowProcess = isShowProcess;
	}

	public MyTextHttpResponseHandler(Context context, boolean isShowProcess,
			String progressDialogMsg) {
		super();
		this.context = context;
		this.isShowProcess = isShowProcess;
		this.progressDialogMsg = progressDialogMsg;

	}

	public MyTextHttpResponseHandler(Context context, boolean isShowProcess,
			String progressDialogMsg, boolean isCanCancle) {
		super();
		this.context = context;
		this.isShowProcess = isShowProcess;
		this.progressDialogMsg = progressDialogMsg;
		this.isCanCancle = isCanCancle;
	}

	public MyTextHttpResponseHandler(Context context, boolean isShowProcess,
			boolean isCanCancle) {
		super();
		this.context = context;
		this.isShowProcess = isShowProcess;
		this.isCanCancle = isCanCancle;
	}

	@Override
	public void onStart() {
		if (context != null && isShowProcess) {
			// A custom message is used only when non-empty; otherwise the dialog keeps its default
			// text.
			if (!StringUtil.isEmpty(progressDialogMsg))
				PromptManager.showProgressDialog(context, progressDialogMsg, isCanCancle);
			else
				PromptManager.showProgressDialog(context, isCanCancle);
		}
		super.onStart();
	}

	@Override
	public abstract void onSuccess(int statusCode, Header[] headers,
			String responseString);

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		if (isShowProcess) {
			// Dismissing again in onFinish is harmless, since PromptManager skips a null or hidden
			// dialog.
			PromptManager.dismissProgressDialog();
		}

		// The fixed toast appears only when no network is connected; other failures show nothing
		// here.
		if (context != null && !NetUtils.isConnected(context)) {
			ToastUtil.showLengthShort(context,
					"\u5f53\u524d\u65e0\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
		}
	}

	@Override
	public void onCancel() {
		if (isShowProcess) {
			PromptManager.dismissProgressDialog();
		}
		super.onCancel();
	}

	@Override
	public void onFinish() {
		if (isShowProcess) {
			PromptManager.dismissProgressDialog();
		}
		super.onFinish();
	}
}
