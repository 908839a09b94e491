/*
 * Shows a congratulation text built from the coin extra, and 0 if the extra is missing. The tests
 * check that it shows the same number that was posted in the PermissionEvent.
 */
package com.quavafen.stepaward.module.permission;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/permission/Dialog/CoinAwardDialog")
public class CoinAwardDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText("恭喜获得" + getIntent().getIntExtra("coin", 0) + "金币");
        setContentView(text);
    }
}
