/* Stand-in for the Tuya panel SDK interface ITuyaPressedRightMenuListener: only the members this app calls. */
package com.tuya.smart.android.panel.api;

public interface ITuyaPressedRightMenuListener {
    void onPressedRightMenu(String menuName, long code);
}
