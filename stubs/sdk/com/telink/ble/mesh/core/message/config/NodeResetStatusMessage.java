/* Stand-in for the Telink BLE mesh SDK class NodeResetStatusMessage: only the members this app calls. */
package com.telink.ble.mesh.core.message.config;

/**
 * Answer of a node to a reset; its class name is the type of the matching status notifications.
 */
public class NodeResetStatusMessage {
}
