/*
 * A package that carries a value beside the price it inherits from SystemPackage.
 */
package com.jaldatra.fitbutler.app.onlinePackage;

/** A package bought for its price that adds value to the wallet. */
public class AddValuePackage extends SystemPackage {
    public int value;
}
