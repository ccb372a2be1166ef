package com.solrelin.wywl.wygateway.module.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.solrelin.wywl.wygateway.cache.Ckey;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.pagemine.LoginActivity;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.PrivacyPolicyDialog;

import java.util.UUID;

/**
 * The app's start: the privacy dialog on first run, a device uuid when none is stored, then the
 * main screen for a signed-in user, else the login screen. Declining the dialog ends the app.
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("no".equals(SPutils.get(Ckey.ISFIRSTPRIVACY))) {
            next();
            return;
        }
        PrivacyPolicyDialog.startDialog(this, new PrivacyPolicyDialog.CallbackAgree() {
            @Override
            public void agreen() {
                next();
            }

            @Override
            public void unagreen() {
            }
        });
    }

    private void next() {
        if (TextUtils.isEmpty(SPutils.get(Ckey.UUID))) {
            SPutils.put(Ckey.UUID, UUID.randomUUID().toString());
        }
        UIUtils.startActivity(TextUtils.isEmpty(SPutils.get(Ckey.TOKEN)) ? LoginActivity.class : MainActivity.class);
        finish();
    }
}
