/*
 * Displays a crash report passed in the crash_info intent extra and offers to send it by email or
 * close the app. init shows the text in a scrollable TextView. onClick either opens an email
 * chooser with the report as the body, or finishes and kills the process.
 */
package com.galverel.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galverel.service.R;

public class CrashActivity extends BaseActivity {
    private String crashString;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(com.galverel.android.full.expert.R.id.tvLog)
    TextView tvLog;

    @Override
    protected int getContentViewLayoutID() {
        return com.galverel.android.full.expert.R.layout.activity_crash;
    }

    @Override
    protected void init() {
        addActionBar(mToolbar, "异常日志");
        // ScrollingMovementMethod lets the TextView scroll a long log by itself, without a
        // surrounding ScrollView.
        tvLog.setMovementMethod(ScrollingMovementMethod.getInstance());
        Intent intent = getIntent();
        if (intent != null) {
            crashString = intent.getStringExtra("crash_info");
        }
        // A missing or empty extra leaves tvLog showing the layout's own text.
        if (!TextUtils.isEmpty(crashString)) {
            tvLog.setText(crashString);
        }
    }

    @OnClick({com.galverel.android.full.expert.R.id.send, com.galverel.android.full.expert.R.id.exit})
    public void onClick(View v) {
        switch (v.getId()) {
            case com.galverel.android.full.expert.R.id.send:
                Intent i = new Intent(Intent.ACTION_SEND);
                // message/rfc822 narrows the chooser to apps that handle email messages. The
                // recipients and subject are fixed, and the body is the crash text.
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"crash-dev1@mail.example",
                        "crash-dev2@mail.example"});
                i.putExtra(Intent.EXTRA_TEXT, crashString);
                i.putExtra(Intent.EXTRA_SUBJECT, "GeiliExpert Crash Log");
                try {
                    startActivity(Intent.createChooser(i, "请选择电子邮件客户端"));
                } catch (ActivityNotFoundException ex) {
                    showToast("There are no email clients installed.");
                }
                break;
            case com.galverel.android.full.expert.R.id.exit:
                // Finishing alone would leave the process and any other activities alive;
                // killProcess after it ends the app's process at once.
                finish();
                // 杀死应用
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            default:
                break;
        }
    }
}
