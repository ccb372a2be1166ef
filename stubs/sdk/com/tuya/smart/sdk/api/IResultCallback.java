/* Stand-in for the Tuya SDK interface IResultCallback: only the members this app calls. */
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onSuccess();

    void onError(String code, String error);
}
