/*
 * Receives Umeng push messages, reads link, is_login and message_id from the nested JSON body, and
 * posts a notification unless the app is in the foreground. onMessage parses and filters the
 * payload, isLive checks for a running task of the package, and sendNotification picks the
 * activity that a tap opens. Any exception during parsing is caught and only logged, and the
 * message is then dropped.
 */
package com.talmerex.ime.umeng;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anet.channel.util.Utils;

import com.blankj.utilcode.util.NotificationUtils;
import com.talmerex.ime.R;
import com.talmerex.ime.SharedPrefUtil;
import com.talmerex.ime.ui.MainActivity;
import com.talmerex.ime.ui.WelcomeActivity;
import com.tech.base.util.AppUtil;
import com.tech.base.util.LogUtil;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import java.util.List;

public class MyPushIntentService extends UmengMessageService {
    private static final String TAG = MyPushIntentService.class.getName();
    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            LogUtil.i("----message=" + message);
            LogUtil.i("----custom=" + msg.custom);
            LogUtil.i("----title=" + msg.title);
            LogUtil.i("----text=" + msg.text);
            LogUtil.i("----builder_id=" + msg.builder_id);

            // The payload is parsed again with fastjson because its body field is itself a JSON
            // string that holds link, is_login and message_id.
            String body = com.alibaba.fastjson.JSONObject.parseObject(message).getString("body");

            String link = com.alibaba.fastjson.JSONObject.parseObject(body).getString("link");
            // getIntValue yields 0 for a missing key, so a message without is_login is never
            // filtered by login state.
            int isLogin = com.alibaba.fastjson.JSONObject.parseObject(body).getIntValue("is_login");
            int messageId = com.alibaba.fastjson.JSONObject.parseObject(body).getIntValue("message_id");
            LogUtil.i("----link---"+link);
            LogUtil.i("----is_login="+isLogin);
            LogUtil.i("----message_id="+messageId);

            //判断当前登录状态
            if(1 == isLogin){
                // Messages with is_login equal to 1 are dropped unless the stored login type
                // equals dlld.
                if (!SharedPrefUtil.getLoginType().equals("dlld")) return;
            }
            sendNotification(context, msg.ticker, msg.title, msg.text, msg.builder_id,link,messageId+"");
        } catch (Exception e) {
            LogUtil.e("---Exception---" + e.getMessage());
        }
    }

    NotificationManager notificationManager;
    int notification_id = 999;

    private boolean isLive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The app counts as live only when one of up to 100 running tasks has both its top and its
        // base activity in the given package.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if ((task.topActivity.getPackageName().equals(packageName) && task
                    .baseActivity.getPackageName().equals(packageName))) {
                return true;
            }
        }
        return false;
    }

    private void sendNotification(Context context, String ticker, String title, String text, int builder_id, String link,
                                  String messageId) {
        Intent intent = null;
        //程序仍然活着
        if (isLive(context, "com.talmerex.ime")) {
            // While the app is live and in the foreground, nothing is posted. In the background, a
            // tap reopens MainActivity. Otherwise, a tap starts the app through WelcomeActivity.
            if (!AppUtil.isAppBackground(context)) {
                // 前台
                return;
            }
            LogUtil.i("---isAppBackground---");
            intent = new Intent(context,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }else {
            intent = new Intent(context, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        intent.putExtra("link", link);//link为地址
        intent.putExtra("message_id", messageId+"");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) Utils.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // On Android O and later the channel id is the message id, so each distinct message id
            // gets its own channel.
            NotificationChannel channel = new NotificationChannel(messageId+"", "消息", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }

        // The notification id stays fixed at 999, and messageId is passed alongside the intent
        // that carries link and message_id.
        NotificationUtils.createStackNotification(context,notification_id,messageId,intent,R.mipmap.ic_launcher,title,text);
    }
}
