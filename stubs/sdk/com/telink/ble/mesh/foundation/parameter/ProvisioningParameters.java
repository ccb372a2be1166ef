/* Stand-in for the Telink BLE mesh SDK class ProvisioningParameters: only the members this app calls. */
package com.telink.ble.mesh.foundation.parameter;

import com.telink.ble.mesh.entity.ProvisioningDevice;

/**
 * The device a provisioning is for.
 */
public class ProvisioningParameters {
    private final ProvisioningDevice provisioningDevice;

    public ProvisioningParameters(ProvisioningDevice provisioningDevice) {
        this.provisioningDevice = provisioningDevice;
    }

    public ProvisioningDevice getProvisioningDevice() {
        return provisioningDevice;
    }
}
