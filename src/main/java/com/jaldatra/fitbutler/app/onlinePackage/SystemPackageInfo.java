/*
 * A package with its description, for the single-package screen.
 */
package com.jaldatra.fitbutler.app.onlinePackage;

public class SystemPackageInfo extends SystemPackage {
    public String description;
}
