/*
 * Shows the user service agreement in a titled screen. The body text comes from the string
 * resource "wd_protocol", and the title-bar back control only finishes the activity.
 */
package com.zalbenia.gamesdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalbenia.gamesdk.utils.ResUtils;

public class WdProtocolActivity extends WdBaseActivity {

	private TextView mTvContent;

	private View mTitleBack;
	private TextView mTvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up by name through ResUtils, so the layout must define
		// "wd_protocol_content", "wd_ll_title_left" and "wd_tv_title_center".
		setContentView(ResUtils.layout(this, "wd_activity_protocol"));

		mTvContent = (TextView) findViewById(ResUtils.id(WdProtocolActivity.this, "wd_protocol_content"));

		mTitleBack = findViewById(ResUtils.id(WdProtocolActivity.this, "wd_ll_title_left"));
		mTvTitle = (TextView) findViewById(ResUtils.id(WdProtocolActivity.this, "wd_tv_title_center"));
		mTvTitle.setText("Playhub用户服务协议");
		
		mTitleBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WdProtocolActivity.this.finish();
			}
		});
		
		mTvContent.setText(ResUtils.string(WdProtocolActivity.this, "wd_protocol"));
	}
}
