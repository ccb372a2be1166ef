/* Stand-in for the Telink BLE mesh SDK interface EventListener: only the members this app calls. */
package com.telink.ble.mesh.foundation;

public interface EventListener<T> {
    void performed(Event<T> event);
}
