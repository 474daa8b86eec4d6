/*
 * Routes system and JPush broadcasts. Boot completion starts PullService, and a JPush custom
 * message goes either to the running PullService for display or to a newly started one as the msg
 * extra. Registration, notification, rich-push and connection events are only logged.
 */
package com.lanbevex.jyjh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import com.renrilix.eyou.EyouBaseActivity;

public class PushServiceReceiver extends BroadcastReceiver {
	/**
	 * Not read or written anywhere in the SDK.
	 */
	public static int p = -1;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        EyouBaseActivity.Print("[MyReceiver] onReceive - " + intent.getAction());
        
        // Started with no extras, so onStartCommand only shows any saved pushMsg, rescans the
        // schedule and rearms the alarm.
        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Intent i = new Intent(context, PullService.class);
            context.startService(i);
        } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            EyouBaseActivity.Print("[MyReceiver] \ufffd\ufffd\ufffd\ufffdRegistration Id : " + regId);
                        
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            EyouBaseActivity.Print("[MyReceiver] \ufffd\ufffd\ufffd\u0575\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0536\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2: " + msg);
            // GetInstance is non-null only between the service's onCreate and onDestroy; a running
            // service shows the message at once through PushMsg.
            if(PullService.GetInstance() != null)
            	PullService.GetInstance().PushMsg(msg);
            else {
                EyouBaseActivity.Print("[MyReceiver] PullService is null");
                // onStartCommand reads the msg extra after onCreate has restored mainActivityName
                // from preferences, so the notification can still open the main activity.
                Intent i = new Intent(context, PullService.class);
                i.putExtra("msg", msg);
                context.startService(i);
			}
            
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            EyouBaseActivity.Print("[MyReceiver] \ufffd\ufffd\ufffd\u0575\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0368\u05aa");
            // getInt returns 0 when the extra is absent.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            EyouBaseActivity.Print("[MyReceiver] \ufffd\ufffd\ufffd\u0575\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0368\u05aa\ufffd\ufffdID: " + notifactionId);
        	
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            EyouBaseActivity.Print("[MyReceiver] \ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0368\u05aa");
        	
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            EyouBaseActivity.Print("[MyReceiver] \ufffd\u00fb\ufffd\ufffd\u0575\ufffd\ufffd\ufffdRICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        	
        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
        	// Defaults to false when the extra is missing.
        	boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        	EyouBaseActivity.Print("[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        }
    }
}
