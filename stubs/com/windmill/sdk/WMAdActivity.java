// Stand-in for the WindMill ad SDK's full-screen ad page (SDK not served): a plain "广告" page that
// stands for a rewarded or interstitial ad. A tap on it (id android:closeButton) means the ad was
// watched to the end and closes it; Back closes it without that.
package com.windmill.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class WMAdActivity extends Activity {
    /** What the showing ad object hears from its page. */
    public interface Session {
        void shown();

        void watched();

        void closed();
    }

    private static final Map<Integer, Session> SESSIONS = new HashMap<>();
    private static int lastId;

    private Session session;

    public static void open(Activity from, Session session) {
        int id = ++lastId;
        SESSIONS.put(id, session);
        from.startActivity(new Intent(from, WMAdActivity.class).putExtra("session", id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView v = WMStandIn.placeholder(this, "广告\n点击关闭");
        v.setId(android.R.id.closeButton);
        setContentView(v);
        session = SESSIONS.remove(getIntent().getIntExtra("session", 0));
        if (session != null) {
            WMStandIn.post(session::shown);
        }
        v.setOnClickListener(view -> {
            if (session != null) {
                WMStandIn.post(session::watched);
            }
            finish();
        });
    }

    @Override
    public void finish() {
        super.finish();
        final Session s = session;
        session = null;
        if (s != null) {
            WMStandIn.post(s::closed);
        }
    }
}
