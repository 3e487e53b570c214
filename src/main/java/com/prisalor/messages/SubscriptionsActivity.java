/*
 * Launch activity that puts SubscriptionsFragment into the content area.
 */
package com.prisalor.messages;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** The start: shows the subscriptions screen. */
public class SubscriptionsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // adding it again would stack two copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SubscriptionsFragment()).commit();
        }
    }
}
