/*
 * A debug page that shows, on separate lines, the package name, version name, device maker and
 * model, and the current server base URL.
 */
package com.quavafen.stepaward.module.debug;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.stepaward.business.net.ServerUrlBuilder;
import com.quavafen.stepaward.module.main.AboutusPage;

@Route(path = "/debugC/settingInfoPage")
public class SettingInfoPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        // buildUrl with an empty path yields just the base URL, so the last line follows the
        // test-server switch.
        text.setText(getPackageName() + "\n" + AboutusPage.versionName(this) + "\n" + Build.MANUFACTURER + " " + Build.MODEL
                + "\n" + ServerUrlBuilder.buildUrl(""));
        setContentView(text);
    }
}
