/* Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not the real SDK: called members only. */
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The service screen: its title, and a note that no agent is on line in this stand-in. */
public class ServiceMessageActivity extends Activity {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_SOURCE = "source";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(title + "\n客服暂不在线，请留言。");
        setContentView(text);
    }
}
