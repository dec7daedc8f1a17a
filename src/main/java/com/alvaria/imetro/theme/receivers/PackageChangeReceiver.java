package com.alvaria.imetro.theme.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvaria.imetro.theme.MainActivity;

public class PackageChangeReceiver extends BroadcastReceiver {
    /*
    When an app is removed, MainActivity is flagged for a refresh and an open tile options dialog is
    dismissed.
    */

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only removals are acted on; an added package leaves all state unchanged.
        if(action.equals(Intent.ACTION_PACKAGE_ADDED)) {
        }
        else if(action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // The refresh flag is raised on every removal, whether or not a tile options dialog is
            // open.
            MainActivity.pendingRefresh = true;
            if (MainActivity.tileOptionsDialog!=null){
                MainActivity.tileOptionsDialog.dismiss();
                // The drawer is closed only when a tile options dialog was open.
                MainActivity.closeDrawer();
            }
        }
    }
}
