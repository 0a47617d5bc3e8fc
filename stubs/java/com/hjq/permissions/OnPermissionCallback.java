/*
 * Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions is not served): the result of a
 * permission request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    // all: every requested permission was granted
    void onGranted(List<String> permissions, boolean all);

    // never: at least one denied permission may no longer be asked for
    void onDenied(List<String> permissions, boolean never);
}
