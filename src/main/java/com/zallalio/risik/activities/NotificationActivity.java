package com.zallalio.risik.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened when a notification is tapped: brings the main screen to the front, then closes.
 */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, GenericActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        finish();
    }
}
