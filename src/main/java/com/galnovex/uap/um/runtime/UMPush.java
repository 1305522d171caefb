/*
 * Sets up the push client for the app. registerDevice configures debug mode, server address,
 * notification title, message handling and the activity opened from a notification. It then starts
 * the listening service and stores the device id as the app value "pushdeviceid".
 */
package com.galnovex.uap.um.runtime;

import android.content.Intent;

import com.galnovex.pushclient.PushServiceManager;
import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.core.UMActivity;
import com.galnovex.uap.um.upush.MsgManager;
import com.galnovex.uap.um.upush.NotificationActivityImple;
import com.galnovex.uap.um.upush.PushServiceListenService;

import org.json.JSONObject;

public class UMPush {
	public static void registerDevice(UMEventArgs args,UMNotificationListener listener) {
		boolean debugMode=args.getBoolean("debugMode",true);
		PushServiceManager.setDebugMode(debugMode );// 开启debug模式
		UMActivity ctx=args.getUMActivity();
		PushServiceManager.init(ctx);
		// Server host and port come from args, with defaults used when they are absent.
		String host=args.getString("ip","push.example");
		int port=args.getInt("port",5000);
		PushServiceManager.setAddress(host, port); //注册服务器地址
		// 设置通知栏标题
		PushServiceManager.SetNotification.setContentTitle("notification_title");
		// Incoming messages reach the given listener through MsgManager.
		MsgManager msgManager=new MsgManager(ctx,listener);
		//在回调函数中处理时处理
		PushServiceManager.setInformationManager(msgManager);
		PushServiceManager.setNotificationActivity(NotificationActivityImple.class);
		
		//监听消息通知的广播
		Intent intent = new Intent(PushServiceListenService.getAction());
		// Restricting the intent to this app's package makes it explicit, which Android requires
		// for startService.
		intent.setPackage(ctx.getPackageName());
		ctx.startService(intent);
		PushServiceManager.getDeviceId();
		
		UMEventArgs valueArgs=new UMEventArgs(ctx);
		valueArgs.put("pushdeviceid", PushServiceManager.getDeviceId());
		UMCtx.setAppValue(valueArgs);
	}
	
	/**
	 * Callback handed to MsgManager; received push messages are passed to it as a string.
	 */
	public interface UMNotificationListener{
		public void dealNotification(String msg);
	}
	public static void removeDevice(JSONObject args) {
		
	}
}
