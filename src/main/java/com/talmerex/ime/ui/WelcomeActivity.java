/*
 * Shows a splash page with a tappable countdown label in its top-right corner, then moves on to
 * MainActivity after about five seconds or as soon as the label is tapped. TimeCountDownTask runs
 * off the main thread and sends label updates and the final jump through mHandler. A tap, the end
 * of the countdown and a resume after the countdown all send message 0, which starts MainActivity
 * and finishes this page.
 */
package com.talmerex.ime.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmerex.ime.R;
import com.tech.base.base.BaseActivity;

public class WelcomeActivity extends BaseActivity {
    private Context mContext;

    /**
     * Volatile because the tap listener on the main thread and the background countdown both read
     * it; a tap sets it so the countdown's end sends no second jump, and onResume clears it.
     */
    private volatile boolean isjump = false;

    /**
     * Seconds left, shared with the background task; it is 0 before initWelcomePage sets it to 5
     * and again once the countdown has run out.
     */
    private volatile int limitTime = 0;

    private TextView timeView;


    public static void start(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity,WelcomeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // An intent flagged as bringing an existing task to the front finishes this page at once
        // instead of showing the splash again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
            mContext = this;
            initWelcomePage();
        } else {
            finish();
        }
    }

    private RelativeLayout welcomeMain;
    private void initWelcomePage() {
        welcomeMain = findViewById(R.id.welcome_main);
        LinearLayout linearLayout = new LinearLayout(this);

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.mybanlance_title_h);
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.mybanlance_rectitleh);
        linearLayout.setLayoutParams(layoutParams);

        timeView = new TextView(mContext);

        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.mybanlance_header_h), (int) getResources().getDimension(R.dimen.mybanlance_rectitleh));

        timeView.setLayoutParams(timeParams);
        // The label starts at 3 while the count starts at 5 because the task only rewrites it once
        // limitTime is below 4.
        timeView.setText("3 "+mContext.getString(R.string.jump));
        timeView.setTextColor(Color.BLACK);
        timeView.setTextSize(16f);
        timeView.setGravity(Gravity.CENTER);

        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isjump = true;
                mHandler.sendEmptyMessage(0);
            }
        });

        linearLayout.addView(timeView);
        welcomeMain.addView(linearLayout);

        limitTime = 5;
        new TimeCountDownTask(timeView).execute();
    }

    private class TimeCountDownTask extends AsyncTask<Void,Void, Boolean> {
        TextView timeView;

        TimeCountDownTask(TextView timeView){
            this.timeView = timeView;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Trace from 5: each pass posts an update, sleeps one second and then decrements, so
            // the label reads 3, 2, 1 on the third to fifth passes and the jump is sent after
            // about five seconds.
            while (limitTime > 0){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(limitTime < 4) {
                            timeView.setText(limitTime + " " + mContext.getString(R.string.jump));
                        }
                    }
                });
                try{
                    Thread.sleep(1000);
                }catch (Exception e){
                    e.printStackTrace();
                }
                limitTime--;
                // Skipped after a tap, because the tap has already sent the jump message.
                if(limitTime == 0 && (!isjump)){
                    mHandler.sendEmptyMessage(0);
                }
            }
            return null;
        }
    }

    /**
     * Created on the main thread, so handleMessage and the posted label updates run there; any
     * message leads to MainActivity.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            enterMainActivity();
        }
    };

    private void enterMainActivity(){
        MainActivity.start(WelcomeActivity.this);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isjump = false;
        // If the countdown is already at 0 when the page resumes, the jump is sent right away.
        if(limitTime == 0){
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void recyclerOnDestroy() {

    }
}
