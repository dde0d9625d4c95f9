/*
 * Plain mutable holder that pairs an app's shown label with its package name.
 */
package com.velrimex.widget.model;

/** An installed app: its label and package. */
public class AppInfo {

    public String name;
    public String packageName;

    public AppInfo(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }
}
