/*
 * A web page reached through its route. The title extra becomes the activity title, the html extra
 * is loaded as a URL, and the action bar is hidden only when showTitle is false.
 */
package com.quavafen.stepaward.module.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/web/CommonWebViewPage")
public class CommonWebViewPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // When showTitle is missing it counts as true.
        if (!getIntent().getBooleanExtra("showTitle", true)) {
            getActionBar().hide();
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("html"));
    }
}
