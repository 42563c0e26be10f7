/*
 * Keeps a floating button on screen while the host app is in front, and hides it when a launcher,
 * another app, or one of several listed activities is on top. Once showFloat runs, a Timer polls
 * every 500 ms on its own thread. Each poll checks the foreground state through the
 * ActivityManager helpers and posts a show or hide message to mTimerHandler, which calls back into
 * showFloat or hideFloat on the handler's thread. The view and binder are created on bind or on
 * the first start command. Unbinding or destroying stops the polling, and destroying also tears
 * down the view.
 */
package com.zalbenia.gamesdk.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.zalbenia.gamesdk.utils.L;
import com.zalbenia.gamesdk.utils.SystemUtils;
import com.zalbenia.gamesdk.view.FloatButtonView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class FloatButtonService extends Service {

    /**
     * Cached lazily by isHomeShow and isAppOnForeground; isTopActivity fetches its own instance on
     * every call.
     */
    private ActivityManager activityManager;
    /**
     * Timer and task are set and cleared together: both are non-null while polling runs and both
     * are null after removeTimerTask.
     */
    private Timer suspensionTimer = null;
    /**
     * Also serves as the "already polling" flag in showFloat.
     */
    private TimerTask suspensionTask;
    /**
     * Polling period in milliseconds, passed to Timer.schedule.
     */
    private static final int REFRESH_TIME_INTERVAL = 500;
    /**
     * Class-name fragments that isTopActivity matches with contains() against the top activity's
     * class name; while any of them is on top the button is hidden.
     */
    private static final String BANK_COMPONENT_UNIONPAY = "com.unionpay.uppay.PayActivity";
    private static final String BANK_COMPONENT_ALIPAY = "com.alipay.sdk.app.H5PayActivity";
    private static final String BANK_COMPONENT_JDPAY = "com.alipay.sdk.app.H5PayActivity";
    private static final String BANK_COMPONENT_WECHAT = "com.alipay.sdk.app.H5PayActivity";
    private static final String BANK_COMPONENT_TENCENT = "com.alipay.sdk.app.H5PayActivity";
    private static final String BANK_COMPONENT_PAYCENTER = "com.zalbenia.gamesdk.ui.WdPaymentActivity";
    private static final String BANK_COMPONENT_FLOW = "com.zalbenia.gamesdk.ui.FlowViewFunctionActivity";
    private FloatButtonView mFloatButtonView;
    /**
     * Message codes sent from the Timer thread to mTimerHandler.
     */
    private static final int HANDLER_TYPE_SHOW = 98;
    private static final int HANDLER_TYPE_HIDE = 99;
    private IBinder mServiceBinder;

    /**
     * Each bind builds a fresh view and binder, replacing any created by onStartCommand; clients
     * reach the service through FloatViewServiceBinder.getService.
     */
    public IBinder onBind(Intent intent) {
        this.mFloatButtonView = new FloatButtonView(this);
        mServiceBinder = new FloatViewServiceBinder(this);
        L.d(String.valueOf(mServiceBinder==null));
        return mServiceBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A non-null view means setup already happened, so repeated start commands keep the
        // existing state; START_STICKY asks the system to recreate the service if it is killed.
        if(mFloatButtonView!=null){
            return Service.START_STICKY;
        }
        L.d("onStartCommand");
        this.mFloatButtonView = new FloatButtonView(this);
        mServiceBinder = new FloatViewServiceBinder(this);
        return Service.START_STICKY;
    }

    /**
     * True when the package at the top of the most recent task is a home launcher; any exception,
     * such as an empty task list, yields false.
     */
    private boolean isHomeShow() {
        try {
            if (activityManager == null)
                activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningTaskInfo> taskinfo = activityManager.getRunningTasks(1);
            return getHomeList().contains(taskinfo.get(0).topActivity.getPackageName());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Collects the package names of activities that answer the MAIN/HOME intent; if none resolve,
     * the list is empty and isHomeShow returns false.
     */
    private List<String> getHomeList() {
        List<String> listHomeNames = new ArrayList<String>();
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            listHomeNames.add(ri.activityInfo.packageName);
        }
        return listHomeNames;
    }

    /**
     * Walks the running processes for one whose name equals SystemUtils.getAppPackage(this) and
     * whose importance is IMPORTANCE_FOREGROUND; a null list or a scan with no match returns
     * false.
     */
    private boolean isAppOnForeground() {
        if (activityManager == null) {
            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        }
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        Iterator<RunningAppProcessInfo> iterator = appProcesses.iterator();
        RunningAppProcessInfo appProcess;
        do {
            if (!iterator.hasNext()) {
                return false;
            }
            appProcess = iterator.next();
        } while (!(appProcess.processName.equals(SystemUtils.getAppPackage(this))
                && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
        return true;
    }

    /**
     * Matches by substring, so a top class "com.unionpay.uppay.PayActivity" matches
     * BANK_COMPONENT_UNIONPAY, and so would any longer class name containing it; an empty task
     * list throws and is caught as false.
     */
    private boolean isTopActivity(String cmdName) {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    		List<RunningTaskInfo> list = manager.getRunningTasks(1);
    		String cmdNameTemp=null;
    		if(list!=null)
    		{
    			cmdNameTemp=list.get(0).topActivity
    			.getClassName();
    			Log.i("cmdNameTemp", "cmdNameTemp:" + cmdNameTemp);
    		}
    		if(cmdNameTemp==null)
    		{
    			return false;
    		}
    		return cmdNameTemp.contains(cmdName);
        } catch (Exception localException) {
            return false;
        }
    }

    /**
     * Shows the view, then starts polling only when no task exists; later SHOW messages re-enter
     * here and only call show again, because the task is already set.
     */
    public void showFloat() {
        L.d("showFloat");
        if(this.mFloatButtonView != null)
            this.mFloatButtonView.show();
        if (suspensionTask == null) {
            suspensionTimer = new Timer();
            suspensionTask = new TimerTask() {
                @Override
                public void run() {
                    // Any one hiding condition wins: the button shows only when no launcher is on
                    // top, the app is in the foreground, and none of the listed activities is on
                    // top. Results go through the handler because this runs on the Timer thread.
                    if (isHomeShow() || !isAppOnForeground() || isTopActivity(BANK_COMPONENT_UNIONPAY)
                            || isTopActivity(BANK_COMPONENT_ALIPAY) || isTopActivity(BANK_COMPONENT_JDPAY)
                            || isTopActivity(BANK_COMPONENT_WECHAT) || isTopActivity(BANK_COMPONENT_TENCENT)
                            || isTopActivity(BANK_COMPONENT_PAYCENTER) || isTopActivity(BANK_COMPONENT_FLOW)) {
                        mTimerHandler.sendEmptyMessage(HANDLER_TYPE_HIDE);
                    } else {
                        mTimerHandler.sendEmptyMessage(HANDLER_TYPE_SHOW);
                    }
                }
            };
            // A delay of 0 runs the first check at once, then every 500 ms.
            suspensionTimer.schedule(suspensionTask, 0, REFRESH_TIME_INTERVAL);
        }
    }

    public void hideFloat() {
        if(this.mFloatButtonView != null)
            this.mFloatButtonView.hide();
    }

    /**
     * Cancels both so no further checks run; nulling them lets a later showFloat start a new
     * timer.
     */
    private void removeTimerTask() {
        if (suspensionTask != null) {
            suspensionTask.cancel();
            suspensionTask = null;
        }
        if (suspensionTimer != null) {
            suspensionTimer.cancel();
            suspensionTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Polling is stopped before the view is torn down.
        removeTimerTask();
        if(mFloatButtonView != null)
            this.mFloatButtonView.destroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Polling stops on unbind, but the view is left in its current state; a later showFloat
        // restarts the polling.
        removeTimerTask();
        return super.onUnbind(intent);
    }

    /** Binder that hands out a weak reference to this service. */
    public class FloatViewServiceBinder extends Binder {
        /**
         * A weak reference, so a client holding the binder does not keep the service object alive;
         * getService returns null once the service has been collected.
         */
        private final WeakReference<FloatButtonService> mService;

        FloatViewServiceBinder(FloatButtonService service) {
            mService = new WeakReference<FloatButtonService>(service);
        }

        public FloatButtonService getService() {
            return mService.get();
        }
    }

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * constructs the service; show and hide therefore run there rather than on the Timer thread.
     */
    final Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_TYPE_SHOW) {
                showFloat();
            } else if (msg.what == HANDLER_TYPE_HIDE) {
                hideFloat();
            }
            super.handleMessage(msg);
        }
    };

}
