// Stand-in for Umeng push's UmengMessageService (com.umeng.umsdk:push): that library is not served
// in a form these sources can call, so the service hands the intent it is started with to
// onMessage on the platform's Service.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anet.channel.util.Utils;

/**
 * A service that receives push messages: each start intent goes to onMessage.
 */
public abstract class UmengMessageService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utils.context = getApplicationContext();
        onMessage(this, intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onMessage(Context context, Intent intent);
}
