package com.zalbenia.gamesdk.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenia.gamesdk.base.WdCache;
import com.zalbenia.gamesdk.base.WdGameSDK;
import com.zalbenia.gamesdk.base.WdSDKControl;
import com.zalbenia.gamesdk.bean.GameInfo;
import com.zalbenia.gamesdk.listener.WdBindingListener;
import com.zalbenia.gamesdk.utils.PreferencesUtils;
import com.zalbenia.gamesdk.utils.ResUtils;

/**
 * Account screen with back, change password, phone binding and help rows.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PersonCenterFragment extends Fragment implements OnClickListener {

	private View rootView = null;
	private Button btn_back;
	private RelativeLayout ll_change_pwd;
	private RelativeLayout ll_bind_phone;
	private TextView mTvBindingPhone;
	private Button btn_switch_account;
	private TextView tv_QA;
	private TextView tv_account;
	private ImageView iv_avator;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(ResUtils.layout(getActivity(), "wd_fragment_personcentor"), container, false);
		btn_back = (Button) rootView.findViewById(ResUtils.id(getActivity(), "personcenter_title_back"));
		btn_back.setOnClickListener(this);

		ll_change_pwd = (RelativeLayout) rootView.findViewById(ResUtils.id(getActivity(), "personcenter_change_pwd"));
		ll_change_pwd.setOnClickListener(this);
		
		ll_bind_phone = (RelativeLayout) rootView.findViewById(ResUtils.id(getActivity(), "personcenter_bind_phone"));
		mTvBindingPhone = (TextView) rootView.findViewById(ResUtils.id(getActivity(), "personcenter_bind_attion"));
		ll_bind_phone.setOnClickListener(this);;

		btn_switch_account = (Button) rootView.findViewById(ResUtils.id(getActivity(), "personcenter_switch_account"));
		btn_switch_account.setOnClickListener(this);

		tv_QA = (TextView) rootView.findViewById(ResUtils.id(getActivity(), "personcenter_QA"));
		tv_QA.setOnClickListener(this);

		iv_avator = (ImageView) rootView.findViewById(ResUtils.id(getActivity(), "personcenter_avatar"));
		// Only the avatar is null-checked. Every other view id here must exist in the layout, or
		// the setOnClickListener or setText call on it throws.
		if (iv_avator != null) {
			iv_avator.setBackground(WdCache.get(getActivity()).getWdDrawable("user_avatar"));
		}

		tv_account = (TextView) rootView.findViewById(ResUtils.id(getActivity(), "personcenter_account"));
		tv_account.setText("账号：" + WdSDKControl.getInstance().userInfo.getUname());
		
		// The binding flag stored in preferences decides the label. A bound phone makes the row
		// unclickable so it cannot be bound again.
		if(PreferencesUtils.getBinding()){
			mTvBindingPhone.setText("已绑定");
			ll_bind_phone.setClickable(false);
		}else{
			mTvBindingPhone.setText("未绑定");
			ll_bind_phone.setClickable(true);
		}
		
		// The row is shown only when "game_info" is cached and its phone_view is 1. A missing
		// cache entry hides it.
		GameInfo gameInfo = (GameInfo)WdCache.get(getActivity()).getWdObject("game_info");
		if(gameInfo != null && gameInfo.getPhone_view() == 1){
			ll_bind_phone.setVisibility(View.VISIBLE);
		}else{
			ll_bind_phone.setVisibility(View.GONE);
		}
		return rootView;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			getActivity().finish();
		} else if (v == btn_switch_account) {
			// switching account does nothing here
		} else if (v == ll_change_pwd) {
			Intent updateIntent = new Intent(getActivity(), WdUpdateActivity.class);
			updateIntent.putExtra("source", 1);
			getActivity().startActivity(updateIntent);
		} else if (v == ll_bind_phone) {

			WdGameSDK.getInstance().binding(getActivity(), 3, new WdBindingListener(){
				@Override
				public void onCallBack(int flag, String msg) {
					// Flag 0 stores and shows the bound state. Any other flag resets it to unbound
					// and re-enables the row so the user can retry.
					if(flag == 0){
						
						PreferencesUtils.setBinding(true);
						
						mTvBindingPhone.setText("已绑定");
						ll_bind_phone.setClickable(false);
					}else{
						
						PreferencesUtils.setBinding(false);
						
						mTvBindingPhone.setText("未绑定");
						ll_bind_phone.setClickable(true);
					}
				}
			});
		} else if (v == tv_QA) {
			startActivity(new Intent(getActivity(), WdHelpActivity.class));
		}
	}


}
