/*
 * All state is static, so every instance shares it. The constructor only records the context,
 * setStateCallback records the callback, and refresh() does the registering. Both must therefore
 * run before refresh(), and the callback must be set before a matching broadcast arrives.
 * registeredContext remembers where both receivers currently live, so that the next refresh() can
 * take them off that context before putting them on the newest one. This means a receiver is never
 * registered twice on different contexts.
 */
package com.alvaria.imetro.theme.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alvaria.imetro.theme.callback.StateCallback;
import com.alvaria.imetro.theme.receivers.PackageChangeReceiver;

/**
 * Watches the system's close-system-dialogs broadcast while the launcher runs. Reason "homekey"
 * calls the callback's resetState(), reason "recentapps" its onCancel(). It registers the
 * PackageChangeReceiver beside it, as package broadcasts reach no manifest receiver. There is one
 * watcher per process: refresh() moves both to the context given last.
 */
public class TileRefresher {

    /**
     * Set by the constructor; refresh() registers on it, so the last instance created decides the
     * target.
     */
    private static Context context;
    /**
     * Null until the first refresh(), which therefore has nothing to unregister.
     */
    private static Context registeredContext;
    private static StateCallback stateCallback;
    private static final BroadcastReceiver packageReceiver = new PackageChangeReceiver();

    private static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A reason other than the two handled, or no reason extra at all, matches neither
            // branch and is ignored.
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason))
                stateCallback.resetState();
            else if ("recentapps".equals(reason))
                stateCallback.onCancel();
        }
    };

    public TileRefresher(Context context) {
        TileRefresher.context = context;
    }

    public void setStateCallback(StateCallback callback) {
        stateCallback = callback;
    }

    public static void refresh() {
        try {
            if (registeredContext != null) {
                // Both receivers were registered together, so both are removed together from the
                // same context.
                registeredContext.unregisterReceiver(receiver);
                registeredContext.unregisterReceiver(packageReceiver);
            }
        } catch (IllegalArgumentException alreadyGone) {
            // The context it was registered on has been destroyed, and the receiver with it.
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From Android 13 on, the three-argument form states whether other apps' broadcasts may
        // reach the receiver; this one is registered as exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        else
            context.registerReceiver(receiver, filter);
        // Package broadcasts come from the system only, so they need no export flag.
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        context.registerReceiver(packageReceiver, packageFilter);
        // Recorded only after both registrations return, so an unregister always targets a context
        // that took both receivers.
        registeredContext = context;
    }
}
