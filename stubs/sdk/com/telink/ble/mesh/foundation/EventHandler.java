/* Stand-in for the Telink BLE mesh SDK interface EventHandler: only the members this app calls. */
package com.telink.ble.mesh.foundation;

/**
 * Receives every event the mesh service raises (connection changes, status notifications).
 */
public interface EventHandler {
    void onEventHandle(Event<String> event);
}
