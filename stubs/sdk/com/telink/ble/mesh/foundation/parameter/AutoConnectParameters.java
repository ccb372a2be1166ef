/* Stand-in for the Telink BLE mesh SDK class AutoConnectParameters: only the members this app calls. */
package com.telink.ble.mesh.foundation.parameter;

/**
 * Parameters of an automatic connection to any node of the mesh; the defaults are used.
 */
public class AutoConnectParameters {
}
