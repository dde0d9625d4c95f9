/* Stand-in for RxPermissions, which no registry serves: the real permission state, asked of the system. */
package com.tbruyelle.rxpermissions2;

/** The answer for one permission: b = granted, c = the app should show why it needs it. */
public class Permission {

    public final String a;
    public final boolean b;
    public final boolean c;

    public Permission(String name, boolean granted, boolean shouldShowRationale) {
        this.a = name;
        this.b = granted;
        this.c = shouldShowRationale;
    }
}
