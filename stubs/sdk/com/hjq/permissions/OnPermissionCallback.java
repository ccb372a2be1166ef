/* Stand-in for the XXPermissions interface OnPermissionCallback: only the members this app calls. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all: every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: at least one was denied for good (the system will not ask again). */
    void onDenied(List<String> permissions, boolean never);
}
