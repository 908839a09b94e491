// Stand-in for the phone's auto-start settings page: the user confirms that auto-start is on
// (RESULT_OK) or backs out.
package com.test.rommatch.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.test.rommatch.util.PermissionUtil;

/**
 * One button sets PermissionUtil's flag, returns RESULT_OK and closes the activity.
 */
public class PermissionGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button confirm = new Button(this);
        confirm.setText("已开启自启动");
        confirm.setOnClickListener(v -> {
            PermissionUtil.setAutoPermissionGranted(true);
            setResult(RESULT_OK);
            finish();
        });
        setContentView(confirm);
    }
}
