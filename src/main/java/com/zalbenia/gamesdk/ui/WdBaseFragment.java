/*
 * Base fragment offering a short toast, centred on screen, whose body is the wd_view_tip layout
 * with the message set into its text view.
 */
package com.zalbenia.gamesdk.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbenia.gamesdk.utils.ResUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WdBaseFragment extends Fragment {

	public void showToast(Activity activity, String msg) {

		LayoutInflater inflater = activity.getLayoutInflater();
		// Inflated without a parent, so the root layout parameters of wd_view_tip are not applied;
		// the layout must contain wd_tv_tip_message, or findViewById returns null.
		View view = inflater.inflate(ResUtils.layout(activity, "wd_view_tip"), null);

		TextView txt = (TextView) view.findViewById(ResUtils.id(activity, "wd_tv_tip_message"));
		txt.setText(msg);

		Toast toast = new Toast(activity);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

}
