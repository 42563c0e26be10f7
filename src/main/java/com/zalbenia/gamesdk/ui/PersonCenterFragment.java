/*
 * Shows the signed-in account screen. onCreateView inflates a layout found by name through
 * ResUtils, makes this fragment the click listener for each row, and fills in the account name,
 * the avatar and the phone-binding status from shared SDK state. onClick picks a branch by view
 * identity: back finishes the host activity, the password and help rows open activities, the
 * voucher row swaps in a VoucherFragment, and the binding row starts the SDK binding flow.
 * onCreateView reads the binding flag from PreferencesUtils, and the binding callback rewrites it.
 */
package com.zalbenia.gamesdk.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenia.gamesdk.base.WdCache;
import com.zalbenia.gamesdk.base.WdGameSDK;
import com.zalbenia.gamesdk.base.WdSDKControl;
import com.zalbenia.gamesdk.bean.GameInfo;
import com.zalbenia.gamesdk.config.AnalyticsConfig;
import com.zalbenia.gamesdk.listener.WdBindingListener;
import com.zalbenia.gamesdk.utils.PreferencesUtils;
import com.zalbenia.gamesdk.utils.ResUtils;

/**
 * @说明：个人中心
 * Account screen with back, change password, phone binding and help rows.
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PersonCenterFragment extends Fragment implements
		View.OnClickListener {
	private TextView tv_account;// 当前登陆账号名
	private ImageView iv_avatar;// 头像
	private Button btn_back;// 返回
	private TextView tv_QA;// 问题反馈
	private RelativeLayout ll_change_pwd;// 重置密码
	private RelativeLayout ll_bind_phone;// 绑定手机号
	private RelativeLayout ll_voucher;// 代金券
	private Button btn_switch_account;// 切换账号
	/**
	 * Label inside the binding row; kept as a field so the binding callback can update it after
	 * the view is built.
	 */
	private TextView mTvBindingPhone;

	private View rootView = null;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		rootView = inflater.inflate(
				ResUtils.layout(getActivity(), "wd_fragment_personcentor"),
				container, false);
		btn_back = (Button) rootView.findViewById(ResUtils.id(getActivity(),
				"personcenter_title_back"));
		btn_back.setOnClickListener(this);
		ll_change_pwd=(RelativeLayout) rootView.findViewById(ResUtils.id(getActivity(), "personcenter_change_pwd"));
		ll_change_pwd.setOnClickListener(this);
		mTvBindingPhone = (TextView) rootView.findViewById(ResUtils.id(getActivity(), "personcenter_bind_attion"));
		ll_bind_phone = (RelativeLayout) rootView.findViewById(ResUtils.id(
				getActivity(), "personcenter_bind_phone"));
		ll_bind_phone.setOnClickListener(this);
		btn_switch_account = (Button) rootView.findViewById(ResUtils.id(
				getActivity(), "personcenter_switch_account"));
		btn_switch_account.setOnClickListener(this);
		ll_voucher=(RelativeLayout) rootView.findViewById(ResUtils.id(getActivity(), "personcenter_voucher"));
		ll_voucher.setOnClickListener(this);
		tv_QA = (TextView) rootView.findViewById(ResUtils.id(getActivity(),
				"personcenter_QA"));
		tv_QA.setOnClickListener(this);
		iv_avatar = (ImageView) rootView.findViewById(ResUtils.id(getActivity(),
				"personcenter_avatar"));
		// Only the avatar lookup tolerates a missing view; every other view here is dereferenced
		// straight after its lookup.
		if (iv_avatar != null) {
			iv_avatar.setBackground(WdCache.get(getActivity()).getWdDrawable("user_avatar"));
		}
		tv_account = (TextView) rootView.findViewById(ResUtils.id(getActivity(),
				"personcenter_account"));
		// Reads userInfo with no null check, so this screen needs a logged-in user.
		tv_account.setText("账号："+WdSDKControl.getInstance().userInfo.getUname());
		// A bound account makes the row ignore clicks, so binding is not started again; an unbound
		// one keeps it clickable.
		if (PreferencesUtils.getBinding()) {
			mTvBindingPhone.setText("已绑定");
			ll_bind_phone.setClickable(false);
		} else {
			mTvBindingPhone.setText("未绑定");
			ll_bind_phone.setClickable(true);
		}
		GameInfo mGameInfo = (GameInfo) WdCache.get(getActivity()).getWdObject(
				"game_info");
		// The row shows only when cached game info exists and its phone_view equals 1; no cached
		// info, or any other value such as 0, hides it.
		if (mGameInfo != null && mGameInfo.getPhone_view() == 1) {
			ll_bind_phone.setVisibility(View.VISIBLE);
		} else {
			ll_bind_phone.setVisibility(View.GONE);
		}
		return rootView;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		// Views are compared by reference, so each branch matches the exact instance found in
		// onCreateView.
		if (v == btn_back) {
			getActivity().finish();
		}  else if (v == btn_switch_account) {
			// 切换账号：此处不做处理
		} else if(v==ll_change_pwd){
			Intent intent=new Intent(getActivity(),WdUpdateActivity.class);
			intent.putExtra("source", 1);
			getActivity().startActivity(intent);
		} else if (v == ll_bind_phone) {
			WdGameSDK.getInstance().binding(getActivity(),
					AnalyticsConfig.BINDING_CENTENT, new WdBindingListener() {

						@Override
						public void onCallBack(int state, String resultCodeMsg) {
							// State 0 counts as success; any other state, such as 1, stores
							// unbound and re-enables the row, so the saved flag follows the latest
							// result.
							if (state == 0) {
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
		} else if (v == ll_voucher) {
			// Replaces whatever fragment the container holds; the transaction is not added to the
			// back stack.
			FragmentManager fm=getFragmentManager();
			FragmentTransaction ft=fm.beginTransaction();
			ft.replace(ResUtils.id(getActivity(), "wd_fl_flow_container"), new VoucherFragment());
			ft.commit();
		}
	}

}
