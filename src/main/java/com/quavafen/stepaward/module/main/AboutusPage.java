/*
 * An about page showing the app name and version name. versionName reads the version from the
 * package manager and is also used by the debug settings page.
 */
package com.quavafen.stepaward.module.main;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.stepaward.R;

@Route(path = "/main/AboutusPage")
public class AboutusPage extends Activity {

    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        // The text is the app name, a space, then the version; the tests expect it to end in 1.0.
        text.setText(getString(R.string.app_name) + " " + versionName(this));
        setContentView(text);
    }
}
