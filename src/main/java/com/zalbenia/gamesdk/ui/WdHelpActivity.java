/*
 * Shows help text in WdProtocolActivity's layout by overwriting the title and content.
 */
package com.zalbenia.gamesdk.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.zalbenia.gamesdk.utils.ResUtils;

/**
 * 问题反馈：协议页面的布局，显示帮助和联系方式
 */
public class WdHelpActivity extends WdProtocolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first, because the lookups below need the views that exist after
		// super.onCreate.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(ResUtils.id(this, "wd_tv_title_center"))).setText("问题反馈");
		((TextView) findViewById(ResUtils.id(this, "wd_protocol_content"))).setText(ResUtils.string(this, "wd_help"));
	}
}
