/* Stand-in for the Tuya panel SDK interface ITuyaPanelLoadCallback: only the members this app calls. */
package com.tuya.smart.android.panel.api;

public interface ITuyaPanelLoadCallback {
    void onStart(String devId);

    void onSuccess(String devId);

    void onError(String devId, int errorCode, String errorMsg);

    void onProgress(String devId, int progress);
}
