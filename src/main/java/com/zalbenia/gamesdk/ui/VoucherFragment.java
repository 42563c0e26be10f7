/*
 * Shows the current user's vouchers for the running game. onCreateView inflates the layout, binds
 * the views in initView and starts LoadVoucher. On a worker thread, doInBackground posts a signed
 * form request and turns the JSON reply into VoucherBean items. Back on the main thread,
 * onPostExecute either shows the empty-state layout or hands the list to Listadapter. Layout and
 * view ids are looked up by name through ResUtils, so every resource name used here must exist in
 * the host app.
 */
package com.zalbenia.gamesdk.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.utdid2.android.utils.StringUtils;
import com.zalbenia.gamesdk.base.WdCache;
import com.zalbenia.gamesdk.bean.GameInfo;
import com.zalbenia.gamesdk.bean.VoucherBean;
import com.zalbenia.gamesdk.config.ApiConfig;
import com.zalbenia.gamesdk.utils.Md5Utils;
import com.zalbenia.gamesdk.utils.PreferencesUtils;
import com.zalbenia.gamesdk.utils.ResUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherFragment extends Fragment {
	private LinearLayout rl_attention;
	private LinearLayout ll_no;
	private ListView lv_list;
	// 返回按钮
	private ImageButton iv_back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout params of the XML root are not applied against the
		// container.
		View view=inflater.inflate(
				ResUtils.layout(getActivity(), "wd_fragment_voucher"), null);
		// initView runs before the task starts, so ll_no, rl_attention and lv_list are assigned
		// before onPostExecute uses them.
		initView(view);
		//获取网络数据
		LoadVoucher voucher=new LoadVoucher();
		// The empty-string argument is never read, since doInBackground ignores its params; a new
		// request goes out each time the view is created.
		voucher.execute("");
		return view;
	}

	

	public void initView(View view) {
		rl_attention = (LinearLayout) view.findViewById(ResUtils.id(
				getActivity(), "voucher_attention"));
		lv_list = (ListView) view.findViewById(ResUtils.id(
				getActivity(), "voucher_list"));
		ll_no = (LinearLayout) view.findViewById(ResUtils.id(
				getActivity(), "voucher_no_attention"));
		iv_back = (ImageButton) view.findViewById(ResUtils.id(
				getActivity(), "voucher_back"));
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back closes the whole hosting activity, not just this fragment.
				getActivity().finish();
			}
		});
	}

	/**
	 * Stored in each row's tag so a recycled row reuses its TextViews instead of searching the
	 * view tree again.
	 */
	static class ViewHolder {
		private TextView voucherValue;
		private TextView gameName;
		private TextView overDate;
	}

	public class Listadapter extends BaseAdapter {
		public List<VoucherBean> list;
		ViewHolder holder;

		public Listadapter(List<VoucherBean> list) {
			this.list = list;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int i, View view, ViewGroup parent) {
			if (view != null) {
				holder = (ViewHolder) view.getTag();
			} else {
				holder = new ViewHolder();
				view = View.inflate(getActivity(),
						ResUtils.layout(getActivity(), "wd_item_voucher"),
						null);
				holder.voucherValue = (TextView) view.findViewById(ResUtils
						.id(getActivity(), "voucheritem_money"));

				holder.gameName = (TextView) view.findViewById(ResUtils.id(
						getActivity(), "voucheritem_gamename"));
				holder.overDate = (TextView) view.findViewById(ResUtils.id(
						getActivity(), "voucheritem_moneyoverdue"));
				view.setTag(holder);

			}
			holder.voucherValue.setText(list.get(i).getVoucherValue());
			holder.gameName.setText(list.get(i).getGameName());
			// Appends the expiry suffix after the date text; a null date prints as "null" followed
			// by the suffix.
			holder.overDate.setText(list.get(i).getOverDate() + "到期");
			return view;
		}

	}

	public class LoadVoucher extends
			AsyncTask<String, Integer, ArrayList<VoucherBean>> {

		@Override
		protected ArrayList<VoucherBean> doInBackground(String... params) {
			GameInfo mGameInfo = (GameInfo) WdCache.get(getActivity())
					.getWdObject("game_info");
			// The same millisecond value goes into both the time field and the sign text, so the
			// receiving side can rebuild the sign from the posted fields.
			long time=System.currentTimeMillis();
			// 签名原文：格式化后的 KEY + 时间戳 + 设备号
			 String str=	String.format(ApiConfig.KEY, PreferencesUtils.getAppId())
            		+time+PreferencesUtils.getDeviceId();
			// Every failure path, whether a caught exception or a reply that yields nothing,
			// returns this list empty rather than null.
			ArrayList<VoucherBean> voucherlist = new ArrayList<VoucherBean>();
			HttpClient hc = new DefaultHttpClient();
			HttpPost hp = new HttpPost(
					ApiConfig.VOUCHER_HOST);
			LinkedList<BasicNameValuePair> formParams = new LinkedList<BasicNameValuePair>();
			formParams.add(new BasicNameValuePair("do", "vouchers_search"));
			formParams.add(new BasicNameValuePair("game_id", mGameInfo.getAppid()));
			formParams.add(new BasicNameValuePair("username", PreferencesUtils
					.getUserName()));
			formParams.add(new BasicNameValuePair("appid", PreferencesUtils.getAppId()));
			formParams.add(new BasicNameValuePair("device_id", PreferencesUtils.getDeviceId()));
			formParams.add(new BasicNameValuePair("os", "android"));
			formParams.add(new BasicNameValuePair("time",String.valueOf(time)));
			formParams.add(new BasicNameValuePair("sign", Md5Utils.getMD5String(str)));
			try {
				hp.setEntity(new UrlEncodedFormEntity(formParams, "utf-8"));
				HttpResponse hr = hc.execute(hp);
				String body = EntityUtils.toString(hr.getEntity());
				if (!StringUtils.isEmpty(body)) {
					JSONObject js1 = new JSONObject(body);
					// A ret of "0" adds nothing. Any other ret adds a voucher only when msg is
					// "success", and data is read as a single object, so the list holds at most
					// one item. For example, ret "1", msg "success" and a data object with
					// game_name, e_date, amount and game_id gives one VoucherBean. A missing key
					// makes getString throw JSONException, which is caught below and leaves the
					// list empty.
					if (js1.getString("ret").equalsIgnoreCase("0")) {

					} else {
						if (js1.getString("msg").equalsIgnoreCase("success")) {
							JSONObject js2 = new JSONObject(
									js1.getString("data"));
							VoucherBean bean = new VoucherBean();
							bean.setGameName(js2.getString("game_name"));
							bean.setOverDate(js2.getString("e_date"));
							bean.setVoucherValue(js2.getString("amount"));
							bean.setAPPID(js2.getString("game_id"));
							voucherlist.add(bean);
						}

					}
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Releases the client's connections after the request, both when it succeeds and when
			// one of the caught exceptions occurs.
			hc.getConnectionManager().shutdown();

			return voucherlist;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(ArrayList<VoucherBean> result) {

			// An empty list shows ll_no and hides the notice and the list. A filled list only gets
			// its adapter, so visibility stays as the layout set it.
			if (result == null || result.size() == 0) {
				ll_no.setVisibility(View.VISIBLE);
				rl_attention.setVisibility(View.GONE);
				lv_list.setVisibility(View.GONE);
			} else {
				lv_list.setAdapter(new Listadapter(result));
			}
			super.onPostExecute(result);
		}
	}
}
