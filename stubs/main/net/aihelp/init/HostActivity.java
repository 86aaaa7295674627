// Stand-in for AIHelp's support screen: shows the entrance it was opened for; closing it ends the support session.
package net.aihelp.init;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import net.aihelp.event.EventType;

public final class HostActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Customer service: " + getIntent().getStringExtra("entranceId"));
        setContentView(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) AIHelpSupport.answer(EventType.SESSION_CLOSE, "{}");
    }
}
