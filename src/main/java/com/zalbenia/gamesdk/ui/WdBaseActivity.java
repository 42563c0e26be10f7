/*
 * Helpers shared by the SDK screens. The progress dialog is created on first use and then reused.
 */
package com.zalbenia.gamesdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * Base of the SDK's screens: toasts, input rules and a progress dialog.
 */
public class WdBaseActivity extends Activity {

	private ProgressDialog mProgressDialog;

	public void showToasts(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** 11 位数字，以 1 开头 */
	public boolean checkPhoneNumber(String phone) {
		// matches must cover the whole string: "12345678901" passes, but a ten-digit number or one
		// with a "+" prefix fails.
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 6~18 位数字或字母，不包含特殊符号 */
	public boolean checkPassword(String password) {
		// "abc123" passes, while "abc12" (five characters) and "abc_123" fail.
		return password != null && password.matches("[A-Za-z0-9]{6,18}");
	}

	public void showProgressDialog(String msg) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	public void closeProgressDialog() {
		// Does nothing when no dialog is showing, so every callback can call it without checking
		// first.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
