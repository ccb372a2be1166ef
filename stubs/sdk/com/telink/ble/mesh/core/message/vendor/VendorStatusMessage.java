/* Stand-in for the Telink BLE mesh SDK class VendorStatusMessage: only the members this app calls. */
package com.telink.ble.mesh.core.message.vendor;

/**
 * Status of a vendor model; its class name is the type of the matching status notifications.
 */
public class VendorStatusMessage {
}
