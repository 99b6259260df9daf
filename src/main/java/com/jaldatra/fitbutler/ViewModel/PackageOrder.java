/*
 * An order that also names the package it was for.
 */
package com.jaldatra.fitbutler.ViewModel;

/** The order made for a package. */
public class PackageOrder extends Order {
    public String package_id;
}
