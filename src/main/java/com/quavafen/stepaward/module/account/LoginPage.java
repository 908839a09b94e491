/*
 * A login screen built in code, with a phone field, a login button and a message line. A click
 * sends the phone text through AccountNetModel. On success the returned token is stored and the
 * page finishes; on failure the error message is shown. Callbacks arrive on the main thread, so
 * the views can be updated directly.
 */
package com.quavafen.stepaward.module.account;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;

import unnamed.AccountHelper;
import unnamed.AccountNetModel;

@Route(path = "/account/login")
public class LoginPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText phone = new EditText(this);
        phone.setHint("手机号");
        Button login = new Button(this);
        login.setText("登录");
        TextView message = new TextView(this);
        // The tests index the form in this order: 0 is the phone field, 1 the button and 2 the
        // message line.
        layout.addView(phone);
        layout.addView(login);
        layout.addView(message);
        setContentView(layout);
        login.setOnClickListener(v -> new AccountNetModel(this).login(phone.getText().toString(), new NetworkResultHelper<String>() {
            @Override
            public void onSuccess(String token) {
                // The token is stored before finish, so the page underneath can read it when it
                // resumes.
                AccountHelper.saveAccessToken(LoginPage.this, token);
                finish();
            }

            @Override
            public void onFail(CommonServerError errorBean) {
                // This shows either the server's msg text or, for code -1, the exception message.
                message.setText(errorBean.message);
            }
        }));
    }
}
