/*
 * A package on sale: its id as text, its name, and its price as an int.
 */
package com.jaldatra.fitbutler.app.onlinePackage;

public class SystemPackage {
    public String id;
    public String name;
    public int price;

    public String getName() {
        return name;
    }
}
