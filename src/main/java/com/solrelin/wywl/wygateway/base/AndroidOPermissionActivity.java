/*
 * Asks for the right to install unknown apps and reports the answer once. On Android 8.0 and
 * later, onCreate opens the system settings page for this package, and onActivityResult reads
 * canRequestPackageInstalls() when the user comes back. Below 8.0 report(true) runs at once. The
 * caller must set sListener before starting this screen, because report calls it, clears it and
 * finishes, so a second result finds no listener.
 */
package com.solrelin.wywl.wygateway.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.solrelin.wywl.wygateway.utils.VersionUpdateUtil;

/**
 * Android 8.0 起安装未知应用需要用户授权：打开系统的授权页，返回后把结果交给 sListener，然后关闭。
 */
public class AndroidOPermissionActivity extends AppCompatActivity {
    private static final int INSTALL_PACKAGES_REQUESTCODE = 1;
    public static VersionUpdateUtil.AndroidOInstallPermissionListener sListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, INSTALL_PACKAGES_REQUESTCODE);
        } else {
            report(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            // resultCode is not read; the grant is taken from the package manager instead.
            report(getPackageManager().canRequestPackageInstalls());
        }
    }

    private void report(boolean granted) {
        if (sListener != null) {
            if (granted) {
                sListener.permissionSuccess();
            } else {
                sListener.permissionFail();
            }
            sListener = null;
        }
        finish();
    }
}
