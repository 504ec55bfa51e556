/*
 * Handles JPush broadcasts. It logs the extras, takes the text between the 【 and 】 markers in the
 * alert, and uses that text both to flag a visitor push in ACache and, when a notification is
 * opened, to choose which screen to launch. A cached token gates that launch and is copied into
 * AppValue first. Other actions are only logged. Any exception inside onReceive, including a
 * missing extras bundle or alert, is caught and dropped, so the broadcast ends silently.
 */
package com.zentetor.jigaung;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cqxb.until.ACache;
import com.cqxb.yecall.YETApplication;
import com.zentetor.activity.BorrwListActivity;
import com.zentetor.activity.CompRecordActivity;
import com.zentetor.activity.PropertyNoticeActivity;
import com.zentetor.activity.RepairActivity;
import com.zentetor.activity.VisitorInfoActivityTab;
import com.zentetor.activity.WellInfoActivity;
import com.zentetor.shared.HTMLSpirit;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 * 
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			// printBundle runs before anything else, so a null bundle fails here and falls into
			// the empty catch.
			Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + HTMLSpirit.stripHtml(printBundle(bundle)));
			// The result of the title lookup is discarded.
			bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
			String contents = bundle.getString("cn.jpush.android.ALERT"); //获取推送内容
			// Takes the text after the first 【 up to the last 】; for "【X】 text" the content is
			// "X". With no 】, lastIndexOf gives -1 and substring throws, which ends the handler;
			// with no 【, indexOf gives -1 and the start becomes 0.
			String  content=contents.substring(contents.indexOf("【")+1,contents.lastIndexOf("】"));
			ACache  mCache = ACache.get(context);
	        String token  = mCache.getAsString("token");
	        // This check runs for every action, not only opened notifications. Receiving a visitor
	        // push therefore already sets AppValue.FKSQTS to "1" and caches it under "fksqts" with
	        // a lifetime argument of 60*60*24*6 = 518400.
	        if (content.equals(context.getResources().getString(R.string.home_conent_fksq))){
	        	    AppValue.FKSQTS = "1";
	        		mCache.put("fksqts",AppValue.FKSQTS,60*60*24*6);
	        }
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			    int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
				
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				// Without a cached token nothing is opened; when a token is present, it is copied
				// into AppValue.token before the target screen starts.
				if (token !=null){
						AppValue.token =token;
						// Content is compared against the string resources in order, and the first
						// match wins; content that matches none launches nothing. Each start goes
						// through the application context, which is why FLAG_ACTIVITY_NEW_TASK is
						// added to every intent.
						if (content.equals(context.getResources().getString(R.string.index_More_jyxs))){//井盖消息
							YETApplication.getContext().startActivity(new Intent(YETApplication.getContext(), WellInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}else if (content.equals(context.getResources().getString(R.string.index_More_tsjy))){//投诉消息
							YETApplication.getContext().startActivity(new Intent(YETApplication.getContext(), CompRecordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}else if(content.equals(context.getResources().getString(R.string.home_title_Housekeeping))){//报修消息
							YETApplication.getContext().startActivity(new Intent(YETApplication.getContext(), RepairActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}else if(content.equals(context.getResources().getString(R.string.home_conent_borrow))){//借出消息
							YETApplication.getContext().startActivity(new Intent(YETApplication.getContext(), BorrwListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}else if(content.equals(context.getResources().getString(R.string.index_More_tz))){//通知消息
							YETApplication.getContext().startActivity(new Intent(YETApplication.getContext(), PropertyNoticeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}else if(content.equals(context.getResources().getString(R.string.home_conent_fksq))){//访客消息
							YETApplication.getContext().startActivity(new Intent(YETApplication.getContext(), VisitorInfoActivityTab.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}
					   }
					//打开自定义的Activity
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
			        
			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// Reads the connection flag from the intent, defaulting to false when it is
				// absent.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){
			
		} 

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds one line per extra. The notification ID and connection flag are read with their
		// typed getters, and all other keys with getString. The EXTRA key holds a JSON string that
		// is expanded into one line per JSON field; an empty EXTRA is skipped with an info log,
		// and unparsable JSON logs an error and adds no line.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						// Each line repeats the outer EXTRA key, then adds the JSON field name and
						// its value, which optString converts to text.
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Logger.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}


}
