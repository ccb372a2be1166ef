/* Stand-in for the Telink BLE mesh SDK class ScanParameters: only the members this app calls. */
package com.telink.ble.mesh.foundation.parameter;

/**
 * What a scan looks for (provisioned or unprovisioned devices) and how long it runs.
 */
public class ScanParameters {
    private final boolean provisioned;
    private long scanTimeout = 10 * 1000;

    private ScanParameters(boolean provisioned) {
        this.provisioned = provisioned;
    }

    /**
     * @param provisioned look for provisioned nodes (true) or unprovisioned devices (false)
     * @param single      stop at the first device found (not acted on here)
     */
    public static ScanParameters getDefault(boolean provisioned, boolean single) {
        return new ScanParameters(provisioned);
    }

    public boolean isProvisioned() {
        return provisioned;
    }

    public void setScanTimeout(long scanTimeout) {
        this.scanTimeout = scanTimeout;
    }

    public long getScanTimeout() {
        return scanTimeout;
    }
}
