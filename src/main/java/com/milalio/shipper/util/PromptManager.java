/*
 * Keeps at most one progress dialog in a static field: each show method first dismisses the
 * current dialog, then creates, configures and shows a new CustomProgressDialog, and
 * dismissProgressDialog hides it and clears the field. The show variants differ only in whether a
 * message is set and whether back or outside taps can cancel it; every exception during show or
 * dismiss is swallowed.
 */
package com.milalio.shipper.util;

import android.content.Context;

import com.milalio.shipper.view.CustomProgressDialog;

/**
 * 提示框管理
 */
public class PromptManager {

	private static CustomProgressDialog dialog;

	public static void showProgressDialog(Context mContext) {
		try {
			// Dismissing first keeps only one dialog reachable, so a new request replaces any
			// dialog still on screen.
			dismissProgressDialog();
			dialog = CustomProgressDialog.createDialog(mContext);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			dialog.initData();
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} catch (IllegalArgumentException e) {
		} catch (Exception e) {
		}
	}

	public static void showProgressDialog(Context mContext, boolean isCanCancle) {
		try {
			dismissProgressDialog();
			dialog = CustomProgressDialog.createDialog(mContext);
			dialog.setCanceledOnTouchOutside(isCanCancle);
			dialog.setCancelable(isCanCancle);
			dialog.initData();
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} catch (IllegalArgumentException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * 进度提示框
	 * 
	 * @param mContext
	 * @param msg
	 */

	public static void showProgressDialog(Context mContext, String msg) {
		try {
			dismissProgressDialog();
			dialog = CustomProgressDialog.createDialog(mContext);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			dialog.initData();
			dialog.setMessage(msg);
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} catch (IllegalArgumentException e) {
		} catch (Exception e) {
		}
	}

	public static void showProgressDialog(Context mContext, String msg,
			boolean isCanCancle) {
		try {
			dismissProgressDialog();
			dialog = CustomProgressDialog.createDialog(mContext);
			dialog.setCanceledOnTouchOutside(isCanCancle);
			dialog.setCancelable(isCanCancle);
			dialog.initData();
			dialog.setMessage(msg);
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} catch (IllegalArgumentException e) {
		} catch (Exception e) {
		}
	}

	public static void dismissProgressDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
		} catch (Exception e) {
		} finally {
			// Cleared in finally so the field is reset even when dismiss throws, and the next show
			// starts fresh.
			dialog = null;
		}
	}

}
