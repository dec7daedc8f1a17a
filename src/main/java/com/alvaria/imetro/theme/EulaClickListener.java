/*
 * On click, starts an ACTION_VIEW intent for a fixed web address from the stored context; any
 * exception, such as ActivityNotFoundException when nothing handles the link, is printed and
 * swallowed.
 */
package com.alvaria.imetro.theme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class EulaClickListener implements View.OnClickListener {
    final Context context;
    EulaClickListener(Context context) {
        this.context = context;

    }
    @Override
    public void onClick(View v) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://launcher.example/eula/")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
