/*
 * A debug page whose single button flips the stored test-server flag and shows the active server
 * label together with its base URL.
 */
package com.quavafen.stepaward.module.debug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.stepaward.business.net.ServerUrlBuilder;
import com.quavafen.stepaward.business.test.DebugEnvironment;

@Route(path = "/debugC/switchEnvironment")
public class SwitchEnvironmentPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        setContentView(button);
        show(button);
        button.setOnClickListener(v -> {
            // The flip is saved, so URLs built after this click point at the other server. Values
            // built earlier, such as the WebUrls constants, keep their old server.
            DebugEnvironment.setTestServer(!DebugEnvironment.isTestServer());
            show(button);
        });
    }

    private void show(Button button) {
        button.setText((DebugEnvironment.isTestServer() ? "测试 " : "正式 ") + ServerUrlBuilder.buildUrl(""));
    }
}
