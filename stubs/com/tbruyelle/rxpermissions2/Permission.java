/* Stand-in for RxPermissions, which no registry serves: the real permission state, asked of the system. */
package com.tbruyelle.rxpermissions2;

/** The answer for one permission: whether it is granted, and whether the app should show why it needs it. */
public class Permission {

    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
